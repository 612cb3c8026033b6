/*
 * Opens an editor that loads a picture from the path passed in the intent, finds faces in it with
 * ML Kit, and lets the user cover each face with blur, pixelation, a solid colour or an emoji, or
 * restore the original pixels. The bitmap is decoded on an IO coroutine, detection starts on the
 * main thread, the face cutouts are built back on IO, and the views are refreshed on Main. Every
 * effect draws through one shared canvas onto workingBitmap. Each DetectedFaceModel keeps its
 * cutout from untouchedBitmap, its rectangle, its chosen option and its slider value. selectedFace
 * and selectedIndex decide which face the option list, seek bar, colour picker and emoji picker
 * act on. Saving writes workingBitmap as a JPEG, sends broadcasts, and moves on to MyWorkActivity.
 */
package com.jalsavan.blurmyface.activities

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import app.databinding.ImageBlurBinding
import app.listeners.ActivityHost
import app.listeners.ConfirmListener
import app.listeners.DetectedFaceListener
import app.listeners.EmojiClickListener
import app.listeners.FaceEditListener
import app.listeners.FaceOptionsListener
import app.listeners.NameInputListener
import app.media.AdsHelper
import app.media.FileHelper
import app.media.blurFaceDir
import app.media.comeFromHomeKey
import app.media.cropRectBottomKey
import app.media.cropRectLeftKey
import app.media.cropRectRightKey
import app.media.cropRectTopKey
import app.media.imageExtension
import app.media.isEditingSavedImage
import app.media.newImageDir
import app.media.passUriKey
import app.media.selectedImageKey
import app.media.showColorPickerDialog
import app.media.showDiscardAlertDialog
import app.media.showSaveNameDialog
import app.media.workListUpdatedAction
import app.ui.adapters.DetectedFaceAdapter
import app.ui.adapters.EmojiAdapter
import app.ui.adapters.FaceOptionsAdapter
import blur.BlurProcessor
import com.common.module.storage.AppPref
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.DetectedFaceModel
import com.jalsavan.blurmyface.datalayers.model.FaceOptionsModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream

/**
 * The activity implements the picker, dialog and ad callbacks itself, so the adapters and the
 * helper dialogs are each handed this activity as their listener.
 */
