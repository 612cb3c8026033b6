// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), which no registry serves:
// only the bitmap factory the app calls. It keeps the bitmap and the clockwise rotation
// (0, 90, 180 or 270 degrees) that turns it upright; the face detector stand-in reads both.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(
    /** The pixels as given; the detector turns them upright by [rotationDegrees]. */
    internal val bitmapInternal: Bitmap,
    /** Clockwise rotation, in degrees, that makes the bitmap upright. */
    val rotationDegrees: Int,
) {
    companion object {
        /**
         * Wraps [bitmap]; [rotationDegrees] must be 0, 90, 180 or 270, otherwise
         * IllegalArgumentException. Faces found in it are reported in upright coordinates.
         */
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            require(rotationDegrees == 0 || rotationDegrees == 90 || rotationDegrees == 180 ||
                rotationDegrees == 270) {
                "rotationDegrees must be 0, 90, 180 or 270, was $rotationDegrees"
            }
            return InputImage(bitmap, rotationDegrees)
        }
    }
}
