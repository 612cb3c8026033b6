/*
 * Registers target/device-storage, resolved against the working directory, as the external storage
 * directory, then runs the normal application startup.
 */
package com.jalsavan.blurmyface.application

import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The app under its host: a device has an external storage volume, which Robolectric lacks until
 * one is added. It is added at a fixed place before BaseApplication reads it.
 */
class TestBaseApplication : BaseApplication() {
    override fun onCreate() {
        ShadowEnvironment.addExternalDir(File("target/device-storage").absolutePath)
        super.onCreate()
    }
}
