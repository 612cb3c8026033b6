// Part of the ML Kit face detection stand-in (see FaceDetector.kt), not a stand-in itself: the only
// code that touches OpenCV (Debian's libopencv-java). Its signature uses JDK types only, because
// HaarFaceFinder loads it through the system class loader: a JNI library binds to one class
// loader, and Robolectric gives each sandbox (SDK, graphics mode, ...) its own class loader, so
// OpenCV classes loaded inside a sandbox would work in the first sandbox only.
package com.google.mlkit.vision.face

import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.MatOfRect
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.objdetect.CascadeClassifier
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object OpenCvHaar {
    /** Images are scaled down to this longest side before the search (boxes map back). */
    private const val MAX_SIDE = 1024

    /** Smallest face searched for, as a share of the upright image's shorter side. */
    private const val MIN_FACE_RATIO = 0.1

    private const val MIN_NEIGHBOURS = 5

    private val lock = Any()
    private var nativeLoaded = false
    private var classifier: CascadeClassifier? = null
    private var classifierPath: String? = null

    /**
     * Finds faces in an 8-bit grayscale image of [width] x [height] ([gray], row by row) that
     * stands upright once turned clockwise by [rotationDegrees] (0, 90, 180 or 270). Returns
     * left, top, right, bottom of each face in upright pixels, four ints per face.
     */
    @JvmStatic
    fun find(
        gray: ByteArray, width: Int, height: Int, rotationDegrees: Int, scaleFactor: Double,
        cascadePath: String,
    ): IntArray = synchronized(lock) {
        val cascade = cascade(cascadePath)
        val mats = ArrayList<Mat>()
        try {
            var image = Mat(height, width, CvType.CV_8UC1).also { mats += it }
            image.put(0, 0, gray)
            val turn = when (rotationDegrees) {
                90 -> Core.ROTATE_90_CLOCKWISE
                180 -> Core.ROTATE_180
                270 -> Core.ROTATE_90_COUNTERCLOCKWISE
                else -> -1
            }
            if (turn >= 0) {
                val upright = Mat().also { mats += it }
                Core.rotate(image, upright, turn)
                image = upright
            }
            val uprightW = image.cols()
            val uprightH = image.rows()
            val factor = min(1.0, MAX_SIDE.toDouble() / max(uprightW, uprightH))
            if (factor < 1.0) {
                val small = Mat().also { mats += it }
                Imgproc.resize(image, small, Size(uprightW * factor, uprightH * factor), 0.0, 0.0,
                    Imgproc.INTER_AREA)
                image = small
            }
            Imgproc.equalizeHist(image, image)
            val minSide = max(24.0, min(image.cols(), image.rows()) * MIN_FACE_RATIO)
            val found = MatOfRect().also { mats += it }
            cascade.detectMultiScale(image, found, scaleFactor, MIN_NEIGHBOURS, 0,
                Size(minSide, minSide), Size())
            val rects = found.toArray()
            val boxes = IntArray(rects.size * 4)
            for ((i, r) in rects.withIndex()) {
                boxes[4 * i] = (r.x / factor).roundToInt()
                boxes[4 * i + 1] = (r.y / factor).roundToInt()
                boxes[4 * i + 2] = min(uprightW, ((r.x + r.width) / factor).roundToInt())
                boxes[4 * i + 3] = min(uprightH, ((r.y + r.height) / factor).roundToInt())
            }
            boxes
        } finally {
            mats.forEach { it.release() }
        }
    }

    private fun cascade(path: String): CascadeClassifier {
        if (!nativeLoaded) {
            System.loadLibrary(Core.NATIVE_LIBRARY_NAME)
            nativeLoaded = true
        }
        classifier?.let { if (path == classifierPath) return it }
        check(File(path).isFile) { "Face cascade not found: $path" }
        val loaded = CascadeClassifier(path)
        check(!loaded.empty()) { "Face cascade could not be loaded: $path" }
        classifier = loaded
        classifierPath = path
        return loaded
    }
}
