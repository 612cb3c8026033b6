/*
 * Runs the launch screen. It records purchase and install-source flags in AppPref, then starts
 * init. This happens at once, or, when there is network, ads aren't ready and ads aren't removed,
 * later through the ActivityHost onComplete callback. init arms a CountDownTimer and, when ads are
 * enabled, loads an interstitial. Whichever comes first (ad loaded, ad failure plus 3000 ms, or
 * timer end) calls checkPermissionsAndProceed, which either requests permissions or calls
 * proceedToNextScreen. The leaving flag separates a deliberate exit from a back press or stop,
 * which end the process.
 */
package com.jalsavan.blurmyface.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import app.databinding.SplashBinding
import app.media.AdsHelper
import app.media.dismissPermissionDialog
import app.media.hasPermissions
import app.media.isInstalledFromStore
import app.media.isNetworkAvailable
import app.media.openAppSettings
import app.media.requestPermissions
import app.media.shouldShowPermissionRationale
import app.media.showPermissionDialog
import com.common.module.storage.AppPref
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.jalsavan.blurmyface.R
import app.listeners.ActivityHost

class SplashActivity : BaseActivity(), ActivityHost {
    private lateinit var binding: SplashBinding
    private var splashTimer: CountDownTimer? = null
    private var interstitialAd: InterstitialAd? = null
    /**
     * Guards proceedToNextScreen so the timer, the ad callbacks and the permission results launch
     * the next screen at most once.
     */
    private var proceeded = false
    private var delayMillis: Int = 0
    /**
     * True once the screen ends on purpose (next screen or app settings); while false, onStop and
     * onBackPressed end the process.
     */
    private var leaving: Boolean = false
    /**
     * Set once the system permission prompt is shown, so later timer or ad callbacks don't show it
     * again; the flow then continues only through onRequestPermissionsResult or onActivityResult.
     */
    private var permissionRequested: Boolean = false

