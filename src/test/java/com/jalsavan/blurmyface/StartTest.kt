package com.jalsavan.blurmyface

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.jalsavan.blurmyface.activities.MainActivity
import com.jalsavan.blurmyface.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher does and follows it to the home screen, writing a PNG of each
 * screen it reaches into target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashLeadsToHome() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        snap(splash, "splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))

        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(main.findViewById<View>(R.id.ivCamera))
        snap(main, "home")
    }

    private fun snap(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
