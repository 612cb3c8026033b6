/*
 * Turns text into a file path, and reads stored ad data from the app's files directory.
 */
package app.media

import android.content.Context
import android.net.Uri
import java.io.File

object FileHelper {
    /**
     * A plain absolute path is returned as it is; content and file URIs are resolved to a path.
     */
    fun getPathFromUri(context: Context, text: String): String? {
        val uri = Uri.parse(text)
        // Only text in which Uri.parse finds no scheme is returned as given; everything else goes
        // to resolveFilePath.
        return if (uri.scheme == null) text else resolveFilePath(context, uri)
    }

    /**
     * The ad data stored as JSON under adDataFileName in the app's files, or null when none is
     * stored. The ad-config service that writes it is outside this app.
     */
    fun readAdData(context: Context): String? {
        val file = File(context.filesDir, adDataFileName)
        return if (file.exists()) file.readText() else null
    }
}
