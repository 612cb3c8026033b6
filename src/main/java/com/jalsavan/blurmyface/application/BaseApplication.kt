/*
 * Sets up process-wide state when the app starts. It publishes the instance through the
 * companion's app property first, then initialises AppPref and stores the screen size, and it
 * gives WorkManager a default configuration.
 */
package com.jalsavan.blurmyface.application

import android.app.Application
import androidx.work.Configuration
import app.media.storeScreenSize
import com.common.module.storage.AppPref

/**
 * Prepares what the screens read first: the app instance, AppPref and the screen width that every
 * dialog is sized from. WorkManager initialises on demand from the configuration given here.
 */
open class BaseApplication : Application(), Configuration.Provider {
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        app = this
        AppPref.init(this)
        storeScreenSize()
    }

    companion object {
        /**
         * Because this is lateinit, reading app before onCreate has assigned it throws.
         */
        lateinit var app: BaseApplication
    }
}
