// Stand-in for ML Kit's FaceDetection entry point (com.google.mlkit:face-detection), which no
// registry serves: getClient(options) hands out a detector backed by OpenCV (see FaceDetector).
package com.google.mlkit.vision.face

object FaceDetection {
    @JvmStatic
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
