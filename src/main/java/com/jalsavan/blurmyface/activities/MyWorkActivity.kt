/*
 * Shows the image files saved under blurFaceDir as a grid or list, opens one in ImageViewActivity
 * on tap, and lets a long press start a selection mode for sharing or deleting several files at
 * once. onCreate inflates the binding and calls init, which starts an IO coroutine to list the
 * files and then sets up the toolbar, adapter, click listeners and ads. The images list is the
 * same object the adapter draws from, and selectedCount and selectionMode are kept in step with it
 * by the click and long-click handlers. File work runs on the IO scope, while list and view
 * changes are made on Main. After any deletion, a workListUpdatedAction broadcast goes out.
 */
package com.jalsavan.blurmyface.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import app.databinding.MyWorkBinding
import app.listeners.ActionListener
import app.listeners.ActivityHost
import app.listeners.ImageActionListener
import app.media.AdsHelper
import app.media.sortByLastModified
import app.media.blurFaceDir
import app.media.comeFromHomeKey
import app.media.passUriKey
import app.media.showDeleteConfirmDialog
import app.media.workListUpdatedAction
import app.ui.adapters.ImagesAdapter
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.ImagesModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyWorkActivity : BaseActivity(), ImageActionListener, View.OnClickListener, ActionListener,
    ActivityHost {

    /**
     * Assigned in onCreate before init runs, so every method that touches it must run after
     * onCreate; earlier access throws because the property is lateinit.
     */
    private lateinit var binding: MyWorkBinding

    /**
     * Handed to ImagesAdapter in setupRecyclerView, so changes show on screen only after a notify
     * call. It is changed only on Main, but deleteImage reads it from the IO thread.
     */
    private val images = ArrayList<ImagesModel>()
    private var imagesAdapter: ImagesAdapter? = null
    /**
     * Count of entries with isSelected set. It is compared with images.size to choose between the
     * select-all and deselect-all icons.
     */
    private var selectedCount = 0
    /**
     * When true, taps toggle selection instead of opening the viewer, and back clears the
     * selection instead of leaving.
     */
    private var selectionMode = false
    private var openedFromHome = false
    /**
     * Cancelled in onDestroy and in onBackPressed. A cancelled scope starts no further coroutines,
     * so later loads or deletes through it do nothing.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * The chooser's result carries nothing used here; its only effect is clearing the awaiting
     * flag in handleShareResult.
     */
    private val shareLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { handleShareResult(it) }

    /**
     * The viewer returns RESULT_OK when it deleted the shown image, and the returned path is used
     * to drop that entry here.
     */
    private val viewImageLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        handleDeleteResult(result)
    }

    private fun handleDeleteResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            // The extra is turned into text and parsed back into a Uri, the same way getImageList
            // builds each entry from an absolute path. This lets the removal below match a listed
            // entry.
            val deletedUri = Uri.parse(result.data?.extras?.get(passUriKey).toString())
            // Removes by equality with a model whose isSelected is false, so the match depends on
            // how ImagesModel compares instances.
            images.remove(ImagesModel(deletedUri, false))
            sendMediaUpdateBroadcast()
            imagesAdapter?.notifyDataSetChanged()
            updateEmptyView()
        }
    }


    /**
     * Deletes every selected file that still exists, tells the media scanner about each one, then
     * removes the entries, leaves selection mode and hides the selection toolbar.
     */
    private fun deleteImage() {
        scope.launch {
            // Walks from the last index down, so the indexes of deleted files, removed in this
            // order on Main, never shift an entry still to be removed. Selected entries whose file
            // is already missing are left in the list.
            val deleted = ArrayList<Int>()
            for (i in images.size - 1 downTo 0) {
                if (images[i].isSelected) {
                    val file = File(images[i].imageUri.path.toString())
                    if (file.exists()) {
                        file.delete()
                        // Lets the media store drop its record of the file just deleted.
                        scanMediaFile(images[i].imageUri)
                        deleted.add(i)
                    }
                }
            }
            // The adapter's list and the views may only be touched on the main thread, so the
            // files are deleted on IO and the list and screen are updated here.
            withContext(Dispatchers.Main) {
                deleted.forEach { images.removeAt(it) }
                sendMediaUpdateBroadcast()
                selectionMode = false
                binding.includeToolbar.llMyWorkList.visibility = View.GONE
                updateEmptyView()
            }
        }
    }

    private fun scanMediaFile(uri: Uri) {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // The stored uri has no scheme, so only its path is used to build a file uri for the
        // scanner.
        intent.data = Uri.fromFile(File(uri.path.toString()))
        sendBroadcast(intent)
    }

    /**
     * Shows the progress bar and lists blurFaceDir on IO. The files are ordered by
     * sortByLastModified, and each path is wrapped with Uri.parse, which gives a scheme-less uri
     * whose path is the absolute file path.
     */
    private fun getImageList() {
        binding.pbLoadMyWork.visibility = View.VISIBLE
        scope.launch {
            // Filled here and swapped in on Main, so calling this again does not add duplicates.
            val loaded = ArrayList<ImagesModel>()
            File(blurFaceDir).apply {
                // If the directory is missing or cannot be listed, loaded stays empty and the
                // empty view is shown.
                if (exists() && listFiles() != null) {
                    val files = listFiles()
                    files?.let { sortByLastModified(it) }
                    files?.forEach { file ->
                        loaded.add(
                            ImagesModel(
                                Uri.parse(file.absolutePath),
                                false
                            )
                        )
                    }
                }
            }
            withContext(Dispatchers.Main) {
                images.clear()
                images.addAll(loaded)
                binding.pbLoadMyWork.visibility = View.GONE
                updateEmptyView()
            }
        }
    }

    private fun handleShareResult(result: ActivityResult) {
        BaseActivity.setAwaitingResult(false)
    }


    private fun setupAds() {
        AdsHelper.loadBannerAd(this, binding.includeRlAds.rootLayout)
        AdsHelper.loadInterstitialAd(this)
    }

    /**
     * Switches between the empty animation with text and the list. The adapter is refreshed only
     * when there is something to show.
     */
    private fun updateEmptyView() {
        if (images.isEmpty()) {
            binding.lottieEmptyData.visibility = View.VISIBLE
            binding.tvNoDataFound.visibility = View.VISIBLE
            binding.rvAllMyWork.visibility = View.GONE
        } else {
            binding.lottieEmptyData.visibility = View.GONE
            binding.rvAllMyWork.visibility = View.VISIBLE
            binding.tvNoDataFound.visibility = View.GONE
            imagesAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * If every entry is already selected, including the case of an empty list, all entries are
     * cleared and selection mode ends. Otherwise all entries are selected and selectedCount is
     * recounted to images.size, for example 5 for five images.
     */
    private fun toggleSelectAll() {
        if (selectedCount == images.size) {
            selectedCount = 0
            binding.includeToolbar.ivLstSelectAll.setImageResource(R.drawable.ic_deselect_all)
            images.forEach { selectedCount--; it.isSelected = false }
            binding.includeToolbar.llMyWorkList.visibility = View.GONE
            selectionMode = false
        } else {
            selectedCount = 0
            binding.includeToolbar.ivLstSelectAll.setImageResource(R.drawable.ic_select_all)
            images.forEach { selectedCount++; it.isSelected = true }
        }
        imagesAdapter?.notifyDataSetChanged()
    }

    private fun setClickListeners() {
        binding.includeToolbar.ivLstSelectAll.setOnClickListener(this)
        binding.includeToolbar.ivLstShare.setOnClickListener(this)
        binding.includeToolbar.ivLstDelete.setOnClickListener(this)
        binding.includeToolbar.ivEnd.setOnClickListener(this)
    }

    private fun setupRecyclerView() {
        imagesAdapter = ImagesAdapter(this, images, this, true)
        binding.rvAllMyWork.adapter = imagesAdapter
    }

    /**
     * The status bar is made transparent, so the toolbar is padded down by its height to keep the
     * toolbar below it.
     */
    private fun setupToolbar() {
        setTransparentStatusBar()
        binding.includeToolbar.apply {
            toolbar.setPadding(
                0,
                getStatusBarHeight(this@MyWorkActivity),
                0,
                0
            )
            ivEnd.visibility = View.VISIBLE
            ivEnd.setImageResource(R.drawable.ic_back)
            tvToolbarTitle.text = getString(R.string.my_work)
        }
    }

    /**
     * Each selected path is turned into a content uri through FileProvider with authority
     * packageName.provider. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read those uris.
     * All files are declared as image/jpeg.
     */
    private fun shareImages() {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            type = "image/jpeg"
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val uris = ArrayList<Uri>()
        images.forEach {
            if (it.isSelected) uris.add(FileProvider.getUriForFile(this, "$packageName.provider", File(it.imageUri.path.toString())))
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        shareLauncher.launch(Intent.createChooser(intent, getString(R.string.share_image)))
    }

    private fun sendMediaUpdateBroadcast() {
        val intent = Intent()
        // Restricting the broadcast to this package keeps other apps from receiving it.
        intent.setPackage(packageName)
        intent.action = workListUpdatedAction
        sendBroadcast(intent)
    }

    private fun openImageView(model: ImagesModel) {
        val intent = Intent(this, ImageViewActivity::class.java)
        // Sends the path string, not the uri, so the viewer's returned extra is also a plain path.
        intent.putExtra(passUriKey, model.imageUri.path)
        viewImageLauncher.launch(intent)
    }

    /**
     * getImageList runs first, but its Main block is queued behind onCreate on the main thread, so
     * the adapter already exists when the list is filled.
     */
    fun init() {
        openedFromHome = intent.getBooleanExtra(comeFromHomeKey, false)
        getImageList()
        setupToolbar()
        setupRecyclerView()
        setClickListeners()
        setupAds()
    }

    override fun onDelete() {
        deleteImage()
    }

    /**
     * Outside selection mode a tap opens the viewer. Inside it, a tap toggles the entry. With 4
     * images and 2 selected, tapping an unselected one makes 3, so the icon is unchanged; tapping
     * the last one makes 4, which equals images.size and shows the select-all icon.
     */
    override fun onImageClick(image: ImagesModel, pos: Int) {
        if (selectionMode) {
            if (image.isSelected) {
                selectedCount--
                image.isSelected = false
                // Any unselected entry, including the one just cleared, switches the icon to
                // deselect-all.
                images.forEach {
                    if (!it.isSelected) binding.includeToolbar.ivLstSelectAll.setImageResource(
                        R.drawable.ic_deselect_all
                    )
                }
                if (selectedCount == 0) {
                    binding.includeToolbar.llMyWorkList.visibility = View.GONE
                    selectionMode = false
                    imagesAdapter?.notifyItemChanged(pos)
                } else {
                    imagesAdapter?.notifyItemChanged(pos)
                }
            } else {
                selectedCount++
                image.isSelected = true
                if (selectedCount == images.size) binding.includeToolbar.ivLstSelectAll.setImageResource(R.drawable.ic_select_all)
                imagesAdapter?.notifyItemChanged(pos)
            }
        } else {
            openImageView(image)
        }
    }

    /**
     * The first long press enters selection mode with just this entry selected. Later long presses
     * toggle like taps, so long-pressing the only selected entry drops the count from 1 to 0 and
     * leaves selection mode.
     */
    override fun onImageLongClick(image: ImagesModel, pos: Int) {
        if (!selectionMode) {
            selectionMode = true
            selectedCount = 1
            image.isSelected = true
        } else {
            if (image.isSelected) {
                image.isSelected = false
                selectedCount--
            } else {
                image.isSelected = true
                selectedCount++
            }
        }

        if (selectedCount > 0) {
            binding.includeToolbar.llMyWorkList.visibility = View.VISIBLE
            binding.includeToolbar.ivLstDelete.visibility = View.VISIBLE
            binding.includeToolbar.ivLstShare.visibility = View.VISIBLE
            binding.includeToolbar.ivLstSelectAll.visibility = View.VISIBLE
        } else {
            selectionMode = false
            binding.includeToolbar.llMyWorkList.visibility = View.GONE
        }
        if (selectedCount == images.size) binding.includeToolbar.ivLstSelectAll.setImageResource(R.drawable.ic_select_all)
        else binding.includeToolbar.ivLstSelectAll.setImageResource(R.drawable.ic_deselect_all)
        imagesAdapter?.notifyItemChanged(pos)
    }

    /**
     * In selection mode, back only clears the selection, whichever screen opened this one.
     * Otherwise it leaves: with the system back when opened from home, or by starting MainActivity
     * and finishing when opened from elsewhere. An interstitial ad is shown in either case.
     */
    override fun onBackPressed() {
        // Background work is only stopped when the screen is actually left
        if (!selectionMode) scope.cancel()
        if (openedFromHome) {
            if (selectionMode) {
                selectionMode = false
                images.forEach { it.isSelected = false }
                binding.includeToolbar.llMyWorkList.visibility = View.GONE
                imagesAdapter?.notifyDataSetChanged()
            } else {
                super.onBackPressed()
                AdsHelper.showInterstitialAd(this)
            }
        } else {
            if (selectionMode) {
                selectionMode = false
                images.forEach { it.isSelected = false }
                binding.includeToolbar.llMyWorkList.visibility = View.GONE
                imagesAdapter?.notifyDataSetChanged()
            } else {
                // When not opened from home, back returns to MainActivity and finishes this
                // screen.
                launchActivity(
                    Intent(this@MyWorkActivity, MainActivity::class.java),
                    finish = true
                )
                AdsHelper.showInterstitialAd(this)
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivLstSelectAll -> toggleSelectAll()

            R.id.ivLstShare -> shareImages()

            // The confirm dialog receives this activity; onDelete is the callback that starts the
            // actual deletion.
            R.id.ivLstDelete -> showDeleteConfirmDialog(this)

            // ivEnd shows the back icon set in setupToolbar, so it behaves like the system back.
            R.id.ivEnd -> {
                onBackPressed()
            }
        }
    }

    override fun onComplete() {
        // Loads the banner and interstitial again each time this callback fires.
        setupAds()
    }


    override fun getAdCallback(): ActivityHost? {
        return this
    }

    override fun getLayoutId(): Int? {
        // No layout id is supplied here; the layout comes from the binding inflated in onCreate.
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MyWorkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }
}
