/*
 * Chooses the storage permissions to ask for by Android version, checks them, requests them, and
 * shows an explanation dialog before the system request. That dialog lives in one file-level
 * reference, which the Allow and Skip handlers and dismissPermissionDialog all close through.
 * Allow closes the dialog immediately and then runs the caller's listener. Skip fades the card out
 * and runs its listener at once. It closes the dialog 206 ms later.
 */
package app.media

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jalsavan.blurmyface.R
import logging.Logger

/**
 * Each call to showPermissionDialog overwrites this, so it always points at the most recently
 * shown dialog.
 */
private var permissionDialog: Dialog? = null

/**
 * API 33 or higher gives READ_MEDIA_IMAGES only. API 29 to 32 gives READ_EXTERNAL_STORAGE. API 28
 * or lower gives both read and write storage permissions.
 */
fun Context.getRequiredPermissions(): Array<String> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(READ_MEDIA_IMAGES)
    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        arrayOf(READ_EXTERNAL_STORAGE)
    } else {
        arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
    }
}

fun shouldShowPermissionRationale(
    activity: Activity, permissions: Array<String>
): Boolean {
    // Only the first denied permission is checked. If none are denied the result is empty, and the
    // && skips the rationale query.
    val permission = findFirstDeniedPermission(activity, permissions)
    return !TextUtils.isEmpty(permission) && activity.shouldShowRequestPermissionRationale(
        permission
    )
}

private fun findFirstDeniedPermission(
    context: Context,
    permissions: Array<String>
): String {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return permission
        }
    }
    // Reached when every permission is granted or the array is empty.
    return ""
}

/**
 * Returns true for an empty array.
 */
fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
    for (permission in permissions) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return false
        }
    }
    return true
}

fun dismissPermissionDialog() {
    try {
        if (permissionDialog != null) {
            if (permissionDialog!!.isShowing) {
                permissionDialog!!.dismiss()
            }
        }
        // The log runs even when no dialog was held.
        Logger.log(
            "hideDialogWhenDeniedPermission",
            "dismiss"
        )
        // Clearing the reference lets a later showPermissionDialog start fresh. Any exception in
        // these steps is caught and only printed.
        permissionDialog = null
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun requestPermissions(
    activity: Activity, permissions: Array<String>, requestCode: Int
) {
    // The outcome is delivered to the activity's onRequestPermissionsResult under requestCode.
    ActivityCompat.requestPermissions(activity, permissions, requestCode)
}

fun showPermissionDialog(
    activity: Activity,
    requestMessage: String,
    purposeMessage: String,
    allowListener: View.OnClickListener,
    skipListener: View.OnClickListener
) {
    permissionDialog = Dialog(activity)
    permissionDialog!!.setContentView(R.layout.dialog_external_permisions)
    val layoutParams = WindowManager.LayoutParams()
    val window = permissionDialog!!.window
    if (window != null) {
        layoutParams.copyFrom(window.attributes)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.width = screenWidth - screenWidth / 10
        window.attributes = layoutParams
    }

    val cvMain: CardView
    val tvAllow: AppCompatTextView
    val tvSkip: AppCompatTextView
    val tvPermissionTitle: TextView
    val tvPermissionsMessage: TextView

    cvMain = permissionDialog!!.findViewById(R.id.cvMain)
    tvAllow = permissionDialog!!.findViewById(R.id.tvAllow)
    tvSkip = permissionDialog!!.findViewById(R.id.tvSkip)
    tvPermissionTitle = permissionDialog!!.findViewById(R.id.tvPermissionTitle)
    tvPermissionsMessage = permissionDialog!!.findViewById(R.id.tvPermissionMessage)

    tvPermissionTitle.text = requestMessage
    tvPermissionsMessage.text = purposeMessage
    // The card animates in as the dialog opens.
    cvMain.startAnimation(
        AnimationUtils.loadAnimation(
            activity, R.anim.slide_out_bottom_coustom
        )
    )
    // The back key cannot close it, so the user must choose Allow or Skip.
    permissionDialog!!.setCancelable(false)
    tvAllow.setOnClickListener { view: View ->
        onAllowClicked(
            allowListener, view
        )
    }
    tvSkip.setOnClickListener { view: View ->
        onSkipClicked(
            activity, cvMain, skipListener, view
        )
    }
    permissionDialog!!.show()
}

private fun onAllowClicked(allowListener: View.OnClickListener, view: View) {
    // Also clears the reference, so the dismissed dialog does not keep its activity alive.
    dismissPermissionDialog()
    allowListener.onClick(view)
}

private fun onSkipClicked(
    activity: Activity, cvMain: CardView, skipListener: View.OnClickListener, view: View
) {
    cvMain.startAnimation(
        AnimationUtils.loadAnimation(
            activity, R.anim.fade_out_transit
        )
    )
    // The delay leaves time for the fade to play before the dialog closes. The skip listener runs
    // straight away, before the dialog is closed.
    Handler().postDelayed({ dismissDelayedDialog() }, 206L)
    skipListener.onClick(view)
}

private fun dismissDelayedDialog() {
    // Closes whichever dialog the shared reference holds when the delay ends, and unlike
    // dismissPermissionDialog it leaves the reference set.
    permissionDialog!!.dismiss()
}
