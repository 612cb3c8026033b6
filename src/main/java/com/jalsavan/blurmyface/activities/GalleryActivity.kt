/*
 * Runs a gallery screen with a list of media files, a drop-down panel of folders and a banner ad.
 * onCreate inflates the binding and calls init, which wires the click handlers and starts a
 * MediaLoader. The loader's callbacks fill the two lists: onBucketsLoaded builds one folder row
 * per readable cursor row into videoItems and previews the first, and onMediaLoaded rebuilds
 * imageItems. Picking a folder moves the loader and the stored cursor to that position and shows
 * it in the preview again. selectedIds and selectedItems are kept in step and applied to
 * imageItems by refreshImageSelection, while taps on items open ImageBlurActivity or
 * ImageViewActivity.
 */
package com.jalsavan.blurmyface.activities

import app.ui.adapters.BucketAdapter
import app.ui.adapters.ImageAdapter
import app.ui.adapters.VideoAdapter
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalsavan.blurmyface.R
import app.databinding.ActivityGalleryBinding
import app.listeners.ActivityHost
import java.io.File
import java.util.ArrayList
import java.util.Collections
import app.listeners.CursorListener
import app.media.CursorInfo
import app.media.MediaItem
import app.media.MediaLoader
import app.media.MimeUtils
import app.media.PreviewController
import app.media.AdsHelper
import app.media.galleryActivityKey
import app.media.passUriKey
import app.media.resolveFilePath

class GalleryActivity : BaseActivity(), ActivityHost, MediaLoader.MediaLoaderCallback, PreviewController.PreviewControllerCallback, CursorListener {
    private lateinit var binding: ActivityGalleryBinding

