/*
 * Launch-flow tests: where the splash screen leads when online, when offline, after a denied
 * storage permission, and when a changed status is stored along with ad data. They also check what
 * DemoActivity shows and where its skip button goes. startApp builds the splash, snaps it, then
 * runs its four-second timer and returns the splash with whatever intent it started. snap is
 * called on each screen reached so the images can be inspected after the run.
 */
package com.jalsavan.blurmyface

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import app.media.adDataFileName
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.activities.DemoActivity
import com.jalsavan.blurmyface.activities.MainActivity
import com.jalsavan.blurmyface.activities.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app as the launcher does and follows it to the next screen, writing a PNG of each
 * screen it reaches into target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun goOffline() {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the app's connectivity checks report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
    }

    /** Launches the splash screen and runs its timer out; returns the screen it started. */
    private fun startApp(): Pair<SplashActivity, android.content.Intent?> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        snap(splash, "splash")
        // Advancing four seconds runs out the splash delay so the next screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        return splash to shadowOf(splash).nextStartedActivity
    }

    @Test
    fun splashLeadsToHomeOnlineAndOffline() {
        // Granted so the splash does not stop at the permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val (splash, next) = startApp()
        assertEquals("Version 1.0.2", splash.findViewById<android.widget.TextView>(R.id.tvAppVersion).text.toString())
        assertEquals(MainActivity::class.java.name, next?.component?.className)
        // Home is built from the splash's own intent and idled so its views settle before the
        // checks.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivCamera).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ivGallery).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tvViewAll).visibility)
        snap(main, "home")

        goOffline()
        // Offline, with no changed status stored, the splash still leads home.
        assertEquals(MainActivity::class.java.name, startApp().second?.component?.className)
    }

    @Test
    fun deniedStoragePermissionShowsRationaleAndSkipGoesOn() {
        // No permission is granted here, so the splash asks for it and waits.
        val splash = startApp().first
        // The system prompt was asked for; the user denies it.
        val request = shadowOf(splash).lastRequestedPermission
        // The request uses the splash's own request code, which the callback below must match.
        assertEquals(splash.permissionRequestCode, request.requestCode)
        // The callback is called directly with a single denied result, as if the user refused.
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(android.content.pm.PackageManager.PERMISSION_DENIED))
        // A denial stops navigation; the rationale dialog is shown instead.
        assertNull(shadowOf(splash).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tvSkip).performClick()
        // Skip in the rationale dialog continues to home without the permission.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
    }

    @Test
    fun offlineWithChangedStatusOpensDemo() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        goOffline()
        // The changed-status flag together with the stored ad data sends the offline splash to the
        // demo screen instead of home.
        AppPref.getInstance().setValue("isStatusChanged", true)
        File(app.filesDir, adDataFileName).writeText(
            """{"changeStatus":{"description":"Try our new app","buttonText":"first##second","playStoreUrl":"market://details?id=x"}}"""
        )
        val next = startApp().second
        assertEquals(DemoActivity::class.java.name, next?.component?.className)

        val demo = Robolectric.buildActivity(DemoActivity::class.java, next).setup().get()
        snap(demo, "demo")
        assertEquals("Try our new app", demo.findViewById<android.widget.TextView>(R.id.tvDescription).text.toString())
        assertEquals("first", demo.findViewById<android.widget.TextView>(R.id.tvButtonTextFirst).text.toString())
        assertEquals("second", demo.findViewById<android.widget.TextView>(R.id.tvNavigate).text.toString())
        demo.findViewById<View>(R.id.tvSkip).performClick()
        val home = shadowOf(demo).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        // Home opened from the demo carries comeFromDemo set to true.
        assertTrue(home.getBooleanExtra("comeFromDemo", false))
    }

    private fun snap(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Before layout the decor view can measure 0×0, and createBitmap rejects a zero size, so
        // each dimension is at least 1.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // target/screens is created if missing; each screen overwrites its earlier PNG of the same
        // name.
        val dir = File("target/screens").apply { mkdirs() }
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
