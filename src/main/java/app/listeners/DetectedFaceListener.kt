/*
 * Reports a chosen DetectedFaceModel together with its list position.
 */
package app.listeners

import com.jalsavan.blurmyface.datalayers.model.DetectedFaceModel

interface DetectedFaceListener {
    fun onFaceSelected(model: DetectedFaceModel, position: Int)
}
