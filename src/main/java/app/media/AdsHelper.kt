/*
 * Places AdMob ads after checking stored preferences. Banner and medium-rectangle requests both go
 * through loadAdView. loadAdView clears the container, then either hides it or fills it with a new
 * AdView whose listener shows or hides it when loading ends. Interstitials live in one shared
 * field: loadInterstitialAd fills it and showInterstitialAd displays and empties it, so each
 * loaded ad shows at most once.
 */
package app.media

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Banner, native and interstitial ads. Ads are shown only to store installs that have not removed
 * them; a container whose ad fails to load is hidden.
 */
object AdsHelper {
    private const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
    private var interstitialAd: InterstitialAd? = null

    fun shouldShowAds(): Boolean {
        val pref = AppPref.getInstance()
        // Both fallbacks are false, so ads appear only when IS_FROM_PLAY_STORE is stored as true
        // and REMOVE_ADS_KEY is not true.
        return !pref.getValue("REMOVE_ADS_KEY", false) && pref.getValue("IS_FROM_PLAY_STORE", false)
    }

    fun loadBannerAd(activity: Activity, container: ViewGroup) {
        loadAdView(activity, container, AdSize.BANNER)
    }

    fun loadNativeAd(activity: Activity, container: ViewGroup) {
        // This is an AdView of size MEDIUM_RECTANGLE, 300 by 250 dp, not a native ad format.
        loadAdView(activity, container, AdSize.MEDIUM_RECTANGLE)
    }

    private fun loadAdView(activity: Activity, container: ViewGroup, size: AdSize) {
        // Clearing first keeps repeated calls from stacking AdViews in the same container.
        container.removeAllViews()
        if (!shouldShowAds()) {
            container.visibility = View.GONE
            return
        }
        val adView = AdView(activity)
        adView.setAdSize(size)
        adView.adUnitId = AD_UNIT_ID
        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                container.visibility = View.VISIBLE
            }

            override fun onAdFailedToLoad(loadError: LoadAdError) {
                container.visibility = View.GONE
            }
        }
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }

    fun loadInterstitialAd(activity: Activity) {
        // Only an ad that has finished loading blocks a new load; while a request is pending the
        // field is still null, so another call starts a second request.
        if (!shouldShowAds() || interstitialAd != null) return
        InterstitialAd.load(activity, AD_UNIT_ID, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(loadError: LoadAdError) {
                    interstitialAd = null
                }
            })
    }

    fun showInterstitialAd(activity: Activity) {
        // With no ad loaded nothing shows. The field is cleared either way, and a new ad comes
        // only from another call to loadInterstitialAd.
        interstitialAd?.show(activity)
        interstitialAd = null
    }
}
