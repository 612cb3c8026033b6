/*
 * Reads the bucket id, name and uri of a bucket cursor's current row into a value object.
 */
package app.media

import android.database.Cursor

/**
 * The bucket at the current row of a MediaLoader bucket cursor.
 */
data class CursorInfo(val bucketId: Long, val name: String?, val uri: String?) {

    companion object {

        /**
         * Null when there is no cursor or it is not on a row (e.g. moved past its last bucket).
         */
        fun from(cursor: Cursor?): CursorInfo? {
            if (cursor == null || cursor.isBeforeFirst || cursor.isAfterLast) {
                return null
            }
            // getColumnIndexOrThrow throws IllegalArgumentException on a cursor without these
            // columns, such as a media cursor; the All row gives bucketId -1.
            return CursorInfo(
                cursor.getLong(cursor.getColumnIndexOrThrow(MediaLoader.COLUMN_BUCKET_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaLoader.COLUMN_BUCKET_NAME)),
                cursor.getString(cursor.getColumnIndexOrThrow(MediaLoader.COLUMN_URI))
            )
        }
    }
}
