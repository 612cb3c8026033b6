/*
 * Stores the bucket a preview shows for one attached activity. show has effect only between attach
 * and release, and release clears everything before it notifies.
 */
package app.media

import android.app.Activity

/**
 * Keeps the bucket the gallery shows. attach binds it to an activity, release unbinds it and tells
 * the callback.
 */
class PreviewController {

    interface PreviewControllerCallback {
        fun onPreviewReleased()
    }

    private var activity: Activity? = null
    private var callback: PreviewControllerCallback? = null

    /**
     * The bucket last shown; null before show and after release.
     */
    private var current: CursorInfo? = null

    fun attach(activity: Activity, callback: PreviewControllerCallback) {
        this.activity = activity
        this.callback = callback
    }

    /**
     * Ignored while detached or once the activity is finishing.
     */
    fun show(info: CursorInfo?) {
        if (activity?.isFinishing == false) {
            current = info
        }
    }

    /**
     * State is cleared before the callback runs, so a callback that calls attach again keeps its
     * new binding. A second release finds no callback and notifies no one.
     */
    fun release() {
        val released = callback
        activity = null
        callback = null
        current = null
        released?.onPreviewReleased()
    }
}
