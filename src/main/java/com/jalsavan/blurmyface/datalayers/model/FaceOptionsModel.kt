/*
 * Holds an option label with a flag for whether it is selected.
 */
package com.jalsavan.blurmyface.datalayers.model

data class FaceOptionsModel(var option: String, var selected: Boolean)
