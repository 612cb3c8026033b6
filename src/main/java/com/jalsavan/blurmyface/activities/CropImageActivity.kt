/*
 * Shows an image passed in by intent in a crop view and returns the chosen crop rectangle to the
 * caller. onCreate inflates the binding, and init then sets up the toolbar, decodes the image,
 * wires the clicks and loads a banner. The select button reads the crop rectangle on an IO
 * coroutine. It then switches to the main thread to finish with RESULT_OK and four float extras.
 * Cancel, the toolbar end icon and back all go through onBackPressed, which cancels that coroutine
 * scope before leaving. The banner is loaded again when onComplete is called through ActivityHost.
 */
package com.jalsavan.blurmyface.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.view.View
import app.databinding.ActivityCropImageBinding
import app.listeners.ActivityHost
import app.media.AdsHelper
import app.media.FileHelper
import app.media.cropRectBottomKey
import app.media.cropRectLeftKey
import app.media.cropRectRightKey
import app.media.cropRectTopKey
import app.media.selectedImageKey
import com.jalsavan.blurmyface.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class CropImageActivity : BaseActivity(), View.OnClickListener, ActivityHost {

    private lateinit var binding: ActivityCropImageBinding

    override fun getLayoutId(): Int? = null

    override fun getAdCallback(): ActivityHost? = this

    /**
     * The scope is not tied to the activity lifecycle. It is cancelled in onBackPressed, so a crop
     * still running is dropped when the user leaves by back, cancel or the toolbar icon.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCropImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    private fun init() {
        setUpToolbar()
        loadImageFromIntent()
        setClickListeners()
        AdsHelper.loadBannerAd(this, binding.adLayout.rootLayout)
    }

    private fun setUpToolbar() {
        setTransparentStatusBar()
        binding.toolbar.toolbar.setPadding(0, getStatusBarHeight(this), 0, 0)
        binding.toolbar.tvToolbarTitle.text = getString(R.string.crop_image)
        binding.toolbar.ivEnd.visibility = View.VISIBLE
        binding.toolbar.ivEnd.setImageResource(R.drawable.ic_back)
    }

    /**
     * Nothing is shown when the extra is missing, the path cannot be resolved or the file does not
     * exist; the crop view then stays empty.
     */
    private fun loadImageFromIntent() {
        if (intent.hasExtra(selectedImageKey)) {
            val imageUriString = intent.getStringExtra(selectedImageKey)
            val imagePath = imageUriString?.let { FileHelper.getPathFromUri(this, it) }
            imagePath?.let {
                val imageFile = File(imagePath)
                if (imageFile.exists()) {
                    // On API 29 and below, the image is decoded at inSampleSize 4, so each side
                    // shrinks to a quarter: a 4000x3000 photo becomes 1000x750, a sixteenth of the
                    // pixels. Newer versions decode at full size.
                    val bitmap: Bitmap? = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                        val options = BitmapFactory.Options().apply {
                            inSampleSize = 4
                        }
                        BitmapFactory.decodeFile(imageFile.absolutePath, options)
                    } else {
                        BitmapFactory.decodeFile(imageFile.absolutePath)
                    }
                    // decodeFile returns null when the file cannot be decoded, and that null is
                    // passed to the view unchanged.
                    binding.cropImageView.setImageBitmap(bitmap)
                }
            }
        }
    }

    private fun setClickListeners() {
        binding.btnCancel.setOnClickListener(this)
        binding.btnSelect.setOnClickListener(this)
        binding.toolbar.ivEnd.setOnClickListener(this)
    }

    /**
     * The scope is cancelled before super, so a running crop cannot call setResult or finish after
     * the activity starts closing.
     */
    override fun onBackPressed() {
        scope.cancel()
        super.onBackPressed()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnCancel -> {
                onBackPressed()
            }

            R.id.btnSelect -> {
                clickedOnSelect()
            }

            R.id.ivEnd -> {
                onBackPressed()
            }
        }
    }

    /**
     * Hiding the buttons and covering the screen with the overlay keeps select from being tapped
     * again while the coroutine runs.
     */
    private fun clickedOnSelect() {
        binding.progressBar.visibility = View.VISIBLE
        binding.buttonsLayout.visibility = View.GONE
        binding.processingOverlay.visibility = View.VISIBLE
        scope.launch {
            // cropRect is null while no image is loaded; the buttons then come back and no result
            // is returned.
            val cropRect = binding.cropImageView.cropRect
            if (cropRect == null) {
                withContext(Dispatchers.Main) {
                    binding.progressBar.visibility = View.GONE
                    binding.processingOverlay.visibility = View.GONE
                    binding.buttonsLayout.visibility = View.VISIBLE
                }
                return@launch
            }
            // The Int edges are copied out before the thread switch and sent as floats. For
            // example, a left edge of 120 is stored as 120.0f under cropRectLeftKey.
            val cropRectTop: Int = cropRect.top
            val cropRectLeft: Int = cropRect.left
            val cropRectBottom: Int = cropRect.bottom
            val cropRectRight: Int = cropRect.right
            // Views are updated and the result returned on the main thread
            withContext(Dispatchers.Main) {
                // The buttons are not shown again on this path because the activity finishes right
                // after setting the result.
                binding.progressBar.visibility = View.GONE
                binding.processingOverlay.visibility = View.GONE
                val intent = Intent().apply {
                    putExtra(cropRectTopKey, cropRectTop.toFloat())
                    putExtra(cropRectLeftKey, cropRectLeft.toFloat())
                    putExtra(cropRectBottomKey, cropRectBottom.toFloat())
                    putExtra(cropRectRightKey, cropRectRight.toFloat())
                }
                setResult(RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Called through ActivityHost, since this activity returns itself from getAdCallback. It
     * reloads the banner.
     */
    override fun onComplete() {
        AdsHelper.loadBannerAd(this, binding.adLayout.rootLayout)
    }

}
