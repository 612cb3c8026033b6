/*
 * Passes a name field, its error view and their dialog so that a name can be saved.
 */
package app.listeners

import android.app.Dialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView

interface FaceEditListener {
    fun onSaveName(editText: AppCompatEditText, tvErrorMessage: AppCompatTextView, dialog: Dialog)
}
