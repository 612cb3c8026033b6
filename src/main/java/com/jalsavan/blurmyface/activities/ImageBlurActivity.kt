package com.jalsavan.blurmyface.activities

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.view.View
import app.media.AppConstants
import app.databinding.ImageBlurBinding
import app.ui.adapters.DetectedFaceAdapter
import com.google.mlkit.vision.face.Face
import com.jalsavan.blurmyface.datalayers.model.DetectedFaceModel
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageBlurActivity :BaseActivity()   {

    private lateinit var binding: ImageBlurBinding
    private var sourceBitmap: Bitmap? = null
    private var workingBitmap: Bitmap? = null
    private var faces : ArrayList<Face> = ArrayList()
    private var faceModels: ArrayList<DetectedFaceModel> = ArrayList()
    private var faceAdapter: DetectedFaceAdapter? = null
    private var faceOption: Int = 0
    private var strength: Int = 0
    private var selectedFace: DetectedFaceModel? = null


    private suspend fun applyInitialBitmap() {
        binding.ivShowSelectedImage.setImageBitmap(workingBitmap)
        runApplyOption()
    }

    private suspend fun updateDetectedFaces() {
        updateViewState()
        binding.tvTitleFace.visibility = View.VISIBLE
        // With no faces, the title is still shown and the adapter receives an empty list.
        if (faceModels.isNotEmpty()) {
            val firstFace = faceModels[0]
            handleFaceClick(firstFace, 0)
            applyFaceOption()
        }
        faceAdapter?.setFaces(faceModels)
    }

    private suspend fun processFaces(detectedFaces: List<Face>) {
        // The list is cast, not copied, so callers must pass an ArrayList; any other List type
        // throws here. The field then shares the caller's list.
        faces = detectedFaces as ArrayList<Face>
        for (i in faces) {
            val face = i
            val bounds: Rect = face.boundingBox
            // These two hold the box's top-left corner. They serve as the crop origin and as the
            // left and top of the RectF below.
            val centerX = bounds.left
            val centerY = bounds.top
            val faceWidth = bounds.width()
            val faceHeight = bounds.height()
            var faceBitmap: Bitmap? = null
            // Faces with a negative origin are not cropped
            if (centerX >= 0 && centerY >= 0) {
                // A box that runs past the right or bottom edge makes createBitmap throw. The
                // exception is only logged and faceBitmap stays null.
                try {
                    faceBitmap = sourceBitmap?.let {
                        Bitmap.createBitmap(
                            it,
                            centerX,
                            centerY,
                            faceWidth,
                            faceHeight
                        )
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
            // For a box with left 40, top 60, width 100 and height 120, this gives RectF(40, 60,
            // 140, 180).
            val faceCenter =
                RectF(
                    centerX.toFloat(),
                    centerY.toFloat(),
                    (centerX + faceWidth).toFloat(),
                    (centerY + faceHeight).toFloat()
                )
            // Faces with no crop get no model, so faceModels can be shorter than faces and its
            // indices need not match.
            faceBitmap?.let {
                // The first detected face starts out selected
                if (faceModels.isEmpty()) faceModels.add(
                    DetectedFaceModel(
                        it,
                        faceCenter,
                        true,
                        faceOption,
                        strength
                    )
                ).also { _ ->
                    selectedFace =
                        DetectedFaceModel(
                            it,
                            faceCenter,
                            true,
                            faceOption
                        )
                } else faceModels.add(DetectedFaceModel(it, faceCenter, false, faceOption, strength))
            }
        }
        // Switches to the main thread because the views and adapter are updated from here on.
        withContext(Dispatchers.Main) { updateDetectedFaces() }
    }

    private suspend fun saveBitmapToFile(baseName: String, parentDir: File, bitmap: Bitmap) {
        val outFile = File(parentDir, baseName + AppConstants.getImageExtension())
        val outStream = FileOutputStream(outFile)
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        val fileUri: Uri = Uri.fromFile(outFile)
        scanMediaFile(fileUri)
        outStream.flush()
        outStream.close()
        // finishSave starts an activity, so it runs on the main thread after the file is written.
        withContext(Dispatchers.Main) { finishSave() }
    }

    private suspend fun finishSave() {
        AppConstants.setAdLoaded(false)
        broadcastRefresh()
        val toWorkIntent = Intent(this, MyWorkActivity::class.java)
        toWorkIntent.putExtra(AppConstants.getComeFromHomeKey(), false)
        startScreen(
            toWorkIntent,
            activityCloseTranslate = true
        )
    }

    private fun scanMediaFile(fileUri: Uri) {

    }


    private fun updateViewState() {

    }

    private fun runApplyOption() {

    }

    private fun broadcastRefresh() {

    }

    private fun applyFaceOption() {

    }

    fun handleFaceClick(model: DetectedFaceModel, position: Int) {

    }
}
