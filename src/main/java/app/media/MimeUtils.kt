/*
 * Classifies MIME type strings by their top-level type.
 */
package app.media

object MimeUtils {

    /**
     * True for a "video/..." MIME type; null or any other type is not a video.
     */
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true
}
