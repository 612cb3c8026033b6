/*
 * Separate click and long-click callbacks for an ImagesModel item and its position.
 */
package app.listeners

import com.jalsavan.blurmyface.datalayers.model.ImagesModel

interface ImageActionListener {
    fun onImageClick(item: ImagesModel, position: Int)

    fun onImageLongClick(item: ImagesModel, position: Int)
}
