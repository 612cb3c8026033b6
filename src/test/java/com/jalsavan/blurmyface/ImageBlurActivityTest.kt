/*
 * Robolectric tests for the face-editing screen and its crop screen. setUp empties the output and
 * input folders, clears isEditingSavedImage and stores the preferences that the first test
 * describes as the editor's default. Each test writes an image into newImageDir, opens
 * ImageBlurActivity on its path, and waits for the progress bar to hide. It then compares the
 * pixels of the shown bitmap against a reference: diff gives the box of changed pixels, and inside
 * lists the pixel indexes of a box. Both diff and inside depend on the shared width field, which
 * only pixels sets, so pixels must run on a bitmap first.
 */
package com.jalsavan.blurmyface

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.media.blurFaceDir
import app.media.cropRectBottomKey
import app.media.cropRectLeftKey
import app.media.cropRectRightKey
import app.media.cropRectTopKey
import app.media.isEditingSavedImage
import app.media.newImageDir
import app.media.passUriKey
import app.media.selectedImageKey
import com.canhub.cropper.CropImageView
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.activities.CropImageActivity
import com.jalsavan.blurmyface.activities.ImageBlurActivity
import com.jalsavan.blurmyface.activities.MyWorkActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImageBlurActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photo = File(newImageDir, "simple_image.jpg")

    @Before
    fun setUp() {
        // Both folders are recreated empty, so listings such as the lone taken.jpg hold only what
        // the current test wrote.
        listOf(blurFaceDir, newImageDir).forEach { File(it).deleteRecursively(); File(it).mkdirs() }
        // Reset before every test because this is shared, mutable top-level state.
        isEditingSavedImage = false
        AppPref.getInstance().apply {
            setValue("STORE_FACE_OPTION", "Color"); setValue("STRENGHT_SELECT", 50); setValue("FINE_TONE_SWITCH", true)
        }
    }

    @Test
    fun detectedFaceTakesDefaultThenEachOption() {
        File("target/test-data/astronaut.png").copyTo(photo)
        // Decoded before the editor opens, so orig stays the untouched reference.
        val orig = pixels(BitmapFactory.decodeFile(photo.path))
        val editor = open()
        assertEquals(1, rv(editor, R.id.rvDetectedFace).adapter!!.itemCount)
        // The stored default (Color) paints exactly the face box black and nothing else.
        var before = shown(editor)
        // Color changes only pixels of the face, so the changed box is the face area; the !! fails
        // if nothing changed at all.
        val face = diff(orig, before)!!
        // The box must lie in the expected region and be more than 70 px wide, so a sliver of a
        // match fails; the message prints the box.
        assertTrue("$face", Rect(167, 57, 280, 170).contains(face) && face.width() > 70)
        assertTrue(inside(face).all { before[it] == Color.BLACK })
        // The first face starts out selected.
        assertEquals(View.VISIBLE, holder(rv(editor, R.id.rvDetectedFace), 0).requireViewById<View>(R.id.viewSelection).visibility)

        // Taps the face so that the option rows which follow apply to it.
        tap(rv(editor, R.id.rvDetectedFace), 0)
        // Each step picks an option by label and runs any follow-up action. It then requires a
        // change that lies inside the face box and covers more than half its area; for a 100x100
        // face, the changed box must exceed 5000 px².
        fun step(option: String, act: () -> Unit = {}) {
            val row = rv(editor, R.id.rvFaceOptions)
            // single fails unless exactly one of the first five option rows carries this label.
            click((0 until 5).map { holder(row, it) }.single { it.requireViewById<TextView>(R.id.tvOption).text.toString() == option })
            act()
            val now = shown(editor)
            val d = diff(before, now)
            assertTrue("$option changed $d", d != null && face.contains(d) && d.width() * d.height() > face.width() * face.height() / 2)
            // The new image becomes the baseline, so each option is compared with the previous
            // one, not with the original.
            before = now
        }
        step("Pixelate")
        // Emoji changes nothing until an emoji is picked from its own strip.
        step("Emoji") { tap(rv(editor, R.id.rvEmoji), 0) }
        // Color opens a dialog, and its Select button applies the colour.
        step("Color") { click(ShadowDialog.getLatestDialog().requireViewById(R.id.btnSelect)) }
        assertTrue(inside(face).all { before[it] == Color.BLACK })
        step("None")
        // None must restore the original image pixel for pixel.
        assertArrayEquals(orig, before)
    }

    @Test
    fun plainImageOffersManualCropWhoseResultBecomesSelectedFace() {
        // Blur is made the default, so that the manual face visibly changes against the stripes.
        AppPref.getInstance().setValue("STORE_FACE_OPTION", "Blur")
        writePlain()
        val orig = pixels(BitmapFactory.decodeFile(photo.path))
        val editor = open()
        val scanFail = editor.requireViewById<TextView>(R.id.tvScanFail)
        assertEquals(View.VISIBLE, scanFail.visibility)
        assertEquals(app.getString(R.string.no_face_detected), scanFail.text.toString())
        assertEquals(View.VISIBLE, editor.requireViewById<View>(R.id.btnManualCrop).visibility)
        click(editor.requireViewById(R.id.btnManualCrop))
        val cropIntent = shadowOf(editor).nextStartedActivity
        assertEquals(CropImageActivity::class.java.name, cropIntent.component?.className)
        // The crop screen receives the image path under selectedImageKey.
        assertEquals(photo.path, cropIntent.getStringExtra(selectedImageKey))

        // The rectangle is in image coordinates: a 100x80 box whose top-left corner is at (40,
        // 30).
        val result = Intent().putExtra(cropRectLeftKey, 40f).putExtra(cropRectTopKey, 30f)
            .putExtra(cropRectRightKey, 140f).putExtra(cropRectBottomKey, 110f)
        // receiveResult feeds the result to the editor as if CropImageActivity had returned it,
        // without running that screen.
        shadowOf(editor).receiveResult(cropIntent, Activity.RESULT_OK, result)
        idle()
        val strip = rv(editor, R.id.rvDetectedFace)
        assertEquals(1, strip.adapter!!.itemCount)
        assertEquals(View.VISIBLE, holder(strip, 0).requireViewById<View>(R.id.viewSelection).visibility)
        val d = diff(orig, shown(editor))
        // The changed area must fit inside the crop box and span more than 80 of its 100 px width.
        assertTrue("$d", d != null && Rect(40, 30, 140, 110).contains(d) && d.width() > 80)

        // A crop narrower than a pixel block (12 px at strength 50) pixelates into one block.
        val small = Intent().putExtra(cropRectLeftKey, 150f).putExtra(cropRectTopKey, 30f)
            .putExtra(cropRectRightKey, 160f).putExtra(cropRectBottomKey, 40f)
        click(editor.requireViewById(R.id.btnManualCrop))
        // The intent that the second Manual Crop tap started serves as the request this result
        // answers.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivity, Activity.RESULT_OK, small)
        idle()
        // Manual crops accumulate, so the strip now holds both.
        assertEquals(2, strip.adapter!!.itemCount)
        val options = rv(editor, R.id.rvFaceOptions)
        // The check below passes only if Pixelate edits the new 10x10 crop.
        click((0 until 5).map { holder(options, it) }.single { it.requireViewById<TextView>(R.id.tvOption).text.toString() == "Pixelate" })
        val now = shown(editor)
        // One distinct colour across all 100 pixels of the box means a single block covered it.
        assertEquals(1, inside(Rect(150, 30, 160, 40)).map { now[it] }.distinct().size)
    }

    @Test
    fun cropScreenReturnsItsRectangleOnSelect() {
        writePlain()
        val intent = Intent(app, CropImageActivity::class.java).putExtra(selectedImageKey, photo.path)
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, intent).setup().get()
        idle()
        // The user drags the crop window to this rectangle of the image, then taps Select.
        crop.requireViewById<CropImageView>(R.id.cropImageView).cropRect = Rect(20, 30, 120, 110)
        idle()
        click(crop.requireViewById(R.id.btnSelect))
        // The result arrives later, so the test waits for the screen to finish before reading it.
        waitUntil { crop.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(crop).resultCode)
        val e = shadowOf(crop).resultIntent.extras!!
        assertEquals(listOf(20f, 30f, 120f, 110f),
            listOf(cropRectLeftKey, cropRectTopKey, cropRectRightKey, cropRectBottomKey).map { e.getFloat(it, -1f) })
    }

    @Test
    fun saveChecksTheNameThenWritesJpegAndOpensMyWork() {
        writePlain()
        // Occupies the name "taken", so that the duplicate check has something to reject.
        File(blurFaceDir, "taken.jpg").writeText("x")
        val editor = open()
        click(editor.requireViewById(R.id.tvSaveBlurImage))
        val dialog = ShadowDialog.getLatestDialog()
        val name = dialog.requireViewById<TextView>(R.id.edtImageName)
        val error = dialog.requireViewById<TextView>(R.id.tvErrorMessage)
        // An empty name, a name with a dot and a name with a slash are all invalid; "taken"
        // already exists.
        for ((text, message) in listOf("" to R.string.enter_valid_name, "a.b" to R.string.enter_valid_name,
            "a/b" to R.string.enter_valid_name, "taken" to R.string.already_exist)) {
            name.text = text
            click(dialog.requireViewById(R.id.btnSelect))
            // The input text is the assertion message, so a failure names the rejected input.
            assertEquals(text, app.getString(message), error.text.toString())
            assertTrue(dialog.isShowing)
            // After a rejection nothing is written, the dialog stays open and the source file is
            // still in place.
            assertEquals(listOf("taken.jpg"), File(blurFaceDir).list()!!.toList())
            assertTrue(photo.exists())
        }
        name.text = "holiday"
        click(dialog.requireViewById(R.id.btnSelect))
        // Saving completes later, so the test waits until an activity has been started.
        waitUntil { shadowOf(editor).peekNextStartedActivity() != null }
        assertEquals(MyWorkActivity::class.java.name, shadowOf(editor).nextStartedActivity.component?.className)
        val opts = BitmapFactory.Options()
        // outMimeType reports the encoded format, which shows that the PNG source was saved as
        // JPEG.
        val saved = BitmapFactory.decodeFile(File(blurFaceDir, "holiday.jpg").path, opts)
        assertEquals("image/jpeg", opts.outMimeType)
        // The saved image keeps the source's full 200x160 size.
        assertEquals(200 to 160, saved.width to saved.height)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun backAsksToDiscardAndYesLeaves() {
        writePlain()
        val editor = open()
        editor.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(editor.isFinishing)
        click(dialog.requireViewById(R.id.btnYes))
        assertTrue(editor.isFinishing)
    }

    /** A face-free image, 200x160 with vertical stripes, so that blurring visibly changes it. */
    private fun writePlain() {
        val b = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888)
        // Stripes 8 px wide alternate: x from 0 to 7 is white, 8 to 15 is dark grey, and so on.
        for (x in 0 until 200) for (y in 0 until 160) b.setPixel(x, y, if (x / 8 % 2 == 0) Color.WHITE else Color.DKGRAY)
        // Written as PNG despite the .jpg name; PNG is lossless and ignores the quality setting,
        // so orig matches exactly what was drawn.
        photo.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun open(): ImageBlurActivity {
        val intent = Intent(app, ImageBlurActivity::class.java).putExtra(passUriKey, photo.absolutePath)
        val editor = Robolectric.buildActivity(ImageBlurActivity::class.java, intent).setup().get()
        // Returns only once pbEditImage is gone, which these tests treat as loading having
        // finished.
        waitUntil { editor.requireViewById<View>(R.id.pbEditImage).visibility == View.GONE }
        return editor
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Asserts that a click listener handled the click, then flushes the main looper so its effects
     * are visible.
     */
    private fun click(v: View) { assertTrue(v.performClick()); idle() }

    private fun rv(a: Activity, id: Int) = a.requireViewById<RecyclerView>(id)

    /**
     * Measures and lays out the list at 1080 px wide so that view holders exist for the requested
     * position; the !! fails if there still is none.
     */
    private fun holder(rv: RecyclerView, pos: Int): View {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        rv.layout(0, 0, 1080, rv.measuredHeight)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun tap(rv: RecyclerView, pos: Int) = click(holder(rv, pos))

    /**
     * Reads the bitmap behind the editor's preview; as a side effect, pixels sets width.
     */
    private fun shown(a: Activity) =
        pixels((a.requireViewById<ImageView>(R.id.ivShowSelectedImage).drawable as BitmapDrawable).bitmap)

    /**
     * Row width of the last bitmap passed to pixels; inside and diff compute indexes with it.
     */
    private var width = 0

    private fun pixels(b: Bitmap): IntArray {
        width = b.width
        return IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
    }

    /**
     * Row-major indexes with right and bottom excluded; at width 200, pixel (3, 2) is 2 * 200 + 3
     * = 403.
     */
    private fun inside(r: Rect) = (r.top until r.bottom).flatMap { y -> (r.left until r.right).map { y * width + it } }

    /** The bounding box of the pixels that differ, or null when none do. */
    private fun diff(a: IntArray, b: IntArray): Rect? {
        // The indexes come out in ascending order, so the first and last give the top and bottom
        // rows, while the columns need a min and max over all of them.
        val at = a.indices.filter { a[it] != b[it] }
        if (at.isEmpty()) return null
        val xs = at.map { it % width }
        // With width 10 and changed indexes 23 and 41, the columns run from 1 to 3 and the rows
        // from 2 to 4, giving Rect(1, 2, 4, 5).
        return Rect(xs.min(), at.first() / width, xs.max() + 1, at.last() / width + 1)
    }
}
