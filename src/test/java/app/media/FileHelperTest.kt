/*
 * Robolectric tests for FileHelper.getPathFromUri, which turns a string into a filesystem path.
 * The cases are a bare path, a file URI, a content URI whose provider returns a _data column, and
 * a documents-provider URI mapped onto external storage. The last case is a content URI with
 * neither a _data column nor readable content, which must give null. Two small ContentProviders
 * registered under test authorities supply the rows.
 */
package app.media

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FileHelperTest {
    @Test
    fun pathsFileUrisAndContentUrisAllResolveToTheFilePath() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(DataProvider::class.java, "files")
        assertEquals("/sdcard/a b/photo.jpg", FileHelper.getPathFromUri(context, "/sdcard/a b/photo.jpg"))
        assertEquals("/sdcard/photo.jpg", FileHelper.getPathFromUri(context, "file:///sdcard/photo.jpg"))
        // DataProvider returns /storage/photo.jpg whatever the id, so the 7 only has to make this
        // a content URI.
        assertEquals("/storage/photo.jpg", FileHelper.getPathFromUri(context, "content://files/7"))

        // A document picker's URI is a content URI too; it takes the document branch.
        val documents = "com.android.externalstorage.documents"
        // Registering a resolver entry for the documents-provider interface with this authority
        // makes the platform treat the authority as a documents provider.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { authority = documents } }
        )
        // The percent-decoded document id primary:DCIM/a.jpg maps to the external storage root
        // plus DCIM/a.jpg.
        assertEquals(
            File(Environment.getExternalStorageDirectory(), "DCIM/a.jpg").path,
            FileHelper.getPathFromUri(context, "content://$documents/document/primary%3ADCIM%2Fa.jpg")
        )
    }

    @Test
    fun aContentUriThatCannotBeCopiedGivesNoPath() {
        // No _data column, so the path lookup fails and the copy fallback runs; the file is gone.
        Robolectric.setupContentProvider(GoneProvider::class.java, "gone")
        val context = RuntimeEnvironment.getApplication()
        assertNull(FileHelper.getPathFromUri(context, "content://gone/missing.jpg"))
    }

    /** A provider whose rows carry their file in the _data column, as the media provider's do. */
    open class DataProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort, and always returns one row.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf("/storage/photo.jpg")) }
        /**
         * Every write is a no-op, because these tests only read.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    /** A provider whose rows have no _data column and whose file can no longer be opened. */
    class GoneProvider : DataProvider() {
        /**
         * Offers only _display_name, so a lookup of _data cannot succeed. The inherited
         * ContentProvider.openFile throws FileNotFoundException, so the copy attempt has nothing
         * to read either.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf("missing.jpg")) }
    }
}
