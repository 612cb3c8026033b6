/*
 * Pairs an image Uri with a flag marking whether it is selected.
 */
package com.jalsavan.blurmyface.datalayers.model

import android.net.Uri

data class ImagesModel(var imageUri: Uri, var isSelected: Boolean)
