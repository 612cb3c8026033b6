/*
 * Tests ImageViewActivity on a copy of the astronaut image saved as saved.jpg in blurFaceDir. The
 * viewer must show the bitmap and the file name, delete the file after the dialog's confirm, and
 * return the deleted file's Uri with RESULT_OK. In gallery mode it must hide delete, and edit must
 * open ImageBlurActivity on the same path. Share must start a chooser wrapping an ACTION_SEND
 * whose stream is a FileProvider Uri.
 */
package com.jalsavan.blurmyface

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import app.media.blurFaceDir
import app.media.galleryActivityKey
import app.media.passUriKey
import com.jalsavan.blurmyface.activities.ImageBlurActivity
import com.jalsavan.blurmyface.activities.ImageViewActivity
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
class ImageViewActivityTest {
    private lateinit var file: File

    @Before
    fun setUp() {
        // Cleared on every run, so saved.jpg is the only file in the folder.
        val dir = File(blurFaceDir).apply { deleteRecursively(); mkdirs() }
        // Made absolute because the path of the returned Uri is compared with file.path.
        file = File("target/test-data/astronaut.png").copyTo(File(dir, "saved.jpg")).absoluteFile
    }

    private fun open(fromGallery: Boolean = false): ImageViewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ImageViewActivity::class.java)
            .putExtra(passUriKey, file.path)
        // Set only when true, so the default run carries no galleryActivityKey extra at all.
        if (fromGallery) intent.putExtra(galleryActivityKey, true)
        return Robolectric.buildActivity(ImageViewActivity::class.java, intent).setup().get()
    }

    @Test
    fun showsImageAndNameAndDeleteAfterConfirmReturnsOk() {
        val viewer = open()
        val shown = viewer.findViewById<ImageView>(R.id.ivShowImagePreview).drawable as BitmapDrawable
        assertEquals(512, shown.bitmap.width)
        assertEquals("saved.jpg", viewer.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())

        viewer.findViewById<View>(R.id.ivLstDelete).performClick()
        // The dialog's btnDelete is the click that performs the deletion checked below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete).performClick()
        assertFalse(file.exists())
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)
        // The result carries the file as a Uri extra, not the string path that the viewer
        // received.
        assertEquals(file.path, shadowOf(viewer).resultIntent.getParcelableExtra(passUriKey, Uri::class.java)?.path)
        assertTrue(viewer.isFinishing)
    }

    @Test
    fun fromGalleryHidesDeleteAndEditOpensEditor() {
        val viewer = open(fromGallery = true)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.ivLstDelete).visibility)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.ivLstShare).visibility)

        viewer.findViewById<View>(R.id.ivMyWorkEdit).performClick()
        val next = shadowOf(viewer).nextStartedActivity
        assertEquals(ImageBlurActivity::class.java.name, next.component?.className)
        assertEquals(file.path, next.getStringExtra(passUriKey))
    }

    @Test
    fun shareSendsTheImage() {
        val viewer = open()
        viewer.findViewById<View>(R.id.ivLstShare).performClick()
        // The started intent is a chooser; the send intent itself sits in its EXTRA_INTENT.
        val send = shadowOf(viewer).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The authority is packageName plus ".provider"; getUriForFile throws unless a
        // FileProvider with that authority covers this file's directory.
        assertEquals(
            FileProvider.getUriForFile(viewer, "${viewer.packageName}.provider", file),
            send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
    }
}
