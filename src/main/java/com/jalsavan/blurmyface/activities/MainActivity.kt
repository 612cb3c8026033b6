/*
 * Home screen that lists the newest images in blurFaceDir and starts a new blur from the camera or
 * the gallery, handing a local file path to ImageBlurActivity under passUriKey. Permission results
 * either continue through handlePermissionResult or show a rationale dialog, which can send the
 * user to the app's settings screen; each settings launcher rechecks the permissions on return and
 * resumes the pending action. The image list is built on an IO coroutine and copied into the
 * shared images list on Main, and a broadcast receiver or a return through myWorkLauncher reloads
 * it. AppPref flags decide whether ads, the remove-ads icon, the pending-purchase dialog and the
 * demo redirect appear.
 */
package com.jalsavan.blurmyface.activities

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.media.AdsHelper
import app.media.isNetworkAvailable
import app.media.minutesUntilNextWindow
import app.media.openPlayStoreListing
import app.media.sortByLastModified
import app.media.blurFaceDir
import app.media.comeFromHomeKey
import app.media.myWorkRequestCode
import app.media.dismissPermissionDialog
import app.media.getRequiredPermissions
import app.media.hasPermissions
import app.media.newImageDir
import app.media.passUriKey
import app.media.cameraRequestCode
import app.media.requestPermissions
import app.media.shouldShowPermissionRationale
import app.media.showBuyAdFreePendingDialog
import app.media.showInternetConnectionDialog
import app.media.showPermissionDialog
import app.media.workListUpdatedAction
import app.ui.adapters.ImagesAdapter
import app.databinding.MainBinding
import com.common.module.storage.AppPref
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.ImagesModel
import com.jalsavan.blurmyface.datalayers.serverad.OnAdLoaded
import com.jalsavan.blurmyface.notification.workmanager.NotificationWorkStart
import com.module.activities.ExitActivity
import com.module.utils.showDialogBuyAdFree
import com.module.utils.showRateAppDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import app.listeners.ActivityHost
import app.listeners.ImageActionListener

/**
 * Returns itself from getAdCallback as the ActivityHost; adLoad and onComplete are callbacks run
 * by code outside this class.
 */
