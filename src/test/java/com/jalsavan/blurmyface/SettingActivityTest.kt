/*
 * Robolectric tests of the settings screen, which writes the chosen face option, strength and
 * fine-tone setting into AppPref. The screen shows or hides the consent and in-app rows according
 * to purchase, store and EEA flags, and opens the privacy and licence pages. The face option is
 * checked end to end by opening ImageBlurActivity afterwards and seeing which row it marks.
 * tearDown puts PurchaseService back to "not purchased" because rowsFollowPurchaseStoreAndEeaFlags
 * changes it.
 */
package com.jalsavan.blurmyface

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.media.passUriKey
import billing.PurchaseService
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.activities.ImageBlurActivity
import com.jalsavan.blurmyface.activities.LicenseDetailActivity
import com.jalsavan.blurmyface.activities.SettingActivity
import com.skydoves.powerspinner.PowerSpinnerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use calls getInstance again instead of holding an instance across tests.
     */
    private val pref get() = AppPref.getInstance()

    @After
    fun tearDown() = PurchaseService.setAnswerForTest(false, false)

    /**
     * Each call builds a fresh SettingActivity, so it reads whatever flags were set just before.
     */
    private fun open() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun tappedFaceOptionIsStoredAndMarkedInTheEditor() {
        val settings = open()
        val options = settings.findViewById<RecyclerView>(R.id.rvFaceOptions)
        options.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Tapping row 1 stores the localized "pixelate" string, not the row index.
        assertEquals(app.getString(R.string.pixelate), pref.getValue("STORE_FACE_OPTION", ""))

        val intent = Intent(app, ImageBlurActivity::class.java)
            .putExtra(passUriKey, File("target/test-data/astronaut.png").absolutePath)
        // The editor is opened on the test PNG so it can show its own option list.
        val editor = Robolectric.buildActivity(ImageBlurActivity::class.java, intent).setup().get()
        val editorOptions = editor.findViewById<RecyclerView>(R.id.rvFaceOptions)
        // Waits until at least two rows are bound so position 1 is on screen.
        waitUntil { editorOptions.adapter != null && editorOptions.childCount >= 2 }
        val black = ContextCompat.getColor(app, com.module.R.color.black)
        // The marked row is drawn in black; only the rows on screen are bound.
        val marked = (0 until editorOptions.childCount).map { editorOptions.getChildAt(it) }
            .filter { it.findViewById<TextView>(R.id.tvOption).currentTextColor == black }
            .map { editorOptions.getChildAdapterPosition(it) }
        // Only row 1, the stored option, is drawn in the marked colour.
        assertEquals(listOf(1), marked)
    }

    @Test
    fun strengthAndFineToneAreStored() {
        val settings = open()
        settings.findViewById<PowerSpinnerView>(R.id.spinnerChooseStrength).selectItemByIndex(2)
        // Spinner index 2 is stored as the value 30 under the key "STRENGHT_SELECT", spelled as
        // the code spells it.
        assertEquals(30, pref.getValue("STRENGHT_SELECT", 0))

        val switch = settings.findViewById<SwitchCompat>(R.id.switchFineTone)
        switch.performClick()
        // The default passed is true, so a missing key would fail the check rather than pass by
        // accident.
        assertFalse(pref.getValue("FINE_TONE_SWITCH", true))
        assertFalse(switch.isChecked)
    }

    @Test
    fun rowsFollowPurchaseStoreAndEeaFlags() {
        fun rows(removeAds: Boolean, store: Boolean, eea: Boolean): List<Int> {
            // Sets both the purchase answer and the stored flag, so the screen sees the same
            // purchase state from either source.
            PurchaseService.setAnswerForTest(removeAds, false)
            pref.setValue("REMOVE_ADS_KEY", removeAds)
            pref.setValue("IS_FROM_PLAY_STORE", store)
            pref.setValue("EEA_USER", eea)
            val s = open()
            // Returns the visibility of the consent row and the in-app row, in that order.
            return listOf(s.findViewById<View>(R.id.llConsent).visibility, s.findViewById<View>(R.id.llInApp).visibility)
        }
        // Consent shows only for a store install, for an EEA user and when ads are not removed;
        // the in-app row needs a store install and ads not removed.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), rows(removeAds = false, store = true, eea = true))
        assertEquals(listOf(View.GONE, View.VISIBLE), rows(removeAds = false, store = true, eea = false))
        assertEquals(listOf(View.GONE, View.GONE), rows(removeAds = false, store = false, eea = true))
        // Removing ads hides both rows even when the other two flags are true.
        assertEquals(listOf(View.GONE, View.GONE), rows(removeAds = true, store = true, eea = true))
    }

    @Test
    fun privacyOpensThePolicyOnlineAndTheNoInternetDialogOffline() {
        val settings = open()
        settings.findViewById<View>(R.id.llPrivacy).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, next.component?.className)
        // The policy address is taken from the "url" extra and then checked against what the
        // WebView loads.
        val url = next.getStringExtra("url")!!
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, next).setup().get()
        // The policy page's content root is a WebView, so its last loaded URL must equal that
        // extra.
        val page = policy.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals(url, shadowOf(page).lastLoadedUrl)

        // No active network makes the next click take the offline path.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        settings.findViewById<View>(R.id.llPrivacy).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose))
        // Offline, the click shows the no-internet dialog and starts no activity.
        assertNull(shadowOf(settings).nextStartedActivity)
    }

    @Test
    fun licencesOpenThePageThatLoadsTheLicenceHtml() {
        val settings = open()
        settings.findViewById<View>(R.id.llLicenses).performClick()
        val next = shadowOf(settings).nextStartedActivity
        assertEquals(LicenseDetailActivity::class.java.name, next.component?.className)

        val page = Robolectric.buildActivity(LicenseDetailActivity::class.java, next).setup().get()
        assertEquals(app.getString(R.string.license_credits), page.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        // The licence page loads a bundled asset, not a remote address.
        assertEquals("file:///android_asset/license/licenses.html", shadowOf(page.findViewById<WebView>(R.id.wvAll)).lastLoadedUrl)
    }
}
