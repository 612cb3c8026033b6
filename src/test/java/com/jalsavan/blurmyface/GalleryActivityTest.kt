/*
 * Drives GalleryActivity against an in-memory media provider. setUp writes three small files under
 * DCIM and inserts one matching row for each. Every test launches the screen, lets the main looper
 * deliver the query results, then reads the RecyclerViews. The tests cover the image grid and the
 * folder counts, filtering by folder, a tap opening ImageBlurActivity with the file path and
 * finishing the gallery, the preview icon opening ImageViewActivity in gallery mode without
 * delete, and back closing the panel first. The folder panel uses the videoPanel and videoRecycler
 * ids.
 */
package com.jalsavan.blurmyface

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemGalleryFolderBinding
import app.databinding.ItemMyworkBinding
import app.media.galleryActivityKey
import app.media.passUriKey
import com.jalsavan.blurmyface.activities.GalleryActivity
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
import java.io.File

/** The device's media provider (the host's part), reduced to one table of image rows. */
class FakeMediaProvider : ContentProvider() {
    /**
     * Assigned in onCreate, which runs when Robolectric.setupContentProvider attaches the provider
     * and before any insert or query.
     */
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        // create(null) opens an in-memory database, so every setUp starts from an empty table.
        db = SQLiteDatabase.create(null)
        // Column names follow MediaStore's image columns. Any column the gallery asks for must
        // exist here, or the SQLite query fails.
        db.execSQL(
            "CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id INTEGER, " +
                "bucket_display_name TEXT, mime_type TEXT, duration INTEGER, date_modified INTEGER)"
        )
        return true
    }

    /**
     * The uri is ignored, so every MediaStore URI reads the same table; the projection, selection
     * and sort order pass through from the caller.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        db.query("images", projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Appends the new row id to the caller's uri; the first insert into the empty table gets id 1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insert("images", null, values))

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}

@RunWith(RobolectricTestRunner::class)
class GalleryActivityTest {
    /**
     * Maps each file name to its absolute path, so assertions compare against exactly the string
     * the activity passes on.
     */
    private val paths = HashMap<String, String>()

    @Before
    fun setUp() {
        // Must be registered before addImage runs, because each insert goes through the content
        // resolver.
        Robolectric.setupContentProvider(FakeMediaProvider::class.java, MediaStore.AUTHORITY)
        // Deleting DCIM first keeps files left by an earlier test out of the listing.
        val root = File(Environment.getExternalStorageDirectory(), "DCIM").apply { deleteRecursively() }
        // Newest first: shot.jpg (Screenshots), then b.jpg and a.jpg (Camera).
        addImage(root, "Camera", 101, "a.jpg", 1000)
        addImage(root, "Camera", 101, "b.jpg", 2000)
        addImage(root, "Screenshots", 202, "shot.jpg", 3000)
    }

    private fun addImage(root: File, folder: String, bucketId: Long, name: String, modified: Long) {
        // Creates the folder when needed. Rows that share a bucket id form one folder, so both
        // Camera files use 101.
        val file = File(File(root, folder).apply { mkdirs() }, name)
        // Three arbitrary bytes; the assertions only use the file's path.
        file.writeBytes(byteArrayOf(1, 2, 3))
        paths[name] = file.absolutePath
        val values = ContentValues().apply {
            put("_data", file.absolutePath)
            put("_display_name", name)
            put("bucket_id", bucketId)
            put("bucket_display_name", folder)
            put("mime_type", "image/jpeg")
            put("date_modified", modified)
        }
        RuntimeEnvironment.getApplication().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /**
     * Runs the pending main-looper tasks, so results posted by the activity arrive before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup drives create, start and resume; idle then delivers whatever the activity posted while
     * loading.
     */
    private fun launch(): GalleryActivity =
        Robolectric.buildActivity(GalleryActivity::class.java).setup().get().also { idle() }

    private fun GalleryActivity.view(id: Int): View = findViewById(id)

    /**
     * Gives a row only for a position that has been laid out; otherwise the !! fails the test.
     */
    private fun GalleryActivity.row(id: Int, i: Int): View =
        (view(id) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    private fun GalleryActivity.count(id: Int): Int = (view(id) as RecyclerView).adapter!!.itemCount

    /** Opens the folder panel through the title and reads its rows as name to count. */
    private fun GalleryActivity.folderRows(): List<Pair<String, String>> {
        // Tapping the title opens the folder panel, whose rows are then read from videoRecycler.
        view(R.id.titleText).performClick()
        idle()
        return (0 until count(R.id.videoRecycler)).map { i ->
            val b = ItemGalleryFolderBinding.bind(row(R.id.videoRecycler, i))
            b.tvFolderName.text.toString() to b.tvFolderCount.text.toString()
        }
    }

    @Test
    fun listsAllImagesAndFoldersWithCounts() {
        val activity = launch()
        assertEquals(3, activity.count(R.id.imageRecycler))
        assertEquals(View.GONE, activity.view(R.id.pbProgress).visibility)
        // All comes first. Screenshots comes next because its only image (3000) is newer than any
        // Camera image (at most 2000). The counts are rows per bucket id.
        assertEquals(listOf("All" to "3", "Screenshots" to "1", "Camera" to "2"), activity.folderRows())
        assertEquals(View.VISIBLE, activity.view(R.id.videoPanel).visibility)
    }

    @Test
    fun choosingAFolderShowsOnlyItsImages() {
        val activity = launch()
        activity.folderRows()
        // Position 2 is Camera, after All and Screenshots.
        activity.row(R.id.videoRecycler, 2).performClick()
        idle()
        assertEquals("Camera", (activity.view(R.id.titleText) as TextView).text.toString())
        assertEquals(View.GONE, activity.view(R.id.videoPanel).visibility)
        assertEquals(2, activity.count(R.id.imageRecycler))
        // Within Camera, b.jpg (2000) is newer than a.jpg (1000), so it fills position 0.
        activity.row(R.id.imageRecycler, 0).performClick()
        assertEquals(paths["b.jpg"], shadowOf(activity).nextStartedActivity.getStringExtra(passUriKey))
    }

    @Test
    fun tapOpensEditorWithPath() {
        val activity = launch()
        // Position 0 of the unfiltered grid is shot.jpg, the newest image at 3000.
        activity.row(R.id.imageRecycler, 0).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageBlurActivity::class.java.name, started.component!!.className)
        assertEquals(paths["shot.jpg"], started.getStringExtra(passUriKey))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun previewOpensViewerWithoutDelete() {
        val activity = launch()
        // ivZoomVideo is the preview icon inside each grid row, and row 1 holds b.jpg.
        ItemMyworkBinding.bind(activity.row(R.id.imageRecycler, 1)).ivZoomVideo.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ImageViewActivity::class.java.name, started.component!!.className)
        assertEquals(paths["b.jpg"], started.getStringExtra(passUriKey))
        assertTrue(started.getBooleanExtra(galleryActivityKey, false))
        assertFalse(activity.isFinishing)
        // Replays the started intent into a real viewer, so its galleryActivityKey extra decides
        // which buttons are shown.
        val viewer = Robolectric.buildActivity(ImageViewActivity::class.java, started).setup().get()
        idle()
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.ivLstDelete).visibility)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.ivMyWorkEdit).visibility)
    }

    @Test
    fun backClosesOpenPanelFirst() {
        val activity = launch()
        // The arrow opens the panel directly, without reading the folder rows.
        activity.view(R.id.toggleArrow).performClick()
        assertEquals(View.VISIBLE, activity.view(R.id.videoPanel).visibility)
        // The first back only hides the open panel; the second back finishes the activity.
        activity.onBackPressed()
        assertEquals(View.GONE, activity.view(R.id.videoPanel).visibility)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
