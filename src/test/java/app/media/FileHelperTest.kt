package app.media

import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FileHelperTest {
    @Test
    fun pathsFileUrisAndContentUrisAllResolveToTheFilePath() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(DataProvider::class.java, "files")
        assertEquals("/sdcard/a b/photo.jpg", FileHelper.getPathFromUri(context, "/sdcard/a b/photo.jpg"))
        assertEquals("/sdcard/photo.jpg", FileHelper.getPathFromUri(context, "file:///sdcard/photo.jpg"))
        assertEquals("/storage/photo.jpg", FileHelper.getPathFromUri(context, "content://files/7"))
    }

    /** A provider whose rows carry their file in the _data column, as the media provider's do. */
    class DataProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/storage/photo.jpg")) }
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
