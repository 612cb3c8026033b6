package app.media

import java.io.File

/**
 * Orders files with the most recently modified first.
 */
object LastModifiedComparator : Comparator<File> {
    override fun compare(file0: File, file1: File): Int {
        // Larger timestamps give -1, so newer files sort first; missing files report 0 and fall
        // last.
        return if (file0.lastModified() > file1.lastModified()) {
            -1
        } else if (file0.lastModified() < file1.lastModified()) {
            1
        } else {
            // Equal times give 0, so a stable sort keeps their input order.
            0
        }
    }
}
