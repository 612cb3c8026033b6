package com.jalsavan.blurmyface.datalayers.model

import android.graphics.Bitmap
import android.graphics.RectF

/**
 * One face of the edited image: its untouched cutout, where it sits, and its own option and
 * strength. A seekbarPosition of -1 means the face has no strength of its own.
 */
data class DetectedFaceModel(
    var detectedFace: Bitmap,
    var facePosition: RectF,
    var isSelected: Boolean,
    var faceOption: String?,
    var seekbarPosition: Int = -1
)
