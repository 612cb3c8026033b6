/*
 * Builds the settings screen, a list of rows for updates, licenses, privacy, consent, rating,
 * sharing and buying ad-free, plus three persisted preferences: a face option list, a strength
 * spinner and a fine tone switch. onCreate must assign the view binding before init() runs,
 * because every setup step reads it. Each preference is read from AppPref when the screen opens
 * and written back at once when the user changes it. Row clicks all go through the single onClick
 * dispatcher. onComplete reapplies the ad, consent and in-app visibility rules whenever it is
 * called.
 */
package com.jalsavan.blurmyface.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.databinding.SettingsBinding
import app.media.AdsHelper
import app.media.isNetworkAvailable
import app.media.openPlayStoreListing
import app.media.shareAppLink
import app.media.showBuyAdFreePendingDialog
import app.media.showInternetConnectionDialog
import app.media.showUpdateCheckDialog
import app.ui.adapters.FaceOptionsAdapter
import com.common.module.activity.PrivacyPolicyActivity
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.FaceOptionsModel
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import app.listeners.ActivityHost
import app.listeners.FaceOptionsListener

class SettingActivity : BaseActivity(), ActivityHost, View.OnClickListener,
    FaceOptionsListener {
    /**
     * Holds exactly five entries in a fixed order, built once by setupFaceOptions; the adapter is
     * given this same list.
     */
    private val faceOptions = ArrayList<FaceOptionsModel>()
    private var faceOptionsAdapter: FaceOptionsAdapter? = null

    private lateinit var binding:SettingsBinding

    /**
     * Mirrors the switch state so toggleFineTone can flip it without reading the view.
     */
    private var fineToneEnabled = false


    private fun init() {
        setTransparentStatusBar()
        binding.includeToolbar.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0)

        binding.includeToolbar.ivEnd.visibility = View.VISIBLE
        binding.includeToolbar.tvToolbarTitle.text = getString(R.string.settings)
        binding.includeToolbar.ivEnd.setImageResource(R.drawable.ic_back)

        val removeAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)!!

        // Net effect: the in-app row stays visible only when ads are not removed and
        // IS_FROM_PLAY_STORE is true. Consent also needs EEA_USER (checked below). Example: not
        // removed, from Play Store, not EEA gives in-app shown and consent hidden.
        if (!removeAds) {
            val isFromPlayStore = AppPref.getInstance().getValue("IS_FROM_PLAY_STORE", false)!!

            if (!isFromPlayStore) {
                // If not from Play Store, hide Consent and In-App IAP options
                binding.llConsent.visibility = View.GONE
                binding.llInApp.visibility = View.GONE
            }
        } else {
            // User removed ads so hide consent and IAP option
            binding.llConsent.visibility = View.GONE
            binding.llInApp.visibility = View.GONE
        }

        val isEeaUser = AppPref.getInstance().getValue("EEA_USER", false)
        if (!isEeaUser) {
            // Not in EEA: hide consent settings
            binding.llConsent.visibility = View.GONE
        }


        AdsHelper.loadBannerAd(this, binding.includeRlAds.rootLayout)
        AdsHelper.loadInterstitialAd(this)

        setClickListeners()

        setupFaceOptions()

        setupFineTone()

        setupStrengthSpinner()
    }

    private fun setClickListeners() {
        binding.includeToolbar.ivEnd.setOnClickListener(this)
        binding.llCheckUpdate.setOnClickListener(this)
        binding.llLicenses.setOnClickListener(this)
        binding.llPrivacy.setOnClickListener(this)
        binding.llConsent.setOnClickListener(this)
        binding.llRateApp.setOnClickListener(this)
        binding.llShareApp.setOnClickListener(this)
        binding.llInApp.setOnClickListener(this)
        binding.switchFineTone.setOnClickListener(this)
    }

    private fun setupFaceOptions() {

        // The labels here are the same strings restoreSelectedFaceOption compares against, so
        // order and wording must stay in step with it.
        faceOptions.add(FaceOptionsModel(getString(R.string.blur), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.pixelate), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.color), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.emoji), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.none), false))

        // Runs before the adapter is created so the first draw already shows the saved choice.
        restoreSelectedFaceOption()

        faceOptionsAdapter = FaceOptionsAdapter(this, this, faceOptions)
        binding.rvFaceOptions.adapter = faceOptionsAdapter
    }

    private fun setupStrengthSpinner() {
        // The stored value is an Int, shown as text; on first run this is 50.
        val strength = AppPref.getInstance().getValue("STRENGHT_SELECT", 50)
        binding.spinnerChooseStrength.setText(strength.toString())
        binding.spinnerChooseStrength.setOnSpinnerItemSelectedListener<String> { oldIndex, oldItem, newIndex, newItem ->
            AppPref.getInstance().setValue("STRENGHT_SELECT", newItem.toInt())
            binding.spinnerChooseStrength.text = newItem
        }

        // Close the dropdown when touching outside of it
        binding.spinnerChooseStrength.setOnSpinnerOutsideTouchListener { view, motionEvent ->
            binding.spinnerChooseStrength.dismiss()
        }
    }

    private fun setupFineTone() {
        // Defaults to true when nothing has been saved yet.
        fineToneEnabled = AppPref.getInstance().getValue("FINE_TONE_SWITCH", true)
        binding.switchFineTone.isChecked = fineToneEnabled
    }

    /**
     * Marks every option whose label equals the saved string and clears the rest. Example: saved
     * value is the pixelate string, so only the second entry is selected. With nothing saved, the
     * blur label is used, so the first entry is selected. If the saved string matches no label,
     * none is selected.
     */
    private fun restoreSelectedFaceOption() {
        val selectedOption = AppPref.getInstance().getValue(
            "STORE_FACE_OPTION",
            getString(R.string.blur)
        )
        faceOptions.forEach { option ->
            option.selected = selectedOption.equals(option.option)
        }
    }

    /**
     * Persists first and then recomputes the flags from storage, so the list always matches what
     * is saved; the adapter then gets the updated list.
     */
    override fun onOptionSelected(option: FaceOptionsModel) {
        AppPref.getInstance().setValue("STORE_FACE_OPTION", option.option)
        restoreSelectedFaceOption()
        faceOptionsAdapter?.setOptions(faceOptions)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        AdsHelper.showInterstitialAd(this)
    }

    private fun openLicenses() {
        launchActivity(Intent(this, LicenseDetailActivity::class.java))
    }

    /**
     * The close icon, the rows and the switch all share this one dispatcher, which matches on view
     * id. Ids not listed here are ignored.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivEnd -> {
                onBackPressed()
            }

            R.id.llCheckUpdate -> {
                showUpdateCheckDialog()
            }

            R.id.llLicenses -> {
                openLicenses()
            }

            R.id.llShareApp -> {
                val message = getString(R.string.share_app_message)
                shareAppLink(message)
            }

            R.id.llPrivacy -> {
                onPrivacyClicked()
            }

            R.id.llConsent -> {
                openConsentSettings()
            }

            R.id.llRateApp -> {
                showRateAppDialog(this) { onRateAppClicked(this, it) }
            }

            R.id.llInApp -> {
                // Checked before showing the purchase dialog; without a connection, only the
                // internet dialog appears.
                if (isNetworkAvailable()) {
                    showDialogBuyAdFree(this) { onBuyAdFreeClicked(this, it) }
                } else {
                    showInternetConnectionDialog()
                }
            }

            R.id.switchFineTone -> {
                toggleFineTone()
            }
        }
    }

    /**
     * The click has already changed the switch visually. Setting isChecked from the flipped field
     * keeps the view, the field and the stored value in agreement.
     */
    private fun toggleFineTone() {
        if (fineToneEnabled) {
            fineToneEnabled = false
            AppPref.getInstance().setValue("FINE_TONE_SWITCH", fineToneEnabled)
            binding.switchFineTone.isChecked = fineToneEnabled
        } else {
            fineToneEnabled = true
            AppPref.getInstance().setValue("FINE_TONE_SWITCH", fineToneEnabled)
            binding.switchFineTone.isChecked = fineToneEnabled
        }
    }

    private fun onRateAppClicked(activity: SettingActivity, view: View) =
        activity.openPlayStoreListing()

    private fun onBuyAdFreeClicked(activity: SettingActivity, view: View) =
        activity.launchPurchaseFlow()

    private fun openPrivacyPolicyPage() {
        val intent = Intent(this, PrivacyPolicyActivity::class.java)
        intent.putExtra("url", "http://policy.example:8081/consent/policy/app")
        startActivity(intent)
    }

    /**
     * Needs a connection. With ads not removed it shows the buy ad-free dialog; otherwise it just
     * hides the consent row.
     */
    private fun openConsentSettings() {
        if (isNetworkAvailable()) {

            val isUserRemovedAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY",false)!!
            if (!isUserRemovedAds){
                showBuyAdFreeDialog()
            }else{
                binding.llConsent.visibility = View.GONE
            }
        } else {
            showInternetConnectionDialog()
        }
    }

    private fun onPrivacyClicked() {
        if (isNetworkAvailable()) {
            openPrivacyPolicyPage()
        } else {
            showInternetConnectionDialog()
        }
    }

    /**
     * Returns this activity, so its onComplete is the callback used for ad events.
     */
    override fun getAdCallback(): ActivityHost? {
        return this
    }

    /**
     * Returns null; the content view comes from the binding set in onCreate.
     */
    override fun getLayoutId(): Int? {
        return null
    }

    /**
     * When ads should not show, the banner container and the consent row are hidden together. The
     * in-app row is hidden separately when REMOVE_ADS_KEY is set. A purchase flagged as still
     * pending reopens the pending dialog each time this runs.
     */
    override fun onComplete() {
        if (AdsHelper.shouldShowAds()) {
            AdsHelper.loadBannerAd(this, binding.includeRlAds.rootLayout)
        } else {
            binding.includeRlAds.rootLayout.visibility = View.GONE
            binding.llConsent.visibility = View.GONE
        }

        val isUserRemovedAds = AppPref.getInstance().getValue("REMOVE_ADS_KEY", false)!!
        if (isUserRemovedAds) {
            binding.llInApp.visibility = View.GONE
        }

        val isPurchaseStillPending = AppPref.getInstance().getValue("IS_PURCHASE_PENDING", false)!!
        if (isPurchaseStillPending) {
            showBuyAdFreePendingDialog(this)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before init(), since binding is lateinit and init() touches it immediately.
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()

    }
}
