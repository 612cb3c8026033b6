/*
 * Builds the app's small modal dialogs as top-level helpers, mostly Context extensions. Each
 * helper creates a Dialog and sets its layout. It makes the window background transparent, sets
 * the width to nine tenths of screenWidth with wrapped height, wires button clicks to private
 * handlers and shows the dialog. Cancel handlers only close the dialog. Confirm handlers first
 * pass the result to the caller's listener and then close it. The save-name confirm leaves closing
 * to its listener.
 */
package app.media

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.jalsavan.blurmyface.R
import app.databinding.DialogColorPickerBinding
import app.databinding.DialogDeleteAlertBinding
import app.databinding.DialogDiscardChangesBinding
import app.databinding.DialogFaceNameBinding
import app.listeners.ActionListener
import app.listeners.ConfirmListener
import app.listeners.FaceEditListener
import app.listeners.NameInputListener

fun Context.showUpdateCheckDialog() {
    val appUpdateCheckDialog = Dialog(this)
    appUpdateCheckDialog.setContentView(R.layout.dialog_app_update_check)
    val layoutParams = WindowManager.LayoutParams()
    val window = appUpdateCheckDialog.window
    if (window != null) {
        // Starts from the window's current attributes so that only width and height change when
        // they are assigned back.
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This MATCH_PARENT width is overwritten two lines later, so the computed value is the one
        // applied.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Ninety percent of the screen width in integer pixels: a screenWidth of 1080 gives 1080 -
        // 108 = 972.
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    val tvUpdateNow: TextView = appUpdateCheckDialog.findViewById(R.id.tvUpdateNow)
    val ivClose: AppCompatImageView = appUpdateCheckDialog.findViewById(R.id.ivClose)

    tvUpdateNow.setOnClickListener { view: View? ->
        onUpdateNowClicked(this, appUpdateCheckDialog, view)
    }

    ivClose.setOnClickListener { view: View? ->
        onUpdateCloseClicked(appUpdateCheckDialog, view)
    }

    // A tap outside does not close it, but the back key still can, because cancelable stays at its
    // default.
    appUpdateCheckDialog.setCanceledOnTouchOutside(false)
    appUpdateCheckDialog.show()
}

private fun onUpdateNowClicked(context: Context, dialog: Dialog, view: View?) {
    context.openPlayStoreListing()
    // The listing opens first, and then the dialog is cancelled rather than dismissed, which would
    // also fire any cancel listener.
    dialog.cancel()
}

private fun onUpdateCloseClicked(dialog: Dialog, view: View?) {
    dialog.cancel()
}


fun Context.showInternetConnectionDialog() {
    val internetConnectionDialog = Dialog(this)
    internetConnectionDialog.setContentView(R.layout.dialog_internet_connection)
    val layoutParams = WindowManager.LayoutParams()
    val window = internetConnectionDialog.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    val ivClose: AppCompatImageView = internetConnectionDialog.findViewById(R.id.ivClose)

    ivClose.setOnClickListener { view: View? ->
        onInternetCloseClicked(internetConnectionDialog, view)
    }

    // No cancel settings are applied, so back and outside taps behave as the platform defaults
    // decide.
    internetConnectionDialog.show()
}

private fun onInternetCloseClicked(dialog: Dialog, view: View?) {
    dialog.dismiss()
}


fun Context.showDeleteConfirmDialog(
    dialogDeleteClickInterface: ActionListener
) {
    val dialogDelete = Dialog(this)
    val dialog = DialogDeleteAlertBinding.inflate(LayoutInflater.from(this))
    dialogDelete.setContentView(dialog.root)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialogDelete.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    dialogDelete.setCancelable(true)
    // The dialog is shown before the listeners are set, but this all runs in one main-thread call,
    // so no click can arrive before they are attached.
    dialogDelete.show()

    dialog.btnCancel.setOnClickListener { view: View? -> onDeleteCancelClicked(dialogDelete, view) }
    dialog.btnDelete.setOnClickListener { view: View ->
        onDeleteConfirmClicked(
            dialogDeleteClickInterface, dialogDelete, view
        )
    }
}

private fun onDeleteCancelClicked(dialogDelete: Dialog, view: View?) {
    dialogDelete.dismiss()
}

private fun onDeleteConfirmClicked(
    dialogDeleteClickInterface: ActionListener, dialogDelete: Dialog, view: View
) {
    // The callback runs while the dialog is still showing, and the dialog closes only after the
    // callback returns.
    dialogDeleteClickInterface.onDelete()
    dialogDelete.dismiss()
}

fun Context.showDiscardAlertDialog(
    discardAlertDialogInterface: ConfirmListener
) {
    val dialogDiscard = Dialog(this)
    val dialog = DialogDiscardChangesBinding.inflate(LayoutInflater.from(this))
    dialogDiscard.setContentView(dialog.root)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialogDiscard.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    dialog.btnNo.setOnClickListener { view: View? ->
        onDiscardCancelClicked(
            dialogDiscard, view
        )
    }

    dialog.btnYes.setOnClickListener { view: View ->
        onDiscardConfirmClicked(
            discardAlertDialogInterface, dialogDiscard, view
        )
    }

    // Not cancelable, so only Yes or No can close it.
    dialogDiscard.setCancelable(false)
    dialogDiscard.show()
}

private fun onDiscardCancelClicked(dialogDiscard: Dialog, view: View?) {
    dialogDiscard.dismiss()
}

private fun onDiscardConfirmClicked(
    discardAlertDialogInterface: ConfirmListener, dialogDiscard: Dialog, view: View?
) {
    discardAlertDialogInterface.onDiscard()
    dialogDiscard.dismiss()
}

fun Context.showSaveNameDialog(
    dialogSaveNameClick: FaceEditListener
) {
    val dialogName = Dialog(this)
    val dialog = DialogFaceNameBinding.inflate(LayoutInflater.from(this))
    dialogName.setContentView(dialog.root)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialogName.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    dialogName.setCancelable(false)

    val edtImageName: AppCompatEditText = dialogName.findViewById(R.id.edtImageName)
    val tvErrorMessage: AppCompatTextView = dialogName.findViewById(R.id.tvErrorMessage)

    // The field is pre-filled with "IMG_" followed by the current time, as formatted by
    // formatDate.
    edtImageName.setText("IMG_" + formatDate(System.currentTimeMillis()))

    // As with the delete dialog, the buttons are wired after show in the same call.
    dialogName.show()

    dialog.btnCancel.setOnClickListener { view: View? ->
        onSaveNameCancelClicked(
            dialogName, view
        )
    }

    dialog.btnSelect.setOnClickListener { view: View ->
        onSaveNameConfirmClicked(
            dialogSaveNameClick, edtImageName, tvErrorMessage, dialogName, view
        )
    }
}

private fun onSaveNameCancelClicked(dialogName: Dialog, view: View?) {
    dialogName.dismiss()
}

private fun onSaveNameConfirmClicked(
    dialogSaveNameClick: FaceEditListener,
    edtImageName: AppCompatEditText,
    tvErrorMessage: AppCompatTextView,
    dialogName: Dialog,
    view: View
) {
    // The dialog stays open here. The listener receives the text field, the error view and the
    // dialog itself, so checking the name, showing an error and closing the dialog are all left to
    // it.
    dialogSaveNameClick.onSaveName(edtImageName, tvErrorMessage, dialogName)
}


/**
 * A null initialColor leaves the picker on its default colour. Otherwise the picker starts on the
 * given colour.
 */
fun Context.showColorPickerDialog(
    dialogColorClick: NameInputListener, initialColor: Int?
) {
    val dialogColorPicker = Dialog(this)
    val dialog = DialogColorPickerBinding.inflate(LayoutInflater.from(this))
    dialogColorPicker.setContentView(dialog.root)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialogColorPicker.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    // Only Cancel or Select can close the picker.
    dialogColorPicker.setCancelable(false)

    if (initialColor != null) {
        dialog.colorPickerView.setColor(initialColor)
    }

    dialog.btnCancel.setOnClickListener { view: View? ->
        onColorCancelClicked(
            dialogColorPicker, view
        )
    }

    dialog.btnSelect.setOnClickListener { view: View ->
        onColorConfirmClicked(
            dialog, dialogColorClick, dialogColorPicker, view
        )
    }

    dialogColorPicker.show()
}

private fun onColorConfirmClicked(
    dialog: DialogColorPickerBinding,
    dialogColorClick: NameInputListener,
    dialogColorPicker: Dialog,
    view: View?
) {
    // Reads the picker's colour at the moment of the click, so the value last set on the picker is
    // the one delivered.
    dialogColorClick.onColorSelected(dialog.colorPickerView.color)
    dialogColorPicker.dismiss()
}

private fun onColorCancelClicked(dialogColorPicker: Dialog, view: View?) {
    dialogColorPicker.dismiss()
}


/**
 * Unlike the other helpers, this one takes the context as a parameter instead of being an
 * extension.
 */
fun showBuyAdFreePendingDialog(context: Context) {
    val dialogPending = Dialog(context)
    dialogPending.setContentView(R.layout.dialog_buy_adfree_pending)
    val layoutParams = WindowManager.LayoutParams()
    val window = dialogPending.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    dialogPending.setCancelable(false)

    val tvBuy: AppCompatTextView = dialogPending.findViewById(R.id.tvBuy)

    // The tvBuy button only closes the dialog and starts no further action.
    tvBuy.setOnClickListener { view: View? ->
        onPendingDialogClicked(
            dialogPending, view
        )
    }

    dialogPending.show()
}

private fun onPendingDialogClicked(dialogPending: Dialog, view: View?) {
    dialogPending.dismiss()
}
