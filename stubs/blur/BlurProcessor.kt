// Stand-in for the blur library the app was built with (package `blur`, BlurProcessor with a
// from(context)...build().process(bitmap) builder; the served hoko-blur loads a native library in a
// static initializer and fails on the JVM). Written from the app's single call:
// BlurProcessor.from(context).mode(m).scale(s).strength(r).build().process(bitmap).
//
// process() really blurs, in pure Kotlin on the bitmap's ARGB pixels: the bitmap is scaled down by
// `scale`, box-blurred three times (horizontal then vertical, edges clamped; three box passes come
// close to a Gaussian) with radius `strength`, and scaled back to the original size. The input is
// never changed; a new ARGB_8888 bitmap is returned. `mode` is kept as given and has no effect.
package blur

import android.content.Context
import android.graphics.Bitmap
import kotlin.math.max
import kotlin.math.min

class BlurProcessor private constructor(
    /** Kept as given; has no effect. */
    val mode: Int,
    /** Down-scaling factor before blurring (values below 1 count as 1). */
    val scale: Int,
    /** Blur radius in pixels of the scaled-down image (0 or less: no blur, only the rescale). */
    val strength: Int,
) {

    fun process(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val factor = max(1, scale)
        val sw = max(1, w / factor)
        val sh = max(1, h / factor)
        val small = if (sw == w && sh == h) bitmap else Bitmap.createScaledBitmap(bitmap, sw, sh, true)
        val pixels = IntArray(sw * sh)
        small.getPixels(pixels, 0, sw, 0, 0, sw, sh)
        val radius = min(strength, max(sw, sh))
        if (radius > 0) {
            val tmp = IntArray(pixels.size)
            repeat(PASSES) {
                boxPass(pixels, tmp, sw, sh, radius, horizontal = true)
                boxPass(tmp, pixels, sw, sh, radius, horizontal = false)
            }
        }
        val blurred = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888)
        blurred.setPixels(pixels, 0, sw, 0, 0, sw, sh)
        if (sw == w && sh == h) return blurred
        return Bitmap.createScaledBitmap(blurred, w, h, true)
    }

    /** One running-sum box blur along rows or columns, reading [src] and writing [dst]. */
    private fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
        val lines = if (horizontal) h else w
        val len = if (horizontal) w else h
        val step = if (horizontal) 1 else w
        val div = 2 * r + 1
        for (line in 0 until lines) {
            val base = if (horizontal) line * w else line
            var sa = 0
            var sr = 0
            var sg = 0
            var sb = 0
            for (i in -r..r) {
                val c = src[base + i.coerceIn(0, len - 1) * step]
                sa += c ushr 24
                sr += (c shr 16) and 0xff
                sg += (c shr 8) and 0xff
                sb += c and 0xff
            }
            for (i in 0 until len) {
                dst[base + i * step] =
                    ((sa / div) shl 24) or ((sr / div) shl 16) or ((sg / div) shl 8) or (sb / div)
                val out = src[base + (i - r).coerceIn(0, len - 1) * step]
                val inc = src[base + (i + r + 1).coerceIn(0, len - 1) * step]
                sa += (inc ushr 24) - (out ushr 24)
                sr += ((inc shr 16) and 0xff) - ((out shr 16) and 0xff)
                sg += ((inc shr 8) and 0xff) - ((out shr 8) and 0xff)
                sb += (inc and 0xff) - (out and 0xff)
            }
        }
    }

    class Builder internal constructor(@Suppress("unused") private val context: Context) {
        private var mode = 0
        private var scale = 1
        private var strength = 0

        fun mode(mode: Int): Builder = apply { this.mode = mode }
        fun scale(scale: Int): Builder = apply { this.scale = scale }
        fun strength(strength: Int): Builder = apply { this.strength = strength }
        fun build(): BlurProcessor = BlurProcessor(mode, scale, strength)
    }

    companion object {
        private const val PASSES = 3

        @JvmStatic
        fun from(context: Context): Builder = Builder(context)
    }
}
