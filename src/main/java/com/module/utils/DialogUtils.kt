/*
 * Builds two-button confirmation dialogs. Each public function chooses a layout and passes it to
 * one shared builder. The builder sizes the window, makes cancel only dismiss, makes confirm
 * dismiss and then call back, and shows the dialog.
 */
package com.module.utils

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.media.screenWidth
import com.module.R

/**
 * Offers the ad-free purchase; confirm hands the clicked view to onConfirm after closing.
 */
fun showDialogBuyAdFree(context: Context, onConfirm: (View) -> Unit) {
    showConfirmDialog(context, R.layout.dialog_buy_ad_free, onConfirm)
}

/**
 * Asks for a rating; confirm hands the clicked view to onConfirm after closing.
 */
fun showRateAppDialog(context: Context, onConfirm: (View) -> Unit) {
    showConfirmDialog(context, R.layout.dialog_rate_app, onConfirm)
}

private fun showConfirmDialog(context: Context, layoutId: Int, onConfirm: (View) -> Unit) {
    val dialog = Dialog(context)
    dialog.setContentView(layoutId)
    val window = dialog.window
    if (window != null) {
        val layoutParams = WindowManager.LayoutParams()
        layoutParams.copyFrom(window.attributes)
        // The transparent window background lets the layout's own background show instead of the
        // default frame.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Nine tenths of screenWidth, with integer division: for example, 1080 gives 1080 - 108 =
        // 972 px.
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }
    // Every layout passed in must contain btnDialogCancel and btnDialogConfirm; if either is
    // missing, findViewById gives null and this call throws.
    dialog.findViewById<View>(R.id.btnDialogCancel).setOnClickListener { dialog.dismiss() }
    dialog.findViewById<View>(R.id.btnDialogConfirm).setOnClickListener { view ->
        dialog.dismiss()
        onConfirm(view)
    }
    dialog.show()
}
