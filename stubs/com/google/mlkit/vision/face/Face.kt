// Stand-in for ML Kit's Face (com.google.mlkit:face-detection), which no registry serves: one
// detected face, of which the app reads only the bounding box (pixels of the upright image).
package com.google.mlkit.vision.face

import android.graphics.Rect

class Face(val boundingBox: Rect) {
    override fun toString(): String = "Face(boundingBox=$boundingBox)"
}
