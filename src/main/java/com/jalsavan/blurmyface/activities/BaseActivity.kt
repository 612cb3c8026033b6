/*
 * Base screen that sets the layout, asks for the purchase state when online, and writes the answer
 * into AppPref before calling the subclass's ActivityHost. A purchase query and a purchase launch
 * both end in onPurchaseState, so both lead to the same preference writes, token reset and
 * callback. Subclasses supply the layout id and the callback; the other methods help with ads,
 * permissions, navigation and the status bar.
 */
package com.jalsavan.blurmyface.activities

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import app.listeners.ActivityHost
import app.media.AdsHelper
import app.media.getRequiredPermissions
import app.media.isNetworkAvailable
import app.media.requestPermissions
import app.media.resetTokenIfAdsRemoved
import app.media.storagePermissionRequestCode
import billing.PurchaseService
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.datalayers.serverad.OnAdLoaded
import com.module.utils.showDialogBuyAdFree

/**
 * What every screen shares: an optional layout set as content, the ad and purchase callback, the
 * storage permissions, screen starts and the transparent status bar.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * The code sent with every permission request from this screen, against which results can be
     * matched.
     */
    val permissionRequestCode = storagePermissionRequestCode

    /**
     * Set as the content view in onCreate when not null.
     */
    abstract fun getLayoutId(): Int?

    /**
     * Told through onComplete once the purchase state is known.
     */
    abstract fun getAdCallback(): ActivityHost?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null id leaves the content for the subclass to set.
        getLayoutId()?.let { setContentView(it) }
        // The purchase state can only be asked for online.
        if (isNetworkAvailable()) applyPurchaseState()
    }

    /**
     * Asks the purchase service, keeps REMOVE_ADS_KEY and IS_PURCHASE_PENDING in line with its
     * answer, then runs the screen's callback.
     */
    fun applyPurchaseState() {
        PurchaseService.queryPurchaseState { purchased, pending -> onPurchaseState(purchased, pending) }
    }

    fun launchPurchaseFlow() {
        PurchaseService.launchPurchase(this) { purchased, pending -> onPurchaseState(purchased, pending) }
    }

    fun showBuyAdFreeDialog() {
        showDialogBuyAdFree(this) { launchPurchaseFlow() }
    }

    /**
     * The preferences are written first because resetTokenIfAdsRemoved reads REMOVE_ADS_KEY. The
     * callback is skipped once the screen is finishing or destroyed, since the answer can arrive
     * after the screen has closed.
     */
    private fun onPurchaseState(purchased: Boolean, pending: Boolean) {
        AppPref.getInstance().setValue("REMOVE_ADS_KEY", purchased)
        AppPref.getInstance().setValue("IS_PURCHASE_PENDING", pending)
        resetTokenIfAdsRemoved()
        if (!isFinishing && !isDestroyed) getAdCallback()?.onComplete()
    }

    fun setUpAds(host: OnAdLoaded) {
        AdsHelper.loadInterstitialAd(this)
        // The interstitial load starts first, and then the host learns whether ads should be shown
        // at all.
        host.adLoad(AdsHelper.shouldShowAds())
    }

    fun getPermissions(): Array<String> = getRequiredPermissions()

    fun requestRequiredPermissions() {
        requestPermissions(this, getPermissions(), permissionRequestCode)
    }

    fun launchActivity(intent: Intent, finish: Boolean = false) {
        startActivity(intent)
        // finish runs only after startActivity has been called for the next screen.
        if (finish) finish()
    }

    /**
     * Lets the layout draw under a transparent status bar; screens pad their toolbar by
     * getStatusBarHeight.
     */
    fun setTransparentStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
    }

    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // Returns 0 when the platform defines no status_bar_height dimension.
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    fun showToast(message: String, long: Boolean) {
        Toast.makeText(this, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /**
     * These flags sit in the companion object, so every screen in the process shares them until
     * the process restarts.
     */
    companion object {
        // Set while another app's screen is open for a result.
        private var awaitingResult = false
        private var appOpenAdEnabled = true

        fun setAwaitingResult(value: Boolean) {
            awaitingResult = value
        }

        fun setAppOpenAdEnabled(value: Boolean) {
            appOpenAdEnabled = value
        }
    }
}
