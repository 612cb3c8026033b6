/*
 * Callback whose adLoad receives whether the ad finished loading.
 */
package com.jalsavan.blurmyface.datalayers.serverad

interface OnAdLoaded {
    fun adLoad(loaded: Boolean)
}
