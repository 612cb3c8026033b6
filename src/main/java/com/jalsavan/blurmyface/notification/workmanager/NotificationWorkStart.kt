/*
 * A WorkManager Worker that posts one notification each time it runs. The notification goes to the
 * CHANNEL_ID channel under NOTIFICATION_ID, takes its title and text from string resources, and
 * opens the intent built by createSplashIntent. doWork reports success once showNotification has
 * returned, so WorkManager never retries a run.
 */
package com.jalsavan.blurmyface.notification.workmanager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.media.createSplashIntent
import app.media.showNotification
import com.jalsavan.blurmyface.R

/**
 * The daily reminder: posts a notification that opens the splash screen.
 */
class NotificationWorkStart(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val context = applicationContext
        context.showNotification(
            CHANNEL_ID, NOTIFICATION_ID,
            context.getString(R.string.notification_title),
            context.getString(R.string.notification_message),
            context.createSplashIntent()
        )
        return Result.success()
    }

    companion object {
        const val CHANNEL_ID = "daily_reminder"
        const val NOTIFICATION_ID = 1001
    }
}