    // Rotation of the toggle arrow; 180 while the folder list is open
    private var selectedStatus = 0
    private var imageAdapter: ImageAdapter? = null
    private var bucketAdapter: BucketAdapter? = null
    private var videoAdapter: VideoAdapter? = null
    private var mediaLoaded = false
    private var mediaLoader: MediaLoader? = null
    private var previewController: PreviewController? = null
    /**
     * The bucket cursor received in onBucketsLoaded; onFolderSelected moves it to read the chosen
     * folder's row.
     */
    private var cursor: Cursor? = null
    /**
     * Set only in setupVideoAdapter, which runs once buckets load; onFolderSelected dereferences
     * it with !!, so picking a folder before then throws.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Rebuilt on each onMediaLoaded; refreshImageSelection may swap entries for the matching
     * objects from selectedItems.
     */
    private val imageItems = ArrayList<MediaItem>()
    /**
     * Folder rows built in onBucketsLoaded and shown by videoAdapter in the folder panel; the
     * first row carries the total file count.
     */
    private val videoItems = ArrayList<MediaItem>()
    /**
     * Index-parallel to selectedItems, and an id may appear more than once: its number of
     * occurrences becomes that item's count.
     */
    private val selectedIds = ArrayList<Int>()
    private val selectedItems = ArrayList<MediaItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGalleryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // onComplete loads the banner again once the loader finishes.
        AdsHelper.loadBannerAd(this, binding.adBanner.rootLayout)
        init()
    }

    /**
     * Adapters exist before the loader starts, so its callbacks have something to update.
     * videoAdapter is only created once buckets load, so the scroll is skipped while it is null.
     */
    private fun loadMedia() {
        showLoading()
        initLoaders()
        if (videoItems.isNotEmpty()) {
            videoAdapter?.scrollTo(0)
        }
    }

    private fun showLoading() {
        findViewById<View>(R.id.pbProgress).visibility = View.VISIBLE
        setupImageAdapter()
        setupBucketAdapter()
    }

    private fun setupImageAdapter() {
        imageAdapter = ImageAdapter(imageItems, this, this)
        binding.imageRecycler.adapter = imageAdapter
    }

    private fun setupVideoAdapter() {
        videoAdapter = VideoAdapter(videoItems, this, this)
        // The empty-state message is set before the adapter is attached.
        binding.videoRecycler.setEmptyData(getString(R.string.no_images_added), false)
        binding.videoRecycler.adapter = videoAdapter
        // The cast assumes the recycler uses a LinearLayoutManager; any other manager throws
        // ClassCastException here.
        layoutManager = binding.videoRecycler.layoutManager as LinearLayoutManager
        // Each call leaves the folder panel collapsed with the back button showing.
        binding.videoRecycler.visibility = View.GONE
        binding.videoPanel.visibility = View.GONE
        binding.backButton.visibility = View.VISIBLE
    }

    private fun setupBucketAdapter() {
        bucketAdapter = BucketAdapter(selectedItems, this, this)
        binding.bucketRecycler.adapter = bucketAdapter
    }

    /**
     * Reconciles imageItems with the selection: an item whose id is in selectedIds is replaced by
     * the selected object, with its count set to how often the id occurs; any other item is
     * unselected. Nothing happens when imageItems is empty.
     */
    private fun refreshImageSelection() {
        if (imageItems.isNotEmpty()) {
            for (i in imageItems.indices) {
                if (imageItems[i].count == 0) {
                    imageItems[i].isSelected = false
                }
                if (selectedIds.contains(imageItems[i].id)) {
                    for (selected in selectedItems) {
                        if (imageItems[i].id == selected.id) {
                            // For example, selectedIds [5, 5, 9] gives item 5 a count of 2 and
                            // item 9 a count of 1.
                            selected.count = Collections.frequency(selectedIds, imageItems[i].id)
                            imageItems[i] = selected
                        }
                    }
                } else {
                    imageItems[i].isSelected = false
                }
            }
            imageAdapter?.setItems(imageItems)
        }
    }

    private fun updateSelectedCount() {
        // Shows the number of entries in selectedItems, not the sum of their counts.
        binding.selectedCount.text = selectedItems.size.toString()
    }

    /**
     * The panel starts hidden before listeners are wired and loading begins.
     */
    private fun init() {
        binding.videoRecycler.visibility = View.GONE
        binding.videoPanel.visibility = View.GONE
        binding.backButton.visibility = View.VISIBLE
        setupListeners()
        loadMedia()
    }

    private fun initLoaders() {
        mediaLoader = MediaLoader()
        previewController = PreviewController()
        mediaLoader?.setCallbacks(this, this)
        mediaLoader?.start()
    }

    private fun setupListeners() {
        setTransparentStatusBar()
        // The status bar is made transparent, so the top padding keeps content below it.
        binding.mainLayout.setPadding(0, getStatusBarHeight(this), 0, 0)
        binding.backButton.setOnClickListener { onBackClick(it) }
        // The title and the arrow both flip the panel; tapping the panel background only closes
        // it.
        binding.titleText.setOnClickListener { onToggleClick(it) }
        binding.videoPanel.setOnClickListener { collapsePanel(it) }
        binding.toggleArrow.setOnClickListener { togglePanel(it) }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * selectedStatus 180 means open: the recycler, panel, back button and arrow rotation are
     * always switched together so they stay in step.
     */
    private fun onToggleClick(view: View) {
        if (selectedStatus == 180) {
            binding.videoRecycler.visibility = View.GONE
            binding.videoPanel.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
            binding.toggleArrow.rotation = 0.0f
            selectedStatus = 0
        } else {
            binding.videoRecycler.visibility = View.VISIBLE
            binding.videoPanel.visibility = View.VISIBLE
            binding.backButton.visibility = View.INVISIBLE
            binding.toggleArrow.rotation = 180.0f
            selectedStatus = 180
        }
    }

    private fun collapsePanel(view: View) {
        binding.videoRecycler.visibility = View.GONE
        binding.videoPanel.visibility = View.GONE
        binding.backButton.visibility = View.VISIBLE
        binding.toggleArrow.rotation = 0.0f
        selectedStatus = 0
    }

    /**
     * Same flip as onToggleClick, bound to the arrow.
     */
    private fun togglePanel(view: View) {
        if (selectedStatus == 180) {
            binding.videoRecycler.visibility = View.GONE
            binding.videoPanel.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
            binding.toggleArrow.rotation = 0.0f
            selectedStatus = 0
        } else {
            binding.videoRecycler.visibility = View.VISIBLE
            binding.videoPanel.visibility = View.VISIBLE
            binding.backButton.visibility = View.INVISIBLE
            binding.toggleArrow.rotation = 180.0f
            selectedStatus = 180
        }
    }

    /**
     * This relies on selectedIds and selectedItems sharing indexes, so index position is removed
     * from both.
     */
    override fun onSelectedItemRemoved(position: Int) {
        // If this object is also an entry of imageItems, the lowered count is what
        // refreshImageSelection tests for zero.
        selectedItems[position].count = selectedItems[position].count - 1
        selectedIds.removeAt(position)
        selectedItems.remove(selectedItems[position])
        bucketAdapter?.setItems(selectedItems)
        refreshImageSelection()
        // When the last selection goes, the count and its label are hidden rather than set to
        // zero.
        if (selectedItems.isNotEmpty()) {
            updateSelectedCount()
        } else {
            binding.selectedCount.visibility = View.GONE
            binding.selectedLabel.visibility = View.GONE
        }
    }

    override fun onFolderSelected(position: Int) {
        // The scroll target is picked from the visible window so the chosen folder ends up near
        // the middle. For example, with rows 2 to 6 visible, (2 + 6) / 2 = 4; choosing position 1
        // gives center -3 and index -1, which is clamped to 0, while position 7 gives center 3 and
        // index 6 + 3 - 1 = 8.
        val firstVisible = layoutManager!!.findFirstVisibleItemPosition()
        val lastVisible = layoutManager!!.findLastVisibleItemPosition()
        // Sum of the first and last visible positions, halved below to get the midpoint.
        val visibleRange = firstVisible + lastVisible
        // Offset of the chosen position from the middle of the visible range
        val center = position - visibleRange / 2
        if (center < 0) {
            val index = firstVisible + center
            if (index >= 0) {
                binding.videoRecycler.smoothScrollToPosition(index)
            } else {
                binding.videoRecycler.smoothScrollToPosition(0)
            }
        } else {
            val index = lastVisible + center - 1
            // The index must be above 0 and inside videoItems; with one folder or none it scrolls
            // to 0, and any other out-of-range index scrolls to the last folder, so with 10
            // folders an index of 12 scrolls to 9.
            if (index > 0 && index < videoItems.size) {
                binding.videoRecycler.smoothScrollToPosition(index)
            } else if (videoItems.size <= 1) {
                binding.videoRecycler.smoothScrollToPosition(0)
            } else {
                binding.videoRecycler.smoothScrollToPosition(videoItems.size - 1)
            }
        }
        // Only the chosen folder stays marked, and the whole list is redrawn since any row may
        // have changed.
        for (item in videoItems) {
            item.isSelected = false
        }
        videoItems[position].isSelected = true
        videoAdapter?.notifyDataSetChanged()
        // The preview is released and re-attached before the loader and cursor are moved to
        // position, so it shows the new one.
        previewController?.release()
        previewController?.attach(this, this)
        mediaLoader?.moveTo(position)
        cursor?.moveToPosition(position)
        // CursorInfo is read from the cursor's current row, so it must come after moveToPosition.
        val cursorInfo = CursorInfo.from(cursor)
        previewController?.show(cursorInfo)
        // The title shows the chosen folder and the panel closes as in collapsePanel.
        binding.titleText.text = videoItems[position].name
        binding.videoRecycler.visibility = View.GONE
        binding.videoPanel.visibility = View.GONE
        binding.backButton.visibility = View.VISIBLE
        binding.toggleArrow.rotation = 0.0f
        selectedStatus = 0
    }

    /**
     * The path comes from imageItems at the tapped position.
     */
    override fun onItemClick(position: Int, id: Int) {
        val intent = Intent(this, ImageBlurActivity::class.java)
        intent.putExtra(passUriKey, imageItems[position].path)
        // Editing replaces the gallery (finish = true), while preview below keeps it on the back
        // stack.
        launchActivity(intent, finish = true)
    }

    /**
     * Rebuilds the folder rows. The preview is reset and the loader moved to 0 first, so the first
     * folder is what loads.
     */
    override fun onBucketsLoaded(cursor: Cursor?) {
        val bucketItems = ArrayList<MediaItem>()
        videoItems.clear()
        previewController?.release()
        previewController?.attach(this, this)
        mediaLoader?.moveTo(0)
        if (cursor != null) {
            this.cursor = cursor
            var totalBucketCount = 0
            cursor.moveToPosition(0)
            // The do-while reads the row at position 0 before testing moveToNext.
            do {
                val mediaPath = cursor.getString(cursor.getColumnIndex(MediaLoader.COLUMN_URI)) ?: ""
                val mediaBucketId = cursor.getInt(cursor.getColumnIndex(MediaLoader.COLUMN_BUCKET_ID))
                val mediaBucket = cursor.getString(cursor.getColumnIndex(MediaLoader.COLUMN_BUCKET_NAME))
                val mediaUri = Uri.parse(mediaPath)
                // Rows with a null or empty bucket name are labelled Internal.
                val mediaDisplayName = if (mediaBucket.isNullOrEmpty()) "Internal" else mediaBucket
                // A row yields a folder only if its URI resolves to a path and the parent
                // directory can be listed; its count is the number of entries there,
                // subdirectories included.
                if (!TextUtils.isEmpty(resolveFilePath(this, mediaUri))) {
                    val file = resolveFilePath(this, mediaUri)?.let { File(it) }
                    val parent = file?.parent?.let { File(it) }
                    val mediaFileCount = parent?.listFiles()?.size
                    // Folders named All are left out, so the total sums only the other folders.
                    if (mediaDisplayName != "All" && mediaFileCount != null) {
                        totalBucketCount += mediaFileCount
                    }
                    val mediaFile = mediaFileCount?.let { MediaItem(mediaDisplayName, mediaBucketId, mediaDisplayName, false, true, file, it) }
                    mediaFile?.let { bucketItems.add(it) }
                }
            } while (cursor.moveToNext())

            if (bucketItems.isNotEmpty()) {
                // With Camera at 4 entries and Downloads at 3, the first row gets 7.
                bucketItems[0].setBucketCount(totalBucketCount)
            }

            // Nothing is added or shown once the activity is finishing.
            if (!isFinishing) {
                videoItems.addAll(bucketItems)
                // The adapter is created after addAll so it starts with the full list.
                setupVideoAdapter()
                if (videoItems.isNotEmpty()) {
                    videoItems[0].isSelected = true
                }
                // The first row is previewed, and the cursor is left on it.
                cursor.moveToFirst()
                val cursorInfo = CursorInfo.from(cursor)
                previewController?.show(cursorInfo)
            }
        }
    }

    /**
     * Extras carry the file path and the galleryActivityKey flag set to true.
     */
    override fun onItemPreview(position: Int, id: Int) {
        val intent = Intent(this, ImageViewActivity::class.java)
            .putExtra(passUriKey, imageItems[position].path)
            .putExtra(galleryActivityKey, true)
        launchActivity(intent)
    }

    override fun onPreviewReleased() {
    }

    override fun onComplete() {
        AdsHelper.loadBannerAd(this, binding.adBanner.rootLayout)
    }

    /**
     * Rebuilds imageItems from the media cursor using the named columns _id, _data, _display_name,
     * duration and mime_type.
     */
    override fun onMediaLoaded(cursor: Cursor?) {
        imageItems.clear()
        if (cursor != null && cursor.moveToFirst()) {
            do {
                val mediaId = cursor.getLong(cursor.getColumnIndex("_id")).toInt()
                val mediaPath = cursor.getString(cursor.getColumnIndex("_data"))
                val mediaDisplayName = cursor.getString(cursor.getColumnIndex("_display_name"))
                val mediaDuration = cursor.getLong(cursor.getColumnIndex("duration"))
                val mimeType = cursor.getString(cursor.getColumnIndex("mime_type"))
                val isVideo = MimeUtils.isVideo(mimeType)
                // File.length gives 0 for an empty or missing file, so such rows are skipped;
                // continue in a do-while still runs moveToNext.
                val length = File(mediaPath).length()
                if (length == 0L) {
                    continue
                }
                // isVideo sets one flag and its negation sets the other.
                imageItems.add(
                    MediaItem(
                        mediaId,
                        mediaPath,
                        0,
                        0,
                        0,
                        mediaDisplayName,
                        "",
                        !isVideo,
                        isVideo,
                        mediaDuration
                    )
                )
            } while (cursor.moveToNext())
        }

        if (!isFinishing) {
            findViewById<View>(R.id.pbProgress).visibility = View.GONE
            // The current selection is applied again to the rebuilt list.
            refreshImageSelection()
            mediaLoaded = true
        }
    }

    override fun onLoaderReset() {
    }

    override fun getAdCallback(): ActivityHost {
        return this
    }

    /**
     * The layout comes from the view binding inflated in onCreate, so none is named here.
     */
    override fun getLayoutId(): Int? {
        return null
    }

    /**
     * The bucket cursor stays open while the screen lives: the preview and the folder panel read it.
     */
    override fun onDestroy() {
        super.onDestroy()
        cursor?.close()
    }

    /**
     * Back first closes an open folder panel; only with it closed does the screen leave.
     */
    override fun onBackPressed() {
        if (selectedStatus == 180) {
            binding.videoRecycler.visibility = View.GONE
            binding.videoPanel.visibility = View.GONE
            binding.backButton.visibility = View.VISIBLE
            binding.toggleArrow.rotation = 0.0f
            selectedStatus = 0
        } else {
            super.onBackPressed()
        }
    }

}
