/*
 * Holds one gallery entry, an image or a folder, and both public constructors feed the private
 * one. The folder form always sets isVideo to false and duration to 0. The image form starts
 * unselected and turns a null name into an empty string. count and isSelected are the only fields
 * that can change.
 */
package app.media

import java.io.File

/**
 * One row of the in-app gallery: an image of the grid or a folder of the folder panel. For an
 * image, count is how often it is selected; for a folder, how many files its directory holds.
 */
class MediaItem private constructor(
    val id: Int,
    val path: String,
    val name: String,
    var isSelected: Boolean,
    val isVideo: Boolean,
    val duration: Long,
    var count: Int
) {

    /**
     * A folder: id is its bucket id, path the file of its cover image (empty without one).
     */
    constructor(
        bucketName: String,
        bucketId: Int,
        name: String,
        isSelected: Boolean,
        isFolder: Boolean,
        cover: File?,
        fileCount: Int
    ) : this(bucketId, cover?.path ?: "", name, isSelected, false, 0L, fileCount)

    /**
     * An image or video of the grid; duration is in milliseconds, 0 for an image.
     */
    constructor(
        id: Int,
        path: String,
        width: Int,
        height: Int,
        count: Int,
        name: String?,
        bucketName: String,
        isImage: Boolean,
        isVideo: Boolean,
        duration: Long
    ) : this(id, path, name ?: "", false, isVideo, duration, count)

    /**
     * Replaces a folder's file count, e.g. with the total of all folders on "All".
     */
    fun setBucketCount(count: Int) {
        // count is also a public var, so this setter and direct assignment change the same value.
        this.count = count
    }
}
