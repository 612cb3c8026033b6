/*
 * Holds the app's shared top-level values: storage folder paths, keys and request codes passed
 * between screens, file naming patterns, and mutable global state such as screen size and flags.
 * Kotlin initialises all of these properties together on first access to any of them, so
 * BaseApplication.app must already exist by then, because the path values read its context.
 */
package app.media

import com.jalsavan.blurmyface.application.BaseApplication
import com.module.R
import java.io.File

var adDataFileName = "adDataFile"

/**
 * Uses the first entry of externalMediaDirs, and the folders below are built on this path.
 */
var externalMediaDir: String =
    BaseApplication.app.baseContext.externalMediaDirs[0].toString()

var blurFaceDir: String = externalMediaDir + File.separator + "Blur Face"


var tempDir: String = externalMediaDir + File.separator + ".temp"

var newImageDir: String = (BaseApplication.app.getExternalFilesDirs(null)[0]
    .absolutePath + File.separator + BaseApplication.app.getString(R.string.app_name)
        + File.separator + "New Image")


val storagePermissionRequestCode = 9

val passUriKey = "pass uri"
val selectedImageKey = "selected image"
val cropRectLeftKey = "crop rectf left"
val cropRectTopKey = "crop rectf top"
val cropRectBottomKey = "crop rectf bottom"
val cropRectRightKey = "crop rectf right"
val galleryActivityKey = "GallAry Activity"
val comeFromHomeKey = "IS_COME_FROM_HOME"


val cameraRequestCode = 12
val myWorkRequestCode = 13


val imageExtension = ".jpg"
val dateFormatPattern = "dd_MM_yyyy_HH_mm_ss"


/**
 * The dialogs size their windows from this value, so it must be set before any of them is shown.
 */
var screenWidth = 0

val workListUpdatedAction = "MY_WORK_LIST_UPDATED"

var screenHeight = 0
// Set when the viewer opens a saved image (not a gallery one); the editor then saves over it.
var isEditingSavedImage = false
var isAdShown = false

// Notification click
var launchedFromNotif = "launchedFromNotif"
