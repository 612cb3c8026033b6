/*
 * Queries MediaStore images sorted by modification time, newest first. start builds a MatrixCursor
 * of buckets and records each row's bucket id in bucketIds, in the same order, so that moveTo(i)
 * can map a row index back to a BUCKET_ID selection. moveTo queries that bucket's images, tells
 * the callback the old media cursor is going away, closes it and hands over the new one.
 * setCallbacks must come first; until then start and moveTo do nothing.
 */
package app.media

import android.app.Activity
import android.content.ContentResolver
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.BaseColumns
import android.provider.MediaStore
import java.io.File

/**
 * Loads the device's images from MediaStore, synchronously on the calling thread. start() delivers
 * the buckets (row 0 is "All", then one row per folder, newest first), then moveTo(i) delivers the
 * images of bucket i.
 */
class MediaLoader {

    interface MediaLoaderCallback {
        /** Columns COLUMN_URI (file:// uri of the bucket's newest image), COLUMN_BUCKET_ID, COLUMN_BUCKET_NAME. */
        fun onBucketsLoaded(cursor: Cursor?)

        /** Columns _id, _data, _display_name, duration, mime_type; null when MediaStore gives none. */
        fun onMediaLoaded(cursor: Cursor?)

        /** The cursor of the previous onMediaLoaded is about to be closed. */
        fun onLoaderReset()
    }

    private var resolver: ContentResolver? = null
    private var callback: MediaLoaderCallback? = null

    // Bucket id of each bucket cursor row; null for "All".
    private val bucketIds = ArrayList<Long?>()
    /**
     * The media cursor last passed to onMediaLoaded; the loader closes it only when a later moveTo
     * replaces it.
     */
    private var mediaCursor: Cursor? = null

    fun setCallbacks(activity: Activity, callback: MediaLoaderCallback) {
        resolver = activity.contentResolver
        this.callback = callback
    }

    fun start() {
        val callback = callback ?: return
        // LinkedHashMap keeps buckets in the order they are first met, and rows arrive newest
        // first, so each bucket's cover and position come from its newest image. For example,
        // newest-first images in folders A, B, A give the rows All, A, B, and All and A share the
        // first image's uri.
        val rows = LinkedHashMap<Long, Array<Any?>>()
        var allUri: String? = null
        query(
            arrayOf(MediaStore.MediaColumns.BUCKET_ID, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.MediaColumns.DATA),
            null,
            null
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_ID)
            val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME)
            val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            while (cursor.moveToNext()) {
                // Rows without a file path are skipped entirely, both for the All cover and for
                // the bucket list.
                val path = cursor.getString(dataColumn) ?: continue
                val uri = Uri.fromFile(File(path)).toString()
                if (allUri == null) {
                    allUri = uri
                }
                val bucketId = cursor.getLong(idColumn)
                if (!rows.containsKey(bucketId)) {
                    rows[bucketId] = arrayOf(uri, bucketId, cursor.getString(nameColumn))
                }
            }
        }
        // "All" is always there, so the cursor is never empty; without images its uri is null.
        val buckets = MatrixCursor(arrayOf(COLUMN_URI, COLUMN_BUCKET_ID, COLUMN_BUCKET_NAME))
        // Cleared only after the query, so the row indexes used by moveTo match the bucket cursor
        // delivered last.
        bucketIds.clear()
        buckets.addRow(arrayOf<Any?>(allUri, ALL_BUCKET_ID, ALL_BUCKET_NAME))
        // null marks All, so moveTo queries without a selection instead of matching ALL_BUCKET_ID.
        bucketIds.add(null)
        for ((bucketId, row) in rows) {
            buckets.addRow(row)
            bucketIds.add(bucketId)
        }
        callback.onBucketsLoaded(buckets)
    }

    /**
     * Selects bucket row i and delivers its images; 0 ("All") delivers every image. A row that
     * does not exist is ignored.
     */
    fun moveTo(i: Int) {
        val callback = callback ?: return
        // Before start, or for a negative or too large index, i falls outside bucketIds.indices
        // and nothing happens.
        if (i !in bucketIds.indices) {
            return
        }
        val bucketId = bucketIds[i]
        val cursor = if (bucketId == null) {
            query(MEDIA_PROJECTION, null, null)
        } else {
            query(MEDIA_PROJECTION, "${MediaStore.MediaColumns.BUCKET_ID} = ?", arrayOf(bucketId.toString()))
        }
        // The new cursor is queried before the old one is dropped, and onLoaderReset runs before
        // close, so the callback can release the old cursor while it is still open.
        mediaCursor?.let {
            callback.onLoaderReset()
            it.close()
        }
        // A null result still replaces the old cursor and is passed on as null.
        mediaCursor = cursor
        callback.onMediaLoaded(cursor)
    }

    /**
     * Newest first; null when MediaStore gives no cursor or storage access is not granted.
     */
    private fun query(projection: Array<String>, selection: String?, selectionArgs: Array<String>?): Cursor? {
        return try {
            resolver?.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                "${MediaStore.MediaColumns.DATE_MODIFIED} DESC"
            )
        } catch (e: SecurityException) {
            // Only SecurityException becomes null; any other exception from the query reaches the
            // caller.
            null
        }
    }

    companion object {
        const val COLUMN_URI = "uri"
        const val COLUMN_BUCKET_ID = "bucket_id"
        const val COLUMN_BUCKET_NAME = "bucket_display_name"
        const val ALL_BUCKET_ID = -1L
        const val ALL_BUCKET_NAME = "All"

        private val MEDIA_PROJECTION = arrayOf(
            BaseColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.MIME_TYPE
        )
    }
}
