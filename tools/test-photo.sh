#!/usr/bin/env bash
# Runs in generate-test-resources: puts the test photo (a public-domain portrait with one frontal
# face, shipped by Debian's python3-skimage as skimage/data/astronaut.png) at
# target/test-data/astronaut.png, unpacking the package without installing it.
set -euo pipefail
OUT=target/test-data
[ -f "$OUT/astronaut.png" ] && exit 0
mkdir -p "$OUT/deb"
(cd "$OUT/deb" && apt-get download python3-skimage >/dev/null && dpkg-deb -x python3-skimage_*.deb x)
cp "$(find "$OUT/deb/x" -name astronaut.png | head -1)" "$OUT/astronaut.png"
rm -rf "$OUT/deb"
