// Stand-in for ML Kit's FaceDetector (com.google.mlkit:face-detection), which no registry serves
// and whose on-device model cannot run on the JVM. process(image) finds faces with OpenCV's Haar
// cascade instead (Debian's libopencv-java: org.opencv classes from /usr/share/java/opencv.jar, JNI
// library opencv_java460 from java.library.path, cascade file from opencv-data); HaarFaceFinder.kt
// and OpenCvHaar.kt beside this file do the work.
//
// The detection runs synchronously inside process(), and the returned Task is already complete;
// listeners added without an executor still run later, on the main looper. The result is a
// java.util.ArrayList<Face> in upright image pixels, ordered left to right (then top to bottom);
// no face gives an empty list. Any failure (native library or cascade missing, OpenCV error)
// becomes the task's exception, so success listeners do not run and failure listeners get it.
//
// System property "face.cascade.path" overrides the cascade file
// (default /usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml).
package com.google.mlkit.vision.face

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.mlkit.vision.common.InputImage

class FaceDetector internal constructor(private val options: FaceDetectorOptions) {

    fun process(image: InputImage): Task<List<Face>> {
        val source = TaskCompletionSource<List<Face>>()
        try {
            // ML Kit runs detection off the calling thread. Here OpenCV runs on that thread, so
            // calling process from the main thread blocks it until detection ends.
            source.setResult(HaarFaceFinder.find(image, options))
        } catch (e: Exception) {
            source.setException(e)
        } catch (e: LinkageError) {
            // UnsatisfiedLinkError and friends: the native OpenCV library could not be used.
            source.setException(IllegalStateException("OpenCV native library unusable: $e", e))
        }
        return source.task
    }
}
