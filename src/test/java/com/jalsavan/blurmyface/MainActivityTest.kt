/*
 * Robolectric tests of the home screen, which lists saved work, shows or hides the remove-ads
 * icon, opens the editor from a gallery pick or a camera shot, links to My Work and schedules the
 * daily notification. Before each test, image-read permission is granted and blurFaceDir is
 * emptied. After each test, PurchaseService is set back to "not purchased". startHome goes through
 * SplashActivity so the purchase state is written to AppPref before MainActivity reads it. listed
 * reads MainActivity's private image list to check order, and waitUntil polls until asynchronous
 * loading has updated the views.
 */
package com.jalsavan.blurmyface

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.media.blurFaceDir
import app.media.comeFromHomeKey
import app.media.passUriKey
import app.media.workListUpdatedAction
import billing.PurchaseService
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.activities.ImageBlurActivity
import com.jalsavan.blurmyface.activities.MainActivity
import com.jalsavan.blurmyface.activities.MyWorkActivity
import com.jalsavan.blurmyface.activities.SplashActivity
import com.jalsavan.blurmyface.datalayers.model.ImagesModel
import com.jalsavan.blurmyface.notification.workmanager.NotificationWorkStart
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The folder the home list is loaded from; setUp empties it so files left by another test do
     * not change the counts.
     */
    private val saved = File(blurFaceDir)

    @Before
    fun setUp() {
        // Granting READ_MEDIA_IMAGES up front lets the splash screen move on instead of stopping
        // at the permission rationale.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        saved.deleteRecursively()
        // mkdirs after the delete leaves the folder present but empty, which is the state the
        // empty-view test expects.
        saved.mkdirs()
    }

    @After
    fun tearDown() {
        // Resets the purchase answer, because one test sets it to purchased and that must not leak
        // into later tests that expect the icon or a four-item cap.
        PurchaseService.setAnswerForTest(false, false)
    }

    /** Six saved images, image0.jpg the oldest and image5.jpg the newest. */
    private fun saveSixImages() {
        for (i in 0 until 6) {
            // Each file gets one byte and a modified time of (i + 1) × 1,000,000 ms, so image0 is
            // at 1,000,000 and image5 at 6,000,000; a higher index is always newer.
            File(saved, "image$i.jpg").apply { writeBytes(byteArrayOf(1)); setLastModified(1_000_000L * (i + 1)) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun listed(main: MainActivity): List<String> {
        // Reads the private field "images" by reflection, so renaming that field breaks this
        // helper rather than the assertions.
        val field = MainActivity::class.java.getDeclaredField("images").apply { isAccessible = true }
        // Each model's URI path is reduced to its file name so the order can be compared against
        // "imageN.jpg" strings; a URI without a path throws here.
        return (field.get(main) as List<ImagesModel>).map { File(it.imageUri.path!!).name }
    }

    /** Home as the app reaches it: through the splash screen, which applies the purchase state. */
    private fun startHome(): MainActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the main looper by four seconds runs out the splash delay, so the splash has
        // started its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // MainActivity is built from the exact intent the splash started, so any extras the splash
        // adds are present.
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
    }

    @Test
    fun homeListsTheFourNewestUntilAdsAreRemoved() {
        saveSixImages()
        val main = startHome()
        // With six files and no purchase, the adapter settles at four items: the cap applies even
        // when more files exist.
        waitUntil { main.findViewById<RecyclerView>(R.id.rvMyWork).adapter?.itemCount == 4 }
        // Newest first: modified times 6,000,000 down to 3,000,000, so image1 and image0 are the
        // two dropped.
        assertEquals(listOf("image5.jpg", "image4.jpg", "image3.jpg", "image2.jpg"), listed(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.clEmptyView).visibility)

        PurchaseService.setAnswerForTest(true, false)
        // A second start through the splash picks up the new "purchased" answer and stores it
        // before home loads.
        val purchased = startHome()
        assertTrue(AppPref.getInstance().getValue("REMOVE_ADS_KEY", false))
        // Once REMOVE_ADS_KEY is true, all six files are listed and the buy icon is hidden.
        waitUntil { purchased.findViewById<RecyclerView>(R.id.rvMyWork).adapter?.itemCount == 6 }
        assertEquals(View.GONE, purchased.findViewById<View>(R.id.ivInApp).visibility)
    }

    @Test
    fun emptyFolderShowsEmptyViewAndBroadcastReloads() {
        val main = startHome()
        // An empty folder shows the empty view and hides the list.
        waitUntil { main.findViewById<View>(R.id.clEmptyView).visibility == View.VISIBLE }
        assertEquals(View.GONE, main.findViewById<View>(R.id.rvMyWork).visibility)

        // Files written after home has loaded are not seen until the list-updated broadcast
        // arrives.
        saveSixImages()
        // The package is set so the broadcast is delivered only within this app.
        main.sendBroadcast(Intent(workListUpdatedAction).setPackage(main.packageName))
        waitUntil { main.findViewById<View>(R.id.rvMyWork).visibility == View.VISIBLE }
        // The reload keeps the four-item cap.
        assertEquals(4, listed(main).size)
    }

    @Test
    fun removeAdsIconFollowsPurchaseAndStoreAndNeedsNetwork() {
        val main = startHome()
        // The stand-in answers "not purchased"; not a store install, so the icon is hidden.
        assertFalse(AppPref.getInstance().getValue("REMOVE_ADS_KEY", true))
        // The icon is hidden for a non-store install even though ads are not removed.
        assertEquals(View.GONE, main.findViewById<View>(R.id.ivInApp).visibility)

        // Marks the install as coming from the store; MainActivity is then built directly, without
        // the splash.
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", true)
        val fromStore = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets posted work set the icon's visibility before it is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, fromStore.findViewById<View>(R.id.ivInApp).visibility)

        // Online: the buy dialog; its purchase flow reaches the stand-in store, which answers unpaid.
        fromStore.findViewById<View>(R.id.ivInApp).performClick()
        // Confirming in the buy dialog starts the purchase flow; since the answer stays unpaid,
        // the key stays false and the icon stays visible.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDialogConfirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AppPref.getInstance().getValue("REMOVE_ADS_KEY", true))
        assertEquals(View.VISIBLE, fromStore.findViewById<View>(R.id.ivInApp).visibility)

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes the connectivity check report offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        fromStore.findViewById<View>(R.id.ivInApp).performClick()
        // Offline, the same click shows the no-internet dialog, recognised by its ivClose view,
        // instead of the buy dialog.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose))
    }

    @Test
    fun pickedImageIsCopiedAndOpenedInTheEditorOtherTypesAreNot() {
        // Three known bytes in the cache dir, where PickerProvider serves files from, so the copy
        // can be compared byte for byte.
        val photo = File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        Robolectric.setupContentProvider(PickerProvider::class.java, "picker")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Each pick clicks the gallery button, takes the launched pick intent and clears the
        // queue, so later checks see only what the result handling starts.
        val pick = {
            main.findViewById<View>(R.id.ivGallery).performClick()
            shadowOf(main).nextStartedActivityForResult.also { shadowOf(main).clearNextStartedActivities() }
        }
        val first = pick()
        assertEquals(Intent.ACTION_PICK, first.intent.action)
        assertEquals("image/*", first.intent.type)
        // A result whose provider type is text/plain is rejected and starts nothing.
        shadowOf(main).receiveResult(first.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picker/a.txt")))
        assertNull(shadowOf(main).nextStartedActivity)

        // A URI the provider types as image/jpeg is copied and the editor is opened on the copy.
        shadowOf(main).receiveResult(pick().intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picker/photo.jpg")))
        val editor = shadowOf(main).nextStartedActivity
        assertEquals(ImageBlurActivity::class.java.name, editor.component?.className)
        val copy = File(editor.getStringExtra(passUriKey)!!)
        // The editor receives a new file path, not the picked file, with identical bytes.
        assertTrue(copy.absolutePath != photo.absolutePath)
        assertArrayEquals(photo.readBytes(), copy.readBytes())
    }

    @Test
    fun cameraShotOpensTheEditorAndViewAllOpensMyWork() {
        // The controller is kept so the same activity can be recreated later in the test.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        var main = home.get()
        // Clears anything started during setup so the next check sees only the camera click.
        shadowOf(main).clearNextStartedActivities()
        // Without a camera app the button launches nothing.
        main.findViewById<View>(R.id.ivCamera).performClick()
        // With no activity able to handle ACTION_IMAGE_CAPTURE, the click starts nothing.
        assertNull(shadowOf(main).nextStartedActivityForResult)

        // Registers a fake camera app so the capture intent now resolves.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { name = "Camera"; applicationInfo = ApplicationInfo().apply { packageName = "camera" } }
        })
        main.findViewById<View>(R.id.ivCamera).performClick()
        val capture = shadowOf(main).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The output target is a content URI of the app's "<package>.provider" FileProvider, not a
        // raw file path.
        assertEquals("${main.packageName}.provider", output.authority)
        shadowOf(main).clearNextStartedActivities()

        // Home is recreated while the camera app is open.
        main = home.recreate().get()
        // The result is dispatched to the recreated activity with the original request code; the
        // editor still opens on the file named by the output URI's last segment, so the target
        // survives recreation.
        main.activityResultRegistry.dispatchResult(capture.requestCode, Activity.RESULT_OK, null)
        val editor = shadowOf(main).nextStartedActivity
        assertEquals(ImageBlurActivity::class.java.name, editor.component?.className)
        assertEquals(output.lastPathSegment, File(editor.getStringExtra(passUriKey)!!).name)

        main.findViewById<View>(R.id.tvViewAll).performClick()
        val myWork = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(MyWorkActivity::class.java.name, myWork.component?.className)
        // My Work is started for a result and marked as coming from home, which changes its back
        // behaviour.
        assertTrue(myWork.getBooleanExtra(comeFromHomeKey, false))
    }

    @Test
    fun homeSchedulesTheDailyNotificationWhichOpensSplash() {
        val workManager = WorkManager.getInstance(app)
        val name = NotificationWorkStart::class.java.name
        // Cancels the notification work and waits, so only work enqueued by this start is counted.
        workManager.cancelUniqueWork(name).result.get()
        // At 22:30 the next window is 9:00 the next morning.
        val zone = TimeZone.getDefault()
        val day = Duration.ofDays(1).toMillis()
        // Computes a zone offset that makes local time 22:30 right now. For example, at 10:00 UTC
        // the raw offset is (22:30 − 10:00) mod 24h = 12h30m.
        val offset = Math.floorMod(Duration.ofMinutes(22 * 60 + 30).toMillis() - System.currentTimeMillis() % day, day)
        // Offsets above 12h are folded into the negative range, so 12h30m becomes −11h30m. Local
        // time is then 10:00 − 11:30 = 22:30 on the previous day.
        TimeZone.setDefault(SimpleTimeZone((if (offset > day / 2) offset - day else offset).toInt(), "evening"))
        // The default zone is restored in finally even if starting home throws, so other tests
        // keep the real zone.
        try { startHome() } finally { TimeZone.setDefault(zone) }
        val pending = workManager.getWorkInfosForUniqueWork(name).get().filter { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(1, pending.size)
        // 22:30 to 09:00 is 10h30m; the 10–11 hour range allows for time passing while the test
        // runs.
        assertTrue(pending[0].initialDelayMillis in Duration.ofHours(10).toMillis()..Duration.ofHours(11).toMillis())

        // Runs the worker once directly instead of waiting for the scheduled delay.
        workManager.enqueue(OneTimeWorkRequest.Builder(NotificationWorkStart::class.java).build())
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        waitUntil { notifications.allNotifications.isNotEmpty() }
        val notification: Notification = notifications.allNotifications[0]
        // The notification's content intent must open the splash screen.
        val opened = shadowOf(notification.contentIntent).savedIntent
        assertEquals(SplashActivity::class.java.name, opened.component?.className)
        assertEquals(app.getString(R.string.notification_title), shadowOf(notification).contentTitle)
    }

    /** A picker's content provider: photo.jpg is an image, anything else plain text. */
    class PickerProvider : ContentProvider() {
        override fun onCreate() = true
        /**
         * The type is decided only by the ".jpg" suffix, so "a.txt" is reported as text/plain and
         * home rejects it.
         */
        override fun getType(uri: Uri) = if (uri.path!!.endsWith(".jpg")) "image/jpeg" else "text/plain"
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
