/*
 * Shows one image, chosen from the gallery or from saved work, with toolbar actions to edit, share
 * or delete it. The galleryActivityKey extra sets the shared isEditingSavedImage flag that the
 * editor reads, and decides whether delete is offered. Editing passes the path to
 * ImageBlurActivity and closes this screen. Deleting removes the file and returns its path to the
 * caller as the result.
 */
package com.jalsavan.blurmyface.activities

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.databinding.ImageViewBinding
import app.media.AdsHelper
import app.media.galleryActivityKey
import app.media.isEditingSavedImage
import app.media.passUriKey
import app.media.showDeleteConfirmDialog
import app.listeners.ActionListener
import app.listeners.ActivityHost
import com.jalsavan.blurmyface.R
import java.io.File

class ImageViewActivity : BaseActivity(), View.OnClickListener,
    ActionListener,
    ActivityHost {

    private var imagePath: String? = null
    private lateinit var binding: ImageViewBinding
    /**
     * The chooser's result is not read; its return only clears the awaiting-result flag in
     * BaseActivity.
     */
    private val shareLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        BaseActivity.setAwaitingResult(false)
    }

    private fun setUpToolbar() {
        setTransparentStatusBar()
        binding.includeToolbar.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0)
        // With no path, the title and back icon stay hidden, but the action icons are still set
        // up.
        imagePath?.let { path ->
            val f = File(path)
            binding.includeToolbar.ivEnd.visibility = View.VISIBLE
            binding.includeToolbar.ivEnd.setImageResource(R.drawable.ic_back)
            binding.includeToolbar.tvToolbarTitle.visibility = View.VISIBLE
            binding.includeToolbar.tvToolbarTitle.text = f.name
        }
        binding.includeToolbar.llMyWorkList.visibility = View.VISIBLE
        // A gallery image gets no delete action. The flag is cleared, so the editor asks for a
        // name and removes the source file after saving.
        if (intent.getBooleanExtra(galleryActivityKey, false)) {
            isEditingSavedImage = false
            binding.includeToolbar.ivLstShare.visibility = View.VISIBLE
            binding.includeToolbar.ivMyWorkEdit.visibility = View.VISIBLE
        } else {
            // A saved image sets the flag, so the editor overwrites it under the same name.
            isEditingSavedImage = true
            binding.includeToolbar.ivLstDelete.visibility = View.VISIBLE
            binding.includeToolbar.ivLstShare.visibility = View.VISIBLE
            binding.includeToolbar.ivMyWorkEdit.visibility = View.VISIBLE
        }
    }

    private fun setUpClickListeners() {
        binding.includeToolbar.ivMyWorkEdit.setOnClickListener(this)
        binding.includeToolbar.ivLstShare.setOnClickListener(this)
        binding.includeToolbar.ivLstDelete.setOnClickListener(this)
        binding.includeToolbar.ivEnd.setOnClickListener(this)
    }

    private fun scanMediaFile(uri: Uri) {
            val scanIntent = Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE")
            scanIntent.data = uri
            sendBroadcast(scanIntent)

        }

    /**
     * Decodes at full size. A missing file leaves the preview empty.
     */
    private fun loadImagePreview() {
        imagePath?.let { path ->
            val file = File(path)
            if (file.exists()) {
                val bmp = BitmapFactory.decodeFile(file.absolutePath)
                binding.ivShowImagePreview.setImageBitmap(bmp)
            }
        }
    }

    private fun openEditor() {
        val editorIntent = Intent(this, ImageBlurActivity::class.java)
        editorIntent.putExtra(passUriKey, imagePath)
        launchActivity(
            editorIntent,
            finish = true
        )
    }

    private fun shareImage() {
            imagePath?.let { path ->
                // A gallery image outside the provider's folders (a removable card) keeps its path.
                val uri = try {
                    FileProvider.getUriForFile(this, "$packageName.provider", File(path))
                } catch (e: IllegalArgumentException) {
                    Uri.parse(File(path).toString())
                }
                shareLauncher.launch(
                    Intent.createChooser(
                        Intent(Intent.ACTION_SEND).apply {
                            putExtra(Intent.EXTRA_STREAM, uri)
                            setType("image/*")

                            // The text is the share message followed by a store listing link built
                            // from packageName.
                            putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message) +
                                        "\n\nhttps://play.google.com/store/apps/details?id=" + packageName)
                        },
                        getString(R.string.share_image)
                    )
                )

            }

        }

    /**
     * Runs after the delete dialog is confirmed. If the file is missing, nothing happens and the
     * screen stays open. The path-based URI is built before the delete, and the scan afterwards
     * lets the media store drop the entry.
     */
    override fun onDelete() {
            imagePath?.let { path ->
                val file = File(path)
                if (file.exists()) {
                    val uri = Uri.parse(File(path).toString())
                    file.delete()
                    scanMediaFile(Uri.fromFile(file))
                    val resultIntent = Intent()
                    resultIntent.putExtra(passUriKey, uri)
                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }
            }
    }

    fun init() {
        // Without the extra, imagePath stays null and no preview is loaded.
        if (intent.hasExtra(passUriKey)) {
            imagePath = intent.getStringExtra(passUriKey)
            loadImagePreview()
        }
        setUpToolbar()
        setUpClickListeners()
        AdsHelper.loadBannerAd(this, binding.includeRlAds.rootLayout)


    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.ivMyWorkEdit -> openEditor()
            R.id.ivLstShare -> shareImage()
            R.id.ivLstDelete -> showDeleteConfirmDialog(this
            )
            R.id.ivEnd->onBackPressed()

        }
    }

    /**
     * Reloads the banner when the ad callback reports completion.
     */
    override fun onComplete() {
        AdsHelper.loadBannerAd(this, binding.includeRlAds.rootLayout)
    }

    override fun getLayoutId(): Int? {
        return null
    }

    override fun getAdCallback(): ActivityHost? {
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ImageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

}
