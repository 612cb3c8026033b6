// Part of the ML Kit face detection stand-in (see FaceDetector.kt), not a stand-in itself: turns
// the InputImage's bitmap into grayscale and hands it to OpenCvHaar, loaded through the system
// class loader when that loader can see it (so OpenCV's JNI library, which binds to one class
// loader, serves every Robolectric sandbox in the JVM), else through this class's own loader.
package com.google.mlkit.vision.face

import android.graphics.Rect
import com.google.mlkit.vision.common.InputImage
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

internal object HaarFaceFinder {
    const val CASCADE_PROPERTY = "face.cascade.path"
    const val DEFAULT_CASCADE =
        "/usr/share/opencv4/haarcascades/haarcascade_frontalface_default.xml"

    private const val BRIDGE = "com.google.mlkit.vision.face.OpenCvHaar"

    private val bridge: Method by lazy {
        val cls = try {
            Class.forName(BRIDGE, true, ClassLoader.getSystemClassLoader())
        } catch (e: ClassNotFoundException) {
            Class.forName(BRIDGE, true, HaarFaceFinder::class.java.classLoader)
        }
        cls.getMethod("find", ByteArray::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Double::class.javaPrimitiveType, String::class.java)
    }

    fun find(image: InputImage, options: FaceDetectorOptions): ArrayList<Face> {
        val bitmap = image.bitmapInternal
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        val gray = ByteArray(w * h)
        for (i in pixels.indices) {
            val c = pixels[i]
            gray[i] = ((((c shr 16) and 0xff) * 77 + ((c shr 8) and 0xff) * 150 +
                (c and 0xff) * 29) shr 8).toByte()
        }
        val scaleFactor =
            if (options.performanceMode == FaceDetectorOptions.PERFORMANCE_MODE_FAST) 1.1 else 1.05
        val cascadePath = System.getProperty(CASCADE_PROPERTY) ?: DEFAULT_CASCADE
        val boxes = try {
            bridge.invoke(null, gray, w, h, image.rotationDegrees, scaleFactor, cascadePath)
                as IntArray
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
        val faces = ArrayList<Face>(boxes.size / 4)
        for (i in 0 until boxes.size / 4) {
            faces += Face(Rect(boxes[4 * i], boxes[4 * i + 1], boxes[4 * i + 2], boxes[4 * i + 3]))
        }
        faces.sortWith(compareBy({ it.boundingBox.left }, { it.boundingBox.top }))
        return faces
    }
}