    override fun getAdCallback(): ActivityHost? = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // applyPurchaseState runs when ads are removed, or when they aren't but a purchase is
        // pending.
        if (!AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            if (AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)) {
                applyPurchaseState()
            }
        } else {
            applyPurchaseState()
        }
        // Stored now because configureDelay and proceedToNextScreen read it later.
        AppPref.getInstance().setValue("IS_FROM_PLAY_STORE", isInstalledFromStore())
        if (!isNetworkAvailable()) {
            init()
        } else {
            // With network but ads not ready yet, wait for onComplete() to start the splash
            if (!AdsHelper.shouldShowAds() && !AppPref.getInstance()
                    .getValue("REMOVE_ADS_KEY", false)
            ) {
                // Returning here leaves the timer unarmed; only onComplete starts the splash.
                return
            }
            init()
        }
    }

    override fun onComplete() {
        init()
    }

    private fun loadInterstitialAd() {
        if (AdsHelper.shouldShowAds()) {
            val adRequest = AdRequest.Builder().build()

            // The load result takes over from the timer: success proceeds at once, and failure
            // proceeds after 3000 ms. Both cancel the timer so its onFinish doesn't also fire.
            InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        interstitialAd = ad
                        cancelTimer()
                        checkPermissionsAndProceed()
                    }

                    override fun onAdFailedToLoad(loadError: LoadAdError) {
                        interstitialAd = null
                        cancelTimer()
                        Handler(
                            Looper.getMainLooper()
                        ).postDelayed({
                            cancelTimer()
                            checkPermissionsAndProceed()
                        }, 3000)
                    }
                })
        }
    }

    private fun checkPermissionsAndProceed() {
        if (permissionRequested) return
        // An empty permission list skips the request entirely.
        val shouldCheckPermissions = getPermissions().isNotEmpty()
        if (!shouldCheckPermissions) {
            proceedToNextScreen()
            return
        }
        if (hasPermissions(this, getPermissions())) {
            proceedToNextScreen()
        } else {
            permissionRequested = true
            // Closes any open rationale dialog before the system prompt appears.
            dismissPermissionDialog()
            requestRequiredPermissions()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == permissionRequestCode) {
            val grantedPermissions = ArrayList<String>()
            grantResults.forEachIndexed { index, result ->
                if (result == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions.add(permissions[index])
                }
            }
            // Proceeds only if every returned entry was granted; for example, 2 results with 1
            // granted gives 1 against 2 and shows the rationale. An empty result array matches
            // sizes but does nothing.
            if (grantedPermissions.size == grantResults.size) {
                if (grantResults.isNotEmpty()) {
                    proceedToNextScreen()
                }
            } else {
                showPermissionRationale(
                    requestCode,
                    getString(R.string.contact_permission_msg),
                    getString(R.string.allow_read_phone_state_permission_text_2)
                )
            }
        }
    }

    override fun getLayoutId(): Int? {
        return null
    }

    private fun proceedToNextScreen() {
        if (proceeded) return
        proceeded = true
        // Offline with isStatusChanged set opens DemoActivity; any other case opens MainActivity
        // through launchActivity.
        if (!isNetworkAvailable() && AppPref.getInstance()
                .getValue("isStatusChanged", false)
        ) {
            startActivity(Intent(this@SplashActivity, DemoActivity::class.java))
            finish()
        } else {
            launchActivity(
                Intent(
                    this, MainActivity::class.java
                )
            )
        }

        // The interstitial is shown only for store installs, and only if one has loaded; a null ad
        // is skipped.
        if (AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            interstitialAd?.show(this)
        }
        // Set before finish so the following onStop doesn't end the process.
        leaving = true
        finish()
    }

    private fun configureDelay(
    ) {
        // Example: ads not removed, online and a store install gives 2500 * 6 = 15000 ms. Removed
        // ads, no network or a non-store install each give 3000 ms.
        delayMillis = if (AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)) {
            3000
        } else {
            2500 * 6
        }
        if (!isNetworkAvailable()) {
            delayMillis = 3000
        }
        if (!AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)) {
            delayMillis = 3000
        }
    }

    private fun setVersionText() {
        binding.tvAppVersion.text = "${getString(R.string.version)}1.0.2"
    }

    /**
     * Show a permission rationale dialog to the user if some of the required permissions are denied.
     */
    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        dismissPermissionDialog()
        // On allow, if the system will no longer show a rationale, app settings open and leaving
        // is set so onStop doesn't exit; the return comes through onActivityResult. Otherwise the
        // permissions are requested again.
        showPermissionDialog(
            this, title, message, allowListener = {
                if (!shouldShowPermissionRationale(
                        this, getPermissions()
                    )
                ) {
                    openAppSettings(requestCode)
                    leaving = true
                } else {
                    requestPermissions(this, getPermissions(), requestCode)
                }
            }, skipListener = {
                // Always proceed; user chose not to grant permissions
                proceedToNextScreen()
            })
    }

    private fun init() {
        // App-open ads stay off while the splash is showing.
        BaseActivity.setAppOpenAdEnabled(false)
        setVersionText()
        loadInterstitialAd()
        // Must run before the timer is built, since the timer length is read from delayMillis.
        configureDelay()
        splashTimer = object : CountDownTimer((delayMillis).toLong(),
            1000
        ) {
            // Ticks every 1000 ms do nothing; only onFinish moves the flow on.
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                checkPermissionsAndProceed()
            }
        }
        splashTimer?.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from app settings, the permissions are checked again; if they're still missing, the
        // rationale dialog repeats.
        if (requestCode == permissionRequestCode) {
            if (!hasPermissions(this, getPermissions())) {
                showPermissionRationale(
                    requestCode,
                    getString(R.string.contact_permission_msg),
                    getString(R.string.allow_read_phone_state_permission_text_2)
                )
            } else {
                proceedToNextScreen()
            }
        }
    }

    private fun exitApp() {
        // Ends the whole process, not only this screen.
        moveTaskToBack(true)
        finish()
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    private fun cancelTimer() {
        splashTimer?.cancel()
        // Cleared after cancel, so later calls find no timer and do nothing.
        splashTimer = null
    }

    override fun onBackPressed() {
        // A back press during the splash ends the app unless the screen is already leaving.
        if (!leaving) exitApp()
        super.onBackPressed()
    }

    override fun onStop() {
        // Any stop while not leaving, such as switching away, ends the app; this is why the
        // settings path sets leaving first.
        if (!leaving) exitApp()
        super.onStop()
    }
}