class ImageBlurActivity : BaseActivity(), DetectedFaceListener,
    SeekBar.OnSeekBarChangeListener, View.OnClickListener,
    FaceOptionsListener,
    EmojiClickListener, NameInputListener, FaceEditListener, ConfirmListener, ActivityHost {

    /**
     * Path string taken from the passUriKey extra. It is resolved into sourcePath for decoding,
     * and it names the file that is overwritten when a saved image is edited again.
     */
    private var imagePath: String? = null
    private var sourcePath: String? = null
    /**
     * Set when no bitmap could be loaded or copying it ran out of memory. In that state the back
     * button leaves without the discard dialog.
     */
    private var outOfMemory: Boolean = false
    /**
     * Starts from the stored preference (50 when none is stored) and is overwritten on every
     * slider move. New faces take this value, and the seek bar shows it for any face whose
     * seekbarPosition is -1.
     */
    private var strength: Int = 50
    /**
     * True sends slider moves to drawFaceBlur; false sends them to pixelateFace.
     */
    private var blurMode: Boolean = false
    private val emojiIds = arrayListOf<Int>()
    /**
     * One entry per detected or manually cropped face. List indexes match the adapter rows and
     * selectedIndex.
     */
    private val faceModels = arrayListOf<DetectedFaceModel>()
    /**
     * Option label read from preferences. It is compared against the localized option strings and
     * given to every new face.
     */
    private var faceOption: String? = null
    /**
     * Null until loadPreferences runs. showSeekBar and setupOptions act only when it is true.
     */
    private var fineTuneEnabled: Boolean? = null
    private val faceOptions = arrayListOf<FaceOptionsModel>()
    private var selectedFace: DetectedFaceModel? = null
    private var selectedIndex: Int? = null
    private var untouchedBitmap: Bitmap? = null
    private var workingBitmap: Bitmap? = null
    private var facesList: ArrayList<Face>? = null
    /**
     * Draws into workingBitmap. It stays null until detectFaces creates it, so any draw call
     * before that does nothing.
     */
    private var canvas: Canvas? = null
    /**
     * File names already in blurFaceDir, filled on IO at start. onSaveName uses them to reject a
     * name that is already taken.
     */
    private val savedNames = arrayListOf<String>()
    private lateinit var binding: ImageBlurBinding
    private var emojiAdapter: EmojiAdapter? = null
    private var faceAdapter: DetectedFaceAdapter? = null
    private var optionAdapter: FaceOptionsAdapter? = null
    /**
     * IO scope shared by loading, face cutting and saving. In this class it is cancelled only in
     * onDiscard.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private var pendingColor: Int? = null

    /**
     * The launcher is registered as a field initializer so that registration happens before the
     * activity starts, as the Activity Result API requires. Crop replies arrive in onCropResult.
     */
    private val cropLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ::onCropResult
    )

    /**
     * Any result code other than RESULT_OK is ignored. getFloat returns 0 for a missing key, so
     * only a missing extras bundle reaches the !! and throws.
     */
    private fun onCropResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val top = result.data?.extras?.getFloat(cropRectTopKey)!!
            val left = result.data?.extras?.getFloat(cropRectLeftKey)!!
            val bottom = result.data?.extras?.getFloat(cropRectBottomKey)!!
            val right = result.data?.extras?.getFloat(cropRectRightKey)!!

            val rectF = RectF(left, top, right, bottom)

            // All faces are cleared here so that onFaceSelected leaves only the new face marked.
            faceModels.forEach { it.isSelected = false }

            // The region is cut from untouchedBitmap, so effects already painted on
            // other faces do not appear in the new face. Each edge is truncated separately: left
            // 10.7 and right 50.2 give x 10 and width 40.
            val croppedBitmap = untouchedBitmap?.let {
                Bitmap.createBitmap(
                    it,
                    left.toInt(),
                    top.toInt(),
                    right.toInt() - left.toInt(),
                    bottom.toInt() - top.toInt()
                )
            }

            // A cropped face takes the stored option and strength, just like a detected one.
            val model = DetectedFaceModel(
                croppedBitmap!!,
                rectF,
                true,
                faceOption,
                strength
            )

            // The face is added last, so its index is faceModels.size - 1, the position handed to
            // onFaceSelected.
            faceModels.add(model)
            selectedFace = model
            // Because faceModels is no longer empty, this shows the face list and rebuilds the
            // option list through setupOptions.
            updateViewState()
            selectedFace?.let {
                onFaceSelected(it, faceModels.size - 1)
            }
            faceAdapter?.notifyDataSetChanged()
            // Wraps the stored option so that applyOption paints it on the new face, which is
            // selectedFace by now. When faceOption is null, nothing is drawn.
            val pendingOption = faceOption?.let {
                FaceOptionsModel(it, true)
            }

            applyOption(pendingOption)
        }
    }

    // Applies the stored face option to every detected face.
    private fun applyOptionToAllFaces() {
        // A label that matches none of the five options leaves every face as it is.
        when (faceOption) {
            getString(R.string.blur) -> {
                showSeekBar()
                faceModels.forEach { drawFaceBlur(it, strength) }
            }

            getString(R.string.pixelate) -> {
                showSeekBar()
                faceModels.forEach { pixelateFace(it, strength) }
            }

            getString(R.string.emoji) -> {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                // drawEmojiOnFace and fillFaceColor act only on selectedFace, so it is pointed at
                // each face in turn. Afterwards it holds the last face, until updateDetectedFaces
                // selects the first one.
                faceModels.forEach {
                    selectedFace = it
                    drawEmojiOnFace(R.drawable.ic_emoji1)
                }
            }

            getString(R.string.color) -> {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                faceModels.forEach {
                    selectedFace = it
                    fillFaceColor(Color.BLACK)
                }
            }

            getString(R.string.none) -> {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                faceModels.forEach { drawOriginalFace(it) }
            }
        }
    }

    /**
     * Marks both the selected face and the row at selectedIndex as "none". It then redraws the
     * untouched cutout over the face, which wipes out whatever effect was painted there.
     */
    private fun selectNone() {
        binding.llSeekBar.visibility = View.GONE
        binding.sbBlur.visibility = View.GONE
        selectedIndex?.let { index ->
            faceModels[index].faceOption = getString(R.string.none)
            faceAdapter?.notifyItemChanged(index)
        }

        selectedFace?.faceOption = getString(R.string.none)
        selectedFace?.let { drawOriginalFace(it) }

    }

    /**
     * Acts only on selectedFace. A null option matches no branch. The colour branch always fills
     * black, and the emoji branch always uses the first emoji.
     */
    private fun applyOption(selectedOption: FaceOptionsModel?) {
        when (selectedOption?.option) {
            getString(R.string.none) -> {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                selectedFace?.let { drawOriginalFace(it) }
            }

            getString(R.string.color) -> {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                fillFaceColor(Color.BLACK)
            }

            getString(R.string.emoji) -> {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                drawEmojiOnFace(R.drawable.ic_emoji1)
            }

            getString(R.string.pixelate) -> {
                showSeekBar()
                selectedFace?.let { pixelateFace(it, strength) }
            }

            getString(R.string.blur) -> {
                showSeekBar()
                selectedFace?.let { drawFaceBlur(it, strength) }
            }
        }
    }

    /**
     * Marks only the option whose label equals the face's option. A face with a null option leaves
     * every option unmarked.
     */
    private fun updateOptionSelection(model: DetectedFaceModel) {
        faceOptions.forEach {
            it.selected = (model.faceOption == it.option)
        }
        optionAdapter?.notifyDataSetChanged()
    }

    /**
     * Reads the fine-tune preference afresh rather than using fineTuneEnabled, although
     * showSeekBar still checks the field. The slider shows the face's own position, or strength
     * when that position is -1. The face is redrawn at strength in both cases.
     */
    private fun selectBlur(option: FaceOptionsModel) {
        selectedFace?.faceOption = option.option
        val pref = AppPref.getInstance()
        val isFineTuneOn = pref.sharedPreferences.getBoolean("FINE_TONE_SWITCH", true)
        if (isFineTuneOn) {
            if (selectedFace?.seekbarPosition == -1) {
                binding.sbBlur.progress = strength
                binding.tvSeekbarProgress.text = strength.toString()
            } else {
                selectedFace?.let {
                    binding.sbBlur.progress = it.seekbarPosition
                    binding.tvSeekbarProgress.text = it.seekbarPosition.toString()
                }
            }
            selectedFace?.let { drawFaceBlur(it, strength) }
            // From here on, slider moves blur this face.
            blurMode = true
            showSeekBar()
        } else {
            binding.sbBlur.visibility = View.GONE
            binding.llSeekBar.visibility = View.GONE
            selectedFace?.let { drawFaceBlur(it, strength) }
        }

        // Also updates the list copy at selectedIndex and refreshes that row, so the face
        // thumbnail shows the new option.
        selectedIndex?.let { index ->
            faceModels[index].faceOption = getString(R.string.blur)
            faceAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Works the same way as selectBlur, but pixelates the face and sets blurMode to false so that
     * slider moves pixelate.
     */
    private fun selectPixelate(option: FaceOptionsModel) {
        selectedFace?.faceOption = option.option
        val pref = AppPref.getInstance()
        val isFineTuneOn = pref.sharedPreferences.getBoolean("FINE_TONE_SWITCH", true)

        if (isFineTuneOn) {
            if (selectedFace?.seekbarPosition == -1) {
                binding.sbBlur.progress = strength
                binding.tvSeekbarProgress.text = strength.toString()
            } else {
                selectedFace?.let {
                    binding.sbBlur.progress = it.seekbarPosition
                    binding.tvSeekbarProgress.text = it.seekbarPosition.toString()
                }
            }

            selectedFace?.let { pixelateFace(it, strength) }
            blurMode = false
            showSeekBar()
        } else {
            binding.sbBlur.visibility = View.GONE
            binding.llSeekBar.visibility = View.GONE
            selectedFace?.let { pixelateFace(it, strength) }
        }

        selectedIndex?.let { index ->
            faceModels[index].faceOption = getString(R.string.pixelate)
            faceAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Nothing is drawn here. The picker answers through onColorSelected, which fills the selected
     * face.
     */
    private fun selectColor() {
        binding.llSeekBar.visibility = View.GONE
        binding.sbBlur.visibility = View.GONE
        showColorPickerDialog(this, pendingColor)
        selectedIndex?.let { index ->
            faceModels[index].faceOption = getString(R.string.color)
            faceAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Nothing is drawn here. The emoji picker answers through drawEmojiOnFace.
     */
    private fun selectEmoji() {
        binding.llSeekBar.visibility = View.GONE
        binding.sbBlur.visibility = View.GONE
        showEmojiPicker()
        selectedIndex?.let { index ->
            faceModels[index].faceOption = getString(R.string.emoji)
            faceAdapter?.notifyItemChanged(index)
        }
    }

    /**
     * Draws nothing when no face is selected or the canvas is not ready yet. invalidate is needed
     * because the shown bitmap is changed in place, so the ImageView would otherwise not redraw.
     */
    private fun fillFaceColor(color: Int) {
        val selectedColor = Paint(Paint.ANTI_ALIAS_FLAG)
        selectedColor.color = color
        selectedFace?.facePosition?.let {
            canvas?.drawRect(it.left, it.top, it.right, it.bottom, selectedColor)
        }
        binding.ivShowSelectedImage.invalidate()
    }

    /**
     * A new BlurProcessor is built on every call. Callers skip drawing when it returns null.
     */
    private fun blurBitmap(bmp: Bitmap, strength: Int): Bitmap? {
        return BlurProcessor.from(this).mode(1003).scale(2)
            .strength(strength).build().process(bmp)
    }

    /**
     * Filtering is off, so the result is scaled by nearest neighbour. Stretching it back up then
     * gives hard-edged blocks. Example: 120x96 down to 10x8 uses a scale of about 0.083 on each
     * axis.
     */
    private fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val scaleX = newWidth.toFloat() / bitmap.width
        val scaleY = newHeight.toFloat() / bitmap.height
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }

    /**
     * Stretches the stored cutout into facePosition, painting the untouched pixels back over any
     * effect.
     */
    private fun drawOriginalFace(model: DetectedFaceModel) {
        canvas?.drawBitmap(model.detectedFace, null, model.facePosition, null)
    }

    private fun updateDetectedFaces() {
        updateViewState()
        binding.tvTitleFace.visibility = View.VISIBLE
        // With no faces, the title is still shown and the adapter receives an empty list. The
        // stored option goes to every face first; then the first face starts out selected.
        if (faceModels.isNotEmpty()) {
            applyOptionToAllFaces()
            val firstFace = faceModels[0]
            onFaceSelected(firstFace, 0)
        }
        // setFaces receives the same list object the adapter was built with.
        faceAdapter?.setFaces(faceModels)
    }

    /**
     * Must run on the main thread because it changes views; init reaches it through
     * withContext(Main). Only OutOfMemoryError is caught here.
     */
    private fun detectFaces() {
        try {
            workingBitmap?.let {
                binding.pbEditImage.visibility = View.VISIBLE
                binding.includeToolbar.tvSaveBlurImage.visibility = View.GONE
                binding.rvFaceOptions.visibility = View.GONE
                binding.btnManualCrop.visibility = View.GONE
                // After this step untouchedBitmap holds the untouched pixels, and workingBitmap is
                // replaced by a fresh mutable bitmap that every effect paints on. Face cutouts and
                // "none" restores come from untouchedBitmap, so one effect never takes another
                // effect's output as its input.
                untouchedBitmap = it.copy(Bitmap.Config.ARGB_8888, true)
                untouchedBitmap?.let { source ->
                    workingBitmap = Bitmap.createBitmap(
                        source.width, source.height, source.config ?: Bitmap.Config.ARGB_8888
                    )
                }

                // The canvas targets the new workingBitmap, which the ImageView shows and
                // saveImage writes. Every canvas draw therefore edits both the displayed image and
                // the saved one.
                val canvas = workingBitmap?.let { it1 -> Canvas(it1) }
                this.canvas = canvas

                if (untouchedBitmap != null && canvas != null) {
                    canvas.drawBitmap(untouchedBitmap!!, 0f, 0f, null)
                }
                // Fast mode is chosen, and only bounding boxes are read from the results.
                val options = FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST).build()
                val detector = FaceDetection.getClient(options)
                // Rotation 0 is passed because the bitmap is used exactly as it was decoded.
                val image = workingBitmap?.let { b -> InputImage.fromBitmap(b, 0) }
                if (image != null) {
                    detector.process(image)
                        .addOnSuccessListener { faces ->
                            scope.launch {
                                facesList = ArrayList(faces)
                                // Cut every detected face out of the untouched copy
                                untouchedBitmap?.let { source ->
                                    for (face in faces) {
                                        val box = face.boundingBox
                                        // The box is clamped to the bitmap. Example: a box from
                                        // -12 to 80 on a 100 pixel wide image becomes 0 to 80. A
                                        // box lying wholly outside the image ends up with zero
                                        // width and is skipped below.
                                        val left = box.left.coerceIn(0, source.width)
                                        val top = box.top.coerceIn(0, source.height)
                                        val right = box.right.coerceIn(left, source.width)
                                        val bottom = box.bottom.coerceIn(top, source.height)
                                        if (right - left > 0 && bottom - top > 0) {
                                            val faceBitmap = Bitmap.createBitmap(
                                                source, left, top, right - left, bottom - top
                                            )
                                            faceModels.add(
                                                DetectedFaceModel(
                                                    faceBitmap,
                                                    RectF(
                                                        left.toFloat(),
                                                        top.toFloat(),
                                                        right.toFloat(),
                                                        bottom.toFloat()
                                                    ),
                                                    false,
                                                    faceOption,
                                                    strength
                                                )
                                            )
                                        }
                                    }
                                }
                                // Back on Main, because updateDetectedFaces shows views and
                                // selects the first face.
                                withContext(Dispatchers.Main) {
                                    updateDetectedFaces()
                                    binding.ivShowSelectedImage.invalidate()
                                }
                            }
                        }
                }
            } ?: run {
                // Reached when decoding gave no bitmap. The message is shown and the save button
                // ends up visible.
                binding.tvMessage.visibility = View.VISIBLE
                binding.includeToolbar.tvSaveBlurImage.visibility = View.GONE
                outOfMemory = true
                binding.pbEditImage.visibility = View.GONE
                binding.includeToolbar.tvSaveBlurImage.visibility = View.VISIBLE

            }
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            binding.tvMessage.visibility = View.VISIBLE
            binding.includeToolbar.tvSaveBlurImage.visibility = View.GONE
            outOfMemory = true
            binding.pbEditImage.visibility = View.GONE
            binding.includeToolbar.tvSaveBlurImage.visibility = View.VISIBLE
        }
    }

    private fun drawFaceBlur(model: DetectedFaceModel, strength: Int) {
        // The blur radius never goes below 1
        val blurredBitmap = if (1 < strength) {
            blurBitmap(model.detectedFace, strength)
        } else {
            blurBitmap(model.detectedFace, 1)
        }
        // When the blur gives null, the face keeps whatever was drawn there before.
        if (blurredBitmap != null) {
            canvas?.drawBitmap(blurredBitmap, null, model.facePosition, null)
        }
    }

    private fun pixelateFace(model: DetectedFaceModel, strength: Int) {
        val strengthStep = 4
        // A strength up to 4 keeps the face at full size, so there is no pixelation. Above that,
        // the face is shrunk by strength / 4 (integer division) and stretched back into
        // facePosition, which makes the blocks. Example: strength 50 gives a divisor of 12, so a
        // 120x96 face becomes 10x8 and each block covers about 12x12 pixels. Strength 7 gives a
        // divisor of 1 and no visible change. A side shorter than the divisor becomes one block.
        val pixelatedBitmap: Bitmap? = if (strength <= strengthStep) {
            // This branch makes a same-size copy, so the face is drawn back unchanged.
            scaleBitmap(
                model.detectedFace,
                model.detectedFace.width,
                model.detectedFace.height
            )
        } else {
            scaleBitmap(
                model.detectedFace,
                (model.detectedFace.width / (strength / strengthStep)).coerceAtLeast(1),
                (model.detectedFace.height / (strength / strengthStep)).coerceAtLeast(1)
            )
        }
        if (pixelatedBitmap != null) {
            canvas?.drawBitmap(pixelatedBitmap, null, model.facePosition, null)
        }
    }

    /**
     * Runs on IO at start-up. Only names are stored; an unreadable or missing directory leaves the
     * list empty.
     */
    private fun loadImageList() {
        scope.launch {
            val blurFaceDir = File(blurFaceDir)
            if (blurFaceDir.exists()) {
                blurFaceDir.listFiles()?.let {
                    for (eachFile in it) {
                        savedNames.add(eachFile.name)
                    }
                }
            }
        }
    }

    /**
     * Without a selected face, the user gets a toast and nothing changes. Otherwise the tapped
     * option is marked on its own and the matching select method runs.
     */
    override fun onOptionSelected(option: FaceOptionsModel) {
        if (selectedFace == null) {
            val msg: String = getString(R.string.please_select_face)
            showToast(msg, true)
            return
        }
        faceOptions.forEach {
            it.selected = (option.option == it.option)
        }
        optionAdapter?.notifyDataSetChanged()
        when (option.option) {
            getString(R.string.blur) -> {
                selectBlur(option)
            }

            getString(R.string.pixelate) -> {
                selectPixelate(option)
            }

            getString(R.string.color) -> {
                selectColor()
            }

            getString(R.string.emoji) -> {
                selectEmoji()
            }

            getString(R.string.none) -> {
                selectNone()
            }
        }
    }

    private fun updateViewState() {
        // The working bitmap is shown whether or not faces were found.
        binding.ivShowSelectedImage.setImageBitmap(workingBitmap)
        // With no faces, manual crop and the scan-failed message are offered instead of the face
        // and option lists.
        if (faceModels.isEmpty()) {
            binding.pbEditImage.visibility = View.GONE
            binding.includeToolbar.tvSaveBlurImage.visibility = View.VISIBLE
            binding.rvFaceOptions.visibility = View.GONE
            binding.rvDetectedFace.visibility = View.GONE
            binding.btnManualCrop.visibility = View.VISIBLE
            binding.tvScanFail.visibility = View.VISIBLE
            binding.llSeekBar.visibility = View.GONE
        } else {
            // The option adapter is rebuilt on each call, so the marked option follows faceOption
            // again.
            setupOptions()
            binding.rvDetectedFace.visibility = View.VISIBLE
            binding.btnManualCrop.visibility = View.VISIBLE
            binding.pbEditImage.visibility = View.GONE
            binding.includeToolbar.tvSaveBlurImage.visibility = View.VISIBLE
            binding.llSeekBar.visibility = View.VISIBLE
            binding.rvFaceOptions.visibility = View.VISIBLE
            binding.tvScanFail.visibility = View.GONE
        }
    }

    /**
     * Thirty drawables in fixed order. ic_emoji1 is the default that applyOption and
     * applyOptionToAllFaces draw. init calls this once.
     */
    private fun loadEmojis() {
        emojiIds.add(R.drawable.ic_emoji1)
        emojiIds.add(R.drawable.ic_emoji2)
        emojiIds.add(R.drawable.ic_emoji3)
        emojiIds.add(R.drawable.ic_emoji4)
        emojiIds.add(R.drawable.ic_emoji5)
        emojiIds.add(R.drawable.ic_emoji6)
        emojiIds.add(R.drawable.ic_emoji7)
        emojiIds.add(R.drawable.ic_emoji8)
        emojiIds.add(R.drawable.ic_emoji9)
        emojiIds.add(R.drawable.ic_emoji10)
        emojiIds.add(R.drawable.ic_emoji11)
        emojiIds.add(R.drawable.ic_emoji12)
        emojiIds.add(R.drawable.ic_emoji13)
        emojiIds.add(R.drawable.ic_emoji14)
        emojiIds.add(R.drawable.ic_emoji15)
        emojiIds.add(R.drawable.ic_emoji16)
        emojiIds.add(R.drawable.ic_emoji17)
        emojiIds.add(R.drawable.ic_emoji18)
        emojiIds.add(R.drawable.ic_emoji19)
        emojiIds.add(R.drawable.ic_emoji20)
        emojiIds.add(R.drawable.ic_emoji21)
        emojiIds.add(R.drawable.ic_emoji22)
        emojiIds.add(R.drawable.ic_emoji23)
        emojiIds.add(R.drawable.ic_emoji24)
        emojiIds.add(R.drawable.ic_emoji25)
        emojiIds.add(R.drawable.ic_emoji26)
        emojiIds.add(R.drawable.ic_emoji27)
        emojiIds.add(R.drawable.ic_emoji28)
        emojiIds.add(R.drawable.ic_emoji29)
        emojiIds.add(R.drawable.ic_emoji30)
    }

    /**
     * First removes the file at imagePath and scans it so the media store drops it. The write then
     * runs on IO while the deletes below run on this thread; this order is possible because the
     * bitmap is already in memory.
     */
    private fun saveImage(bitmap: Bitmap, fileName: String) {
        imagePath?.let {
            val f = File(it)
            if (f.exists()) f.delete()
            val contentUri = Uri.fromFile(f)
            scanMediaFile(contentUri)

        }
        val saveDir = File(blurFaceDir)

        if (!saveDir.exists()) {
            // mkdirs also creates a missing parent, so the save cannot fail for want of one.
            saveDir.mkdirs()
        }

        // The catch covers only the deletes on this thread. An exception inside the launched write
        // is not delivered here.
        try {
            scope.launch {
                // The file is written on IO; saveBitmapToFile then hands on to My Work.
                saveBitmapToFile(fileName, saveDir, bitmap)
            }

            // Removes the temporary file kept in newImageDir.
            val file = File(newImageDir, getString(R.string.simple_image_jpg))
            if (file.exists()) {
                file.delete()
            }

            // The source file is removed only when isEditingSavedImage is false.
            if (!isEditingSavedImage) {
                val sourceFile = sourcePath?.let { File(it) }
                if (sourceFile != null && sourceFile.exists()) {
                    sourceFile.delete()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Writes the JPEG at quality 100. The media scan runs only after the stream is closed, and
     * finishSave only after the file is written.
     */
    private suspend fun saveBitmapToFile(baseName: String, parentDir: File, bitmap: Bitmap) {
        val outFile = File(parentDir, baseName + imageExtension)
        // use closes the stream even if compress throws.
        FileOutputStream(outFile).use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        }
        scanMediaFile(Uri.fromFile(outFile))
        withContext(Dispatchers.Main) { finishSave() }
    }

    /**
     * Sends the refresh broadcast, then opens My Work (not from home) and closes the editor.
     */
    private fun finishSave() {
        // The flag is cleared so that the next editor session starts out treated as a new image.
        isEditingSavedImage = false
        sendRefreshBroadcast()
        val toWorkIntent = Intent(this, MyWorkActivity::class.java)
        toWorkIntent.putExtra(comeFromHomeKey, false)
        launchActivity(toWorkIntent, finish = true)
    }

    /**
     * The untouched cutout is drawn first, so an earlier emoji or colour does not show through the
     * emoji's transparent pixels. A selected face is required: with none, the !! calls in
     * setBounds throw.
     */
    override fun drawEmojiOnFace(emojiRes: Int) {
        selectedFace?.let {
            canvas?.drawBitmap(it.detectedFace, null, it.facePosition, null)
        }
        val drawable = ContextCompat.getDrawable(this, emojiRes)
        drawable?.setBounds(
            selectedFace?.facePosition!!.left.toInt(),
            selectedFace?.facePosition!!.top.toInt(),
            selectedFace?.facePosition!!.right.toInt(),
            selectedFace?.facePosition!!.bottom.toInt()
        )

        if (canvas != null && drawable != null) {
            drawable.draw(canvas!!)
        }
        // Closes the picker panel once an emoji has been drawn.
        binding.llEmoji.visibility = View.GONE
    }

    /**
     * The five labels are fixed. The loop below overrides the default mark on "none", so the
     * marked option follows faceOption, and a stored label that matches none of them leaves every
     * option unmarked.
     */
    private fun setupOptions() {
        faceOptions.clear()
        faceOptions.add(FaceOptionsModel(getString(R.string.blur), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.pixelate), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.color), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.emoji), false))
        faceOptions.add(FaceOptionsModel(getString(R.string.none), true))

        faceOptions.forEach { option ->
            option.selected = (option.option == faceOption)
        }
        optionAdapter = FaceOptionsAdapter(
            this,
            this,
            faceOptions
        )
        binding.rvFaceOptions.adapter = optionAdapter

        // With fine tune on, the slider starts at strength. blurMode follows the stored option, so
        // slider moves pixelate when the stored option is pixelate.
        if (faceOption == getString(R.string.blur) || faceOption == getString(R.string.pixelate)) {

            if (fineTuneEnabled == true) {
                showSeekBar()
                binding.sbBlur.progress = strength

                selectedFace?.let { drawFaceBlur(it, strength) }
                blurMode = faceOption == getString(R.string.blur)
            } else {
                binding.llSeekBar.visibility = View.GONE
                binding.sbBlur.visibility = View.GONE
                selectedFace?.let { drawFaceBlur(it, strength) }
            }
        }
    }

    /**
     * Sends the media scanner broadcast for the file URI, so the gallery picks up a file that was
     * added or deleted.
     */
    private fun scanMediaFile(contentUri: Uri) {
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = contentUri
        sendBroadcast(mediaScanIntent)
    }

    private fun sendRefreshBroadcast() {
        val intent = Intent()
        // setPackage limits the broadcast to receivers in this app.
        intent.setPackage(packageName)
        intent.action = workListUpdatedAction
        sendBroadcast(intent)
    }

    /**
     * While an image is being edited, back asks before discarding; the discard path continues in
     * onDiscard. In the out-of-memory state, back leaves at once.
     */
    override fun onBackPressed() {
        if (!outOfMemory) {
            showDiscardAlertDialog(this)
        } else super.onBackPressed()
    }

    /**
     * Forwards the same path extra to CropImageActivity. Its reply comes back through cropLauncher
     * to onCropResult.
     */
    private fun startCrop(){
        val selectedImage = intent.getStringExtra(passUriKey)
        val cropIntent = Intent(this, CropImageActivity::class.java)
        cropIntent.putExtra(selectedImageKey, selectedImage)
        cropLauncher.launch(cropIntent)
    }

    /**
     * The adapter shares the faceModels list itself, so changes to faceModels appear after a
     * notify call.
     */
    private fun setupFaceAdapter() {
        faceAdapter = DetectedFaceAdapter(
            this, this,
            faceModels
        )
        binding.rvDetectedFace.adapter = faceAdapter
    }

    private fun bindClickListeners() {
        binding.sbBlur.setOnSeekBarChangeListener(this)
        binding.btnManualCrop.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        binding.includeToolbar.tvSaveBlurImage.setOnClickListener(this)
        binding.includeToolbar.ivEnd.setOnClickListener(this)
        binding.tvHome.setOnClickListener(this)
    }

    /**
     * Does nothing unless fineTuneEnabled is true. The label shows the face's option, and the
     * value is the face's own position, or strength when that position is -1.
     */
    private fun showSeekBar() {
        if (fineTuneEnabled == true) {
            binding.llSeekBar.visibility = View.VISIBLE
            binding.sbBlur.visibility = View.VISIBLE
            binding.tvSeekbarFor.text = selectedFace?.faceOption
            if (selectedFace?.seekbarPosition == -1) {
                binding.tvSeekbarProgress.text = strength.toString()
                binding.sbBlur.progress = strength
            } else {
                binding.tvSeekbarProgress.text = selectedFace?.seekbarPosition.toString()
                selectedFace?.let { binding.sbBlur.progress = it.seekbarPosition }
            }
        }
    }

    /**
     * A new adapter is built on each call. The top padding equals the status bar height, because
     * the status bar is transparent.
     */
    private fun showEmojiPicker() {
        binding.llEmoji.visibility = View.VISIBLE
        val statusBarHeight = getStatusBarHeight(this)
        binding.llEmoji.setPadding(0, statusBarHeight, 0, 0)
        emojiAdapter = EmojiAdapter(this, emojiIds)
        binding.rvEmoji.adapter = emojiAdapter
    }

    private fun loadAds() {
        binding.includeRlAds.rootLayout.let { AdsHelper.loadBannerAd(this, it) }
        AdsHelper.loadInterstitialAd(this)
    }

    /**
     * Runs on IO. On SDK 29 and lower, the image is decoded at a quarter of its width and height
     * (4000x3000 becomes 1000x750). A null path, a missing file or a failed decode leaves
     * workingBitmap null, and detectFaces then shows the message.
     */
    private fun loadSourceBitmap() {
        sourcePath = imagePath?.let { FileHelper.getPathFromUri(this, it) }
        if (sourcePath != null && File(sourcePath!!).exists()) {
            workingBitmap = if (Build.VERSION.SDK_INT <= 29) {
                val bmOptions = BitmapFactory.Options().apply {
                    inSampleSize = 4
                }
                BitmapFactory.decodeFile(
                    File(sourcePath!!).absolutePath,
                    bmOptions
                )
            } else {
                BitmapFactory.decodeFile(File(sourcePath!!).absolutePath)
            }
        }
    }

    /**
     * Defaults: blur when no option is stored, 50 when no strength is stored, and fine tune on.
     */
    private fun loadPreferences() {
        imagePath = intent.getStringExtra(passUriKey)

        val pref = AppPref.getInstance()
        faceOption = pref.sharedPreferences.getString("STORE_FACE_OPTION", getString(R.string.blur))

        strength = pref.sharedPreferences.getInt("STRENGHT_SELECT", 50)

        fineTuneEnabled = pref.sharedPreferences.getBoolean("FINE_TONE_SWITCH", true)
    }

    private fun setUpToolbar() {
        setTransparentStatusBar()
        val statusBarHeight = getStatusBarHeight(this)
        binding.includeToolbar.toolbar.setPadding(0, statusBarHeight, 0, 0)
        binding.includeToolbar.ivEnd.visibility = View.VISIBLE
        binding.includeToolbar.ivEnd.setImageResource(R.drawable.ic_back)
        binding.includeToolbar.tvSaveBlurImage.visibility = View.VISIBLE
        binding.includeToolbar.tvToolbarTitle.visibility = View.VISIBLE
        binding.includeToolbar.tvToolbarTitle.text = getString(R.string.edit_image)
    }

    override fun getAdCallback(): ActivityHost? = this

    override fun getLayoutId(): Int? = null

    /**
     * The layout comes from view binding, which is why getLayoutId returns null.
     */
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ImageBlurBinding.inflate(layoutInflater)
        setContentView(binding.root)
        init()
    }

    /**
     * Preferences load first, because the option, strength and fine-tune flag are needed by
     * everything that follows.
     */
    private fun init() {
        loadPreferences()
        loadImageList()
        setUpToolbar()
        bindClickListeners()
        binding.pbEditImage.visibility = View.VISIBLE
        binding.includeToolbar.tvSaveBlurImage.visibility = View.GONE
        // detectFaces is posted to the main thread, which is busy until init returns, so
        // setupFaceAdapter below has always run before detection starts.
        scope.launch {
            loadSourceBitmap()
            withContext(Dispatchers.Main) {
                detectFaces()
            }
        }
        setupFaceAdapter()
        loadEmojis()

        loadAds()
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.btnManualCrop -> {
                startCrop()
            }

            R.id.ivClose -> {
                binding.llEmoji.visibility = View.GONE
            }

            R.id.tvSaveBlurImage -> {
                // Save and toolbar back are ignored while the emoji panel is open.
                if (binding.llEmoji.visibility == View.GONE) {
                    // When isEditingSavedImage is set, the image is saved under the source file's
                    // name with the extension stripped. Otherwise the user is asked for a name.
                    if (isEditingSavedImage) {
                        imagePath?.let {
                            val f = File(it)
                            if (f.exists()) {
                                f.delete()
                                val contentUri = Uri.fromFile(f)
                                scanMediaFile(contentUri)
                            }

                            // Every occurrence of imageExtension is removed from the file name,
                            // and the rest becomes the base name for saveImage.
                            val imageName = File(imagePath!!).name.replace(
                                imageExtension,
                                "",
                                false
                            )

                            workingBitmap?.let { it1 -> saveImage(it1, imageName) }
                        }
                    } else {
                        showSaveNameDialog(this)
                    }
                }
            }

            R.id.ivEnd -> {
                if (binding.llEmoji.visibility == View.GONE) {
                    onBackPressed()
                }
            }

            R.id.tvHome -> {
                onBackPressed()
            }
        }
    }

    override fun onSaveName(
        editText: AppCompatEditText,
        tvErrorMessage: AppCompatTextView,
        dialog: Dialog
    ) {
        // The name is trimmed and must be non-empty and free of '.' and '/'. Example: "  beach "
        // becomes "beach". On an error the dialog stays open and shows the message.
        if (editText.text.toString().trim()
                .isNotEmpty() && !editText.text.toString().trim().contains(".") &&
            !editText.text.toString().trim().contains("/")
        ) {
            // Rejects the name when savedNames already holds the same name plus imageExtension.
            if (savedNames.contains(
                    editText.text?.trim().toString() + imageExtension
                )
            ) {
                tvErrorMessage.visibility = View.VISIBLE
                tvErrorMessage.text = getString(R.string.already_exist)
                return
            }
            workingBitmap?.let { saveImage(it, editText.text?.trim().toString()) }
            dialog.dismiss()
            isEditingSavedImage = false

        } else {
            tvErrorMessage.visibility = View.VISIBLE
            tvErrorMessage.text = getString(R.string.enter_valid_name)
        }
    }

    override fun onComplete() {
        loadAds()
    }

    /**
     * SeekBar reports programmatic changes too, so setting sbBlur.progress elsewhere also redraws
     * the selected face. The new value becomes strength, so faces added later start from it.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        strength = progress
        if (blurMode) {
            selectedFace?.let { drawFaceBlur(it, progress) }
            selectedFace?.seekbarPosition = progress
        } else {
            selectedFace?.let { pixelateFace(it, progress) }
            selectedFace?.seekbarPosition = progress
        }
        // showSeekBar writes back the value just reported. An unchanged progress value is not
        // reported again, so this call does not loop.
        showSeekBar()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Stores the final slider value on selectedFace when any face is marked selected, then
     * refreshes the face list.
     */
    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        for (i in faceModels.indices) {
            if (faceModels[i].isSelected && seekBar != null) {
                val currentFace = selectedFace ?: continue
                currentFace.seekbarPosition = seekBar.progress
            }
        }
        faceAdapter?.setFaces(faceModels)
    }

    /**
     * Selection is exclusive: every face is cleared before the chosen one is marked. The seek bar
     * is shown only for blur or pixelate, and blurMode decides which effect later slider moves
     * apply.
     */
    override fun onFaceSelected(model: DetectedFaceModel, position: Int) {
        selectedFace = model
        selectedIndex = position

        for (i in faceModels.indices) faceModels[i].isSelected = false
        faceModels[position].isSelected = true
        faceAdapter?.setFaces(faceModels)
        updateOptionSelection(model)

        if (model.faceOption == getString(R.string.blur) ||
            model.faceOption == getString(R.string.pixelate)
        ) {
            if (model.faceOption == getString(R.string.blur)) {
                blurMode = true
                showSeekBar()
            } else {
                blurMode = false
                showSeekBar()
            }
        } else {
            binding.llSeekBar.visibility = View.GONE
            binding.sbBlur.visibility = View.GONE
        }
    }

    /**
     * Called by the colour picker dialog. The chosen colour fills the selected face.
     */
    override fun onColorSelected(color: Int) {
        fillFaceColor(color)
    }

    /**
     * Cancelling the scope stops pending loading and cutting work, and any later launch in this
     * scope is cancelled at once. super.onBackPressed skips the discard dialog.
     */
    override fun onDiscard() {
        isEditingSavedImage = false
        scope.cancel()
        super.onBackPressed()
    }
}
