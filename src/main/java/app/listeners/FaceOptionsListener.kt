/*
 * A single callback reporting which FaceOptionsModel option was picked.
 */
package app.listeners

import com.jalsavan.blurmyface.datalayers.model.FaceOptionsModel

interface FaceOptionsListener {
    fun onOptionSelected(option: FaceOptionsModel)
}
