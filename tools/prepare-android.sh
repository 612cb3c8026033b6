#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied the AARs to target/aar-files/{main,test}.
set -euo pipefail
AAPT=${1:-aapt}; FRAMEWORK_RES=${2:-/usr/share/android-framework-res/framework-res.apk}
T=$PWD/target
APP_PKG=$(grep -o -m1 'package="[^"]*"' src/main/AndroidManifest.xml | cut -d'"' -f2)
# 0. unpack each AAR into target/aar/<file name>/ (main) and target/aar-test/<file name>/ (test)
rm -rf "$T/aar" "$T/aar-test"
for kind in main test; do
  out=$T/aar; [ $kind = test ] && out=$T/aar-test; mkdir -p "$out"
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue; unzip -qo "$f" -d "$out/$(basename "$f" .aar)"
  done
done
mkdir -p "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools" "$T/merged-assets"

# 1. Make AAR resources digestible by aapt v1 + API-29 framework-res:
#  - android:lStar (API 31, core >= 1.7) is unknown to framework-res 29. Keep the R field name that
#    ColorStateListInflaterCompat reads (ColorStateListItem_android_lStar) by turning it into a library attr
#    "android_lStar"; drop android:lStar="..." usages.
#  - aapt v1 does not know the <id name=".."/> shorthand -> <item type="id" name=".."/>.
#  - aapt v1 rejects a format="" on android: attrs re-declared in a declare-styleable -> drop the format.
find "$T/aar" -path '*/res/*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
  -e 's#[[:space:]]+android:lStar="[^"]*"##g' \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g'

# 2. resource dirs and R packages of all AARs
RES=(); PKGS=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "${d}res"); fi
  if [ -s "$d/R.txt" ]; then
    PKGS+=("$(grep -o -m1 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$T/merged-assets/"; fi
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/merged-assets/"; fi
# com.module.R carries the app's own resources too (files import it for app_name, colours and toolbar ids)
EXTRA=$(printf '%s\n' "${PKGS[@]}" com.module | sort -u | grep -vx "$APP_PKG" | paste -sd: -)

# 3. aapt: R.java for app + library packages, and the binary resource apk Robolectric loads
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A "$T/merged-assets" \
  -I "$FRAMEWORK_RES" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  --extra-packages "$EXTRA"

# 4. AAR classes (+ libs/*.jar) onto the compile/test class path
for j in "$T"/aar/*/classes.jar "$T"/aar/*/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/classes"; done
for j in "$T"/aar-test/*/classes.jar "$T"/aar-test/*/libs/*.jar; do [ ! -f "$j" ] || unzip -qo "$j" -d "$T/test-classes"; done
rm -rf "$T"/classes/module-info.class "$T"/classes/META-INF/versions "$T"/test-classes/module-info.class "$T"/test-classes/META-INF/versions

# 5. tell Robolectric where the compiled resources are (binary resources mode)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/merged-assets
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PKG
PROPS