class MainActivity : BaseActivity(),ActivityHost, OnAdLoaded, View.OnClickListener, ImageActionListener  {
    private lateinit var binding: MainBinding
    /**
     * Set in init from the mere presence of the "comeFromDemo" extra; when true, adLoad never
     * redirects to DemoActivity.
     */
    private var isFromDemo: Boolean = false
    /**
     * The adapter is built with this instance, and loadImageList clears and refills it in place on
     * Main instead of reassigning it before notifying that adapter.
     */
    private var images: ArrayList<ImagesModel> = ArrayList()
    private var adapter: ImagesAdapter? = null
    /**
     * Written by createImageFile just before the camera launches, read by onCameraResult, and
     * carried across recreation through onSaveInstanceState and onCreate.
     */
    private var capturedImagePath: String? = null
    private val capturedImagePathKey = "captured image path"
    private val notificationPermissions = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )
    /**
     * IO-bound scope owned by this activity; onDestroy cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Registered in init and unregistered in onDestroy; intents with any other action are ignored.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == workListUpdatedAction) loadImageList()
        }
    }

    /**
     * These launchers are registered in property initializers, so registration happens during
     * construction, before the activity is started, as registerForActivityResult requires.
     */
    private val myWorkLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onMyWorkResult(it)
        }
    private val pickImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onPickImageResult(it)
        }
    private val storageSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onStorageSettingsResult(it)
        }
    private val cameraSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCameraSettingsResult(it)
        }
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onCameraResult(it)
        }

    /**
     * The result code is not checked; any return from MyWorkActivity reloads the list.
     */
    private fun onMyWorkResult(result: ActivityResult) {
        BaseActivity.setAwaitingResult(false)
        loadImageList()
    }

    /**
     * Only a non-null URI whose MIME type starts with "image/" goes on; the content is copied into
     * newImageDir and that file's path is passed on, not the content URI. A cancelled pick,
     * another type or a failed copy launches nothing.
     */
    private fun onPickImageResult(result: ActivityResult) {
        BaseActivity.setAwaitingResult(false)
        if (result.resultCode == RESULT_OK) {
            val uri = result.data?.data
            uri?.let {
                val mimeType = applicationContext.contentResolver.getType(it)
                if (mimeType != null && mimeType.startsWith("image/")) {
                    val imagePath = saveImageFromUri(it)
                    imagePath?.let { path ->
                        val intent = Intent(this, ImageBlurActivity::class.java).apply {
                            putExtra(passUriKey, path)
                        }
                        launchActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * On return from the settings screen the permissions are checked again; if any is still
     * missing nothing happens and no new prompt is shown.
     */
    private fun onStorageSettingsResult(result: ActivityResult) {
        BaseActivity.setAwaitingResult(false)
        if (hasPermissions(
                this, getRequiredPermissions()
            )
        ) {
            openMyWorkActivity()
        }
    }

    /**
     * Same recheck as the storage case, but it resumes the camera instead of MyWorkActivity.
     */
    private fun onCameraSettingsResult(result: ActivityResult) {
        BaseActivity.setAwaitingResult(false)
        if (hasPermissions(
                this, getRequiredPermissions()
            )
        ) {
            openCamera()
        }
    }

    /**
     * On a cancelled capture nothing is launched; on success the path stored by createImageFile is
     * sent as a plain string.
     */
    private fun onCameraResult(result: ActivityResult) {
        BaseActivity.setAwaitingResult(false)
        if (result.resultCode == RESULT_OK) {
            val intent = Intent(this, ImageBlurActivity::class.java).putExtra(
                passUriKey, capturedImagePath
            )
            launchActivity(intent)
        }
    }

    /**
     * Runs once from onCreate after binding is set; setupRecyclerView runs before
     * registerRefreshReceiver and loadImageList, so the adapter is attached before any load posts
     * its results.
     */
    private fun init() {
        isFromDemo = intent.hasExtra("comeFromDemo")
        setClickListeners()
        setUpToolbar()
        scheduleNotificationWork()
        initAds()
        checkPendingPurchase()
        setupRecyclerView()
        registerRefreshReceiver()
        loadImageList()
        requestNotificationPermission()
    }

    private fun setupRecyclerView() {
        adapter = ImagesAdapter(this, images, this, false)
        binding.rvMyWork.adapter = adapter
    }

    private fun setUpToolbar() {
        binding.includeToolbar.ivEnd.visibility = View.GONE
        setTransparentStatusBar()
        // Top padding equal to the status bar height keeps the toolbar's content below the
        // transparent status bar.
        binding.includeToolbar.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0)
        binding.includeToolbar.ivInApp.visibility = View.VISIBLE
        binding.includeToolbar.tvToolbarTitle.text = getString(R.string.blur_face_app)
        binding.includeToolbar.ivEnd.visibility = View.VISIBLE
        binding.includeToolbar.ivRateHome.visibility = View.VISIBLE
    }

    /**
     * The files are listed on IO; the adapter's list is replaced and the views are updated on
     * Main. A missing or unreadable directory leaves the list empty and shows the empty view.
     */
    fun loadImageList() {
        scope.launch {
            val loaded = ArrayList<ImagesModel>()
            val saveDirectory = File(blurFaceDir)
            if (saveDirectory.exists() && saveDirectory.listFiles() != null) {
                val files = saveDirectory.listFiles()
                if (files != null) {
                    // Files are ordered by sortByLastModified before the first maxIndex entries
                    // are taken.
                    sortByLastModified(files)
                    // Without ad removal only the first four images are listed.
                    var maxIndex = 4
                    if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
                        maxIndex = files.size
                    }
                    // The i < files.size check bounds the loop: with two files and maxIndex 4, i =
                    // 0 and 1 are added and 2 and 3 are skipped; with REMOVE_ADS_KEY true and ten
                    // files, all ten are added.
                    for (i in 0 until maxIndex) {
                        if (files.isNotEmpty() && i < files.size) {
                            val path = files[i].absolutePath
                            // The URI wraps the plain absolute path and carries no scheme.
                            val uri = Uri.parse(File(path).toString())
                            loaded.add(ImagesModel(uri, false))
                        }
                    }
                }
            }
            // Views and the shared list are touched only on Main; notifyDataSetChanged runs only
            // when there are items, since the recycler view is hidden otherwise.
            withContext(Dispatchers.Main) {
                images.clear()
                images.addAll(loaded)
                if (images.isEmpty()) {
                    binding.clEmptyView.visibility = View.VISIBLE
                    binding.rvMyWork.visibility = View.GONE
                } else {
                    binding.clEmptyView.visibility = View.GONE
                    binding.rvMyWork.visibility = View.VISIBLE
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Called both from init and from onComplete, so the dialog can appear again after purchase
     * state changes.
     */
    private fun checkPendingPurchase() {
        val isPending = AppPref.instance.sharedPreferences.getBoolean("IS_PURCHASE_PENDING", false)
        if (isPending) showBuyAdFreePendingDialog(this)
    }

    private fun initAds() {
        loadAds()
    }

    /**
     * myWorkRequestCode continues to MyWorkActivity and cameraRequestCode to the camera. If
     * anything is still missing, the same request code is used to ask again.
     */
    private fun handlePermissionResult(requestCode: Int) {
        if (hasPermissions(
                this, getRequiredPermissions()
            )
        ) {
            when (requestCode) {
                myWorkRequestCode -> openMyWorkActivity()
                cameraRequestCode -> openCamera()
            }
        } else {
            // Any open permission dialog is dismissed before the same request code is used to ask
            // again.
            dismissPermissionDialog()
            requestPermissions(
                this, getRequiredPermissions(), requestCode
            )
        }
    }

    /**
     * The loaded flag is ignored; when isStatusChanged is true, the activity is replaced by
     * DemoActivity unless isFromDemo is set.
     */
    override fun adLoad(loaded: Boolean) {
        if (!isFromDemo && AppPref.instance.sharedPreferences.getBoolean("isStatusChanged", false)) {
            startActivity(Intent(this, DemoActivity::class.java))
            finish()
        }
    }

    private fun onBuyAdFreeConfirmed(view: View) {
        launchPurchaseFlow()
    }

    private fun onRateConfirmed(view: View) {
        openPlayStoreListing()
    }

    /**
     * When shouldShowPermissionRationale is false, the app details settings screen is opened
     * through the launcher matching requestCode, so its result resumes the right action; otherwise
     * the permissions are simply requested again. Request codes other than the two shown do
     * nothing on the settings path.
     */
    private fun onRationaleSettingsClick(requestCode: Int, view: View) {
        if (!shouldShowPermissionRationale(this, getRequiredPermissions())) {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", packageName, null)
            }
            when (requestCode) {
                myWorkRequestCode -> storageSettingsLauncher.launch(intent)
                cameraRequestCode -> cameraSettingsLauncher.launch(intent)
            }
        } else {
            requestPermissions(
                this, getRequiredPermissions(), requestCode
            )
        }
    }

    private fun onRationaleCancelClick(view: View) {
    }

    /**
     * Without a network the purchase dialog is not shown; the connection dialog appears instead.
     */
    private fun onRemoveAdsClicked() {
        if (isNetworkAvailable()) {
            showDialogBuyAdFree(this) { view ->
                onBuyAdFreeConfirmed(view)
            }
        } else showInternetConnectionDialog()
    }

    /**
     * View All goes through myWorkLauncher, so the list reloads on return; openMyWorkActivity,
     * used after permissions are granted, goes through launchActivity and gets no result callback.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tvViewAll -> {
                myWorkLauncher.launch(Intent(this, MyWorkActivity::class.java).apply {
                    putExtra(comeFromHomeKey, true)
                })
            }

            R.id.ivInApp -> onRemoveAdsClicked()
            R.id.ivRateHome -> showRateDialog()
            R.id.ivEnd -> openSettings()
            R.id.ivCamera -> openCamera()
            R.id.ivGallery -> openGalleryPicker()
        }
    }

    /**
     * Refreshes the ad area, hides the remove-ads icon once REMOVE_ADS_KEY is set, and shows the
     * pending-purchase dialog again if that flag is still set.
     */
    override fun onComplete() {
        updateAdVisibility()
        if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) {
            val cancelIcon = binding.includeToolbar.ivInApp
            cancelIcon.visibility = View.GONE
        }
        checkPendingPurchase()
    }

    private fun updateAdVisibility() {
        // The ad container is hidden entirely when AdsHelper.shouldShowAds returns false.
        if (AdsHelper.shouldShowAds()) setupBannerAd()
        else binding.includeRlAds.rootLayout.visibility = View.GONE
    }

    private fun setClickListeners() {
        binding.includeToolbar.ivRateHome.setOnClickListener(this)
        binding.includeToolbar.ivEnd.setOnClickListener(this)
        binding.includeToolbar.ivInApp.setOnClickListener(this)
        binding.ivCamera.setOnClickListener(this)
        binding.ivGallery.setOnClickListener(this)
        binding.tvViewAll.setOnClickListener(this)
    }

    /**
     * Enqueues one unique one-time request, delayed by the minutes returned from
     * minutesUntilNextWindow; a request still pending is kept, so notifications are not doubled.
     */
    private fun scheduleNotificationWork() {
        // The delay comes from minutesUntilNextWindow; the unique name is the worker's class name,
        // so KEEP leaves any request already queued under it untouched.
        val delayToMinutes = minutesUntilNextWindow()
        val notificationWorkRequest = OneTimeWorkRequest.Builder(NotificationWorkStart::class.java)
            .setInitialDelay(delayToMinutes, TimeUnit.MINUTES)
            .build()
        WorkManager.getInstance(applicationContext).enqueueUniqueWork(
            NotificationWorkStart::class.java.name, ExistingWorkPolicy.KEEP, notificationWorkRequest
        )
    }

    private fun setupBannerAd() {
        // Clearing the container first means calls from both onResume and onComplete do not pile
        // up ad views.
        binding.includeRlAds.rootLayout.removeAllViews()
        binding.rootLayout.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on the first layout pass, so each setup measures and
                // loads an ad only once.
                binding.rootLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Example: root 2000 px, toolbar 150, rlMain 1200 and smallPadding 16 leave 634
                // px; with a native ad height of 500 a native ad is loaded, with 700 a banner. The
                // comparison is strict, so equal space also falls back to the banner.
                val availableHeight = binding.rootLayout.height - binding.includeToolbar.toolbar.height
                val remainingSpace =
                    availableHeight - binding.rlMain.height - resources.getDimension(R.dimen.smallPadding)
                val nativeAdHeight = resources.getDimensionPixelSize(R.dimen.approx_native_ads_height)
                if (remainingSpace > nativeAdHeight) AdsHelper.loadNativeAd(
                    this@MainActivity, binding.includeRlAds.rootLayout
                )
                else AdsHelper.loadBannerAd(
                    this@MainActivity, binding.includeRlAds.rootLayout
                )
            }
        })
    }

    private fun showRateDialog() {
        showRateAppDialog(this) { view ->
            onRateConfirmed(view)
        }
    }

    private fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!hasPermissions(this, notificationPermissions)) {
                // Request code 125534 matches no branch of onRequestPermissionsResult, so the
                // outcome of this request is not acted on.
                requestPermissions(this, notificationPermissions, 125534)
            }
        }
    }

    private fun registerRefreshReceiver() {
        val filter = IntentFilter(workListUpdatedAction)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED so it accepts only
            // broadcasts from this app; earlier versions use the two-argument form.
            registerReceiver(refreshReceiver, filter, RECEIVER_NOT_EXPORTED)
        else registerReceiver(refreshReceiver, filter)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            myWorkRequestCode, cameraRequestCode -> {
                val grantedPermissions = mutableListOf<String>()
                // Grants are counted by index; for example, two results with one granted gives 1
                // != 2 and shows the rationale. An empty result array, as for an interrupted
                // request, gives 0 == 0 and goes to handlePermissionResult, which rechecks and
                // asks again.
                for (i in grantResults.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(permissions[i])
                    }
                }
                if (grantedPermissions.size != grantResults.size) {
                    showPermissionRationale(
                        requestCode,
                        getString(R.string.storage_permission),
                        getString(R.string.permission_message)
                    )
                } else {
                    handlePermissionResult(requestCode)
                }
            }
        }
    }

    private fun loadAds() {
        setUpAds(this)
    }

    private fun openGalleryPicker() {
        val intent = Intent(Intent.ACTION_PICK).apply {
            type = "image/*"
        }
        pickImageLauncher.launch(intent)
    }

    private fun openMyWorkActivity() {
        val intent = Intent(this, MyWorkActivity::class.java).apply {
            putExtra(comeFromHomeKey, true)
        }
        launchActivity(intent)
    }

    override fun onResume() {
        updateAdVisibility()
        // The remove-ads icon is hidden if ads are already removed or if IS_FROM_PLAY_STORE is not
        // set; either condition alone hides it.
        if (AppPref.instance.sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)) binding.includeToolbar.ivInApp.visibility = View.GONE
        if (!AppPref.instance.sharedPreferences.getBoolean("IS_FROM_PLAY_STORE", false)) binding.includeToolbar.ivInApp.visibility = View.GONE
        super.onResume()
    }

    private fun openSettings() {
        launchActivity(Intent(this, SettingActivity::class.java))
    }

    /**
     * Back opens ExitActivity instead of calling super, so this activity is not finished here.
     */
    override fun onBackPressed() {
        launchActivity(Intent(this, ExitActivity::class.java))
    }

    private fun saveImageFromUri(uri: Uri): String? {
        return try {
            // The directory is created on demand; if mkdirs fails, null is returned and no
            // activity is launched.
            val saveDirectory = File(newImageDir)
            if (!saveDirectory.exists()) {
                if (!saveDirectory.mkdirs()) {
                    return null
                }
            }
            // The file name comes from a fixed string resource, so each pick deletes and
            // overwrites the previous copy.
            val fileName = getString(R.string.simple_image_jpg)
            val file = File(saveDirectory, fileName)
            if (file.exists()) {
                file.delete()
            }
            contentResolver.openInputStream(uri)?.use { inputStream ->
                file.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Without a camera app nothing is launched.
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                null
            }
            if (photoFile != null) {
                // The authority "$packageName.provider" must match a FileProvider declared in the
                // manifest, or getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(this, "$packageName.provider", photoFile)
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                cameraLauncher.launch(takePictureIntent)
            }
        }
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath?.let {
            File(it)
        }
        if (storageDir != null) {
            if (storageDir.exists()) storageDir.mkdir()
        }
        // createTempFile inserts generated characters between the prefix and the suffix; with a
        // null directory it falls back to the system temporary directory.
        val image = File.createTempFile(
            "IMG_${System.currentTimeMillis()}",
            ".jpeg",
            storageDir
        )
        // Stored before the camera starts, because the camera's result carries no path back.
        capturedImagePath = image.absolutePath
        return image
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The camera app may outlive this instance; its result needs the path.
        outState.putString(capturedImagePathKey, capturedImagePath)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerRefreshReceiver in init; cancelling the scope stops pending loads
        // before they can touch views after destruction.
        unregisterReceiver(refreshReceiver)
        scope.cancel()
    }

    override fun getAdCallback(): ActivityHost? {
        return this
    }

    private fun showPermissionRationale(requestCode: Int, title: String, message: String) {
        dismissPermissionDialog()
        showPermissionDialog(
            this,
            title,
            message,
            { view -> onRationaleSettingsClick(requestCode, view) },
            { view -> onRationaleCancelClick(view) }
        )
    }

    /**
     * Returns null; onCreate sets the content itself from MainBinding.
     */
    override fun getLayoutId(): Int? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before init, so a camera result delivered to a recreated instance still finds
        // the path.
        capturedImagePath = savedInstanceState?.getString(capturedImagePathKey)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    override fun onImageClick(item: ImagesModel, position: Int) {
        TODO("Not yet implemented")
    }

    override fun onImageLongClick(item: ImagesModel, position: Int) {
        TODO("Not yet implemented")
    }
}
