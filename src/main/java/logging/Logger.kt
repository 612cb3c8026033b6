/*
 * Writes the message to Logcat at debug level under the given tag.
 */
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}
