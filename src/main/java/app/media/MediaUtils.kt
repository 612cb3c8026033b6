/*
 * Collects app-wide helpers. It turns content, file and document Uris into file system paths,
 * saves bitmaps and has the media scanner index them, and builds and posts notifications. It also
 * opens the settings, store and share screens and runs small checks on the network, the installer
 * and the time of day. Path lookup runs resolveFilePath → resolveRealPath → getDataColumn: the
 * scheme and authority checks pick the branch, and copyContentToStorage with copyUriToFile takes
 * over when the lookup throws. Several functions read or write package-level values such as
 * dateFormatPattern, blurFaceDir, screenWidth and the preference keys.
 */
package app.media

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_ONE_SHOT
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore.Audio
import android.provider.MediaStore.Images
import android.provider.MediaStore.Video
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager

import androidx.core.app.NotificationCompat

import androidx.core.content.ContextCompat
import androidx.core.net.toUri

import com.common.module.storage.AppPref
import com.google.android.gms.common.util.IOUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.jalsavan.blurmyface.activities.SplashActivity
import com.module.R

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Reorders the caller's array in place with LastModifiedComparator and returns nothing.
 */
fun sortByLastModified(files: Array<File>)
{
    files.sortWith(LastModifiedComparator)
}

/**
 * Returns true when the installer package name contains any entry of the fixed list. The match is
 * by substring, so a short entry such as "vivo" accepts any installer whose name includes it. A
 * null package manager or no recorded installer gives false.
 */
fun Context.isInstalledFromStore(): Boolean {
    val validInstallers: MutableList<String> = ArrayList()
    validInstallers.add("com.android.vending")
    validInstallers.add("com.google.android.feedback")
    validInstallers.add("com.sec.android.app.samsungapps")
    validInstallers.add("com.realmestore.app")
    validInstallers.add("com.amazon.venezia")
    validInstallers.add("vivo")
    validInstallers.add("xiaomi")
    validInstallers.add("com.heytap.market")

    val installerPackageName = packageManager?.getInstallerPackageName(packageName)
    if (installerPackageName != null) {
        for (i in validInstallers.indices) {
            if (installerPackageName.contains(validInstallers[i])) {
                return true
            }
        }
    }
    return false
}

/**
 * Formats epoch milliseconds with dateFormatPattern in the default locale and time zone. A new
 * SimpleDateFormat is built on each call, so no formatter is shared between threads.
 */
fun formatDate(date: Long): String {
    val date = Date(date)
    val format = SimpleDateFormat(dateFormatPattern)
    return format.format(date)
}

/**
 * Copies everything readable from sourceUri into destinationFile, creating or overwriting it. Any
 * exception, including a null sourceUri or a destination that can't be written, is printed and
 * becomes false. The use blocks close both streams whether or not the copy finishes.
 */
fun copyUriToFile(context: Context, sourceUri: Uri?, destinationFile: File?): Boolean {
    try {
        val inputStream: InputStream? = context.contentResolver.openInputStream(sourceUri!!)
        inputStream ?: return false // Nothing to copy when the stream can't be opened
        inputStream.use { FileOutputStream(destinationFile).use { IOUtils.copyStream(inputStream, it) } }
        return true
    } catch (e: Exception) {
        e.printStackTrace()
        return false
    }
}

/**
 * NEW_TASK with CLEAR_TASK makes SplashActivity the root of a fresh task and drops any screens
 * already in it. The launchedFromNotif extra is set to true.
 */
fun Context.createSplashIntent(): Intent {
    val intentNotif = Intent(this, SplashActivity::class.java)
    intentNotif.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intentNotif.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    intentNotif.putExtra(launchedFromNotif, true)
    return intentNotif
}

/**
 * Deletes the Firebase Messaging token only when REMOVE_ADS_KEY is true. AppPref must already be
 * initialised, or getInstance throws.
 */
fun resetTokenIfAdsRemoved() {
    // Check whether ads were removed for the user
    val isAdsRemove = AppPref.getInstance().sharedPreferences.getBoolean("REMOVE_ADS_KEY", false)
    if (isAdsRemove)
        FirebaseMessaging.getInstance().deleteToken()
}

/**
 * Returns whole minutes until the next 9:00 or 21:00 today, or until 9:00 tomorrow once both have
 * passed. At 10:30 the morning mark is past, so 21:00 − 10:30 gives 630. At 22:00 both are past
 * and tomorrow's 9:00 gives 660. At 7:00 the result is 120. A time exactly on a mark counts as
 * passed because the checks use <= 0, and toMinutes drops leftover seconds.
 */
fun minutesUntilNextWindow(): Long {
    val nowCalendar = Calendar.getInstance()
    val todayNineAM = Calendar.getInstance()
    val todayNinePM = Calendar.getInstance()

    todayNineAM[Calendar.HOUR_OF_DAY] = 9
    todayNineAM[Calendar.MINUTE] = 0
    todayNineAM[Calendar.SECOND] = 0

    todayNinePM[Calendar.HOUR_OF_DAY] = 9 + 12 // 12 hours later
    todayNinePM[Calendar.MINUTE] = 0
    todayNinePM[Calendar.SECOND] = 0

    val nineAM = todayNineAM.time
    val ninePM = todayNinePM.time
    val now = nowCalendar.time

    var millisecondsUntilNextWindow = nineAM.time - now.time
    if (millisecondsUntilNextWindow <= 0) {
        millisecondsUntilNextWindow = ninePM.time - now.time
    }
    if (millisecondsUntilNextWindow <= 0) {
        // Moving the morning calendar forward one day keeps its 9:00:00 fields, so the distance is
        // measured to tomorrow's morning mark.
        todayNineAM.add(Calendar.DATE, 1)
        millisecondsUntilNextWindow = todayNineAM.timeInMillis - now.time
    }

    return TimeUnit.MILLISECONDS.toMinutes(millisecondsUntilNextWindow)
}

/**
 * Takes the text after the last '/' of the Uri's path, so "/external/images/media/photo.png" gives
 * "photo.png". A null Uri or a path with no '/' gives null, and a path ending in '/' gives "".
 */
val Uri?.fileName: String?
    get() {
        var fileName: String? = null
        if (this == null) return fileName
        val path = this.path
        val cut: Int = path!!.lastIndexOf('/')
        if (cut != -1) {
            fileName = path.substring(cut + 1)
        }
        return fileName
    }

/**
 * Copy Content to Storage
 */
fun copyContentToStorage(context: Context, contentUri: Uri): String? {
    // Copies the Uri's content into a file named after its last path segment, placed directly
    // under the external storage root, and returns that file's absolute path. A Uri whose path
    // ends in "/IMG_1.jpg" lands in <external storage>/IMG_1.jpg. An empty name skips the copy and
    // returns null.
    var destinationPath: String? = null
    val fileName = contentUri.fileName!!
    if (!TextUtils.isEmpty(fileName)) {
        val path: String = Environment.getExternalStorageDirectory().path
        val destinationFile = File(path + File.separator + fileName)
        // A copy that fails (the storage root is not writable on recent Android) gives no path.
        if (copyUriToFile(context, contentUri, destinationFile)) destinationPath = destinationFile.absolutePath
    }
    return destinationPath
}

/**
 * Tries resolveRealPath first. If that throws, or returns null (the !! turns null into an
 * exception), the error is logged and the content is copied into storage, so the result is that
 * copy's path or null. An empty string from resolveRealPath is returned as is and does not start
 * the copy.
 */
fun resolveFilePath(context: Context?, uri: Uri?): String? {
    var filePath: String?
    try {
        filePath = resolveRealPath(
            context,
            uri!!
        )!!
    } catch (e: Exception) {
        e.printStackTrace()
        Log.d("DREG", "FilePath Catch: $e")
        filePath = copyContentToStorage(context!!, uri!!)
    }
    return filePath
}

/**
 * Returns the path column of the first row that matches whereClause, or "" when there is no cursor
 * or no row. The column comes from the table: the image or audio external Uri picks that table's
 * DATA column, and any other Uri, downloads included, uses the video one. The use block closes the
 * cursor.
 */
@SuppressLint("Recycle")
fun getDataColumn(
    contentResolver: ContentResolver,
    uri: Uri,
    whereClause: String
): String {
    var filePath: String = ""
    val cursor = contentResolver.query(
        uri, null, whereClause, null, null
    )
    cursor?.use { if (cursor.moveToFirst()) {
        val uriName: String
        if (uri == Images.Media.EXTERNAL_CONTENT_URI) {
            uriName = Images.Media.DATA
        } else if (uri == Audio.Media.EXTERNAL_CONTENT_URI) {
            uriName = Audio.Media.DATA
        } else {
            uriName = Video.Media.DATA
        }
        val col_index: Int = cursor.getColumnIndex(uriName)
        filePath = cursor.getString(col_index)
    } }
    return filePath
}

/**
 * Resolves a content, file or document Uri to a file system path.
 */
fun resolveRealPath(context: Context?, uri: Uri?): String? {
    // Starting from "" means a null context or Uri, or a Uri that no branch accepts, returns an
    // empty string rather than null.
    var filePath: String? = ""
    if (context != null && uri != null) {
        //"content://39828/images/media/20200325141353000_d.png"
        if (isContentUri(uri) && !isDocumentContentUri(context, uri)) {
            // For a plain content Uri, a Google Photos Uri carries the path as its last segment.
            // Any other content Uri is queried directly with no selection, and the first row is
            // used.
            filePath = if (isGooglePhotosAuthority(uri.authority!!)) {
                uri.lastPathSegment
            } else {
                getDataColumn(context.contentResolver, uri, "")
            }
            //"file:///storage/emulated/0/Pictures/Screenshots/1.zip"
        } else if (isFileUri(uri)) {
            filePath = uri.path
        } else if (isDocumentContentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val uriAuthority = uri.authority!!
            if (isMediaStoreAuthority(uriAuthority)) {
                val split =
                    docId!!.split(":".toRegex())
                        .toTypedArray()
                // A media document id such as "image:60444" splits into a type and an id. The type
                // picks the table, and an unknown type stays on the images table. The id becomes
                // the selection "_id = 60444".
                if (split.size == 2) {
                    val type = split[0] //"image:60444" "video:60447"
                    var contentUri: Uri? = Images.Media.EXTERNAL_CONTENT_URI
                    if ("image" == type) {
                        contentUri = Images.Media.EXTERNAL_CONTENT_URI  //content://media/external/images/media
                    } else if ("video" == type) {
                        contentUri = Video.Media.EXTERNAL_CONTENT_URI  //content://media/external/video/media
                    } else if ("audio" == type) {
                        contentUri = Audio.Media.EXTERNAL_CONTENT_URI  //content://media/external/audio/media
                    }
                    val selection = "_id = " + split[1]
                    filePath = getDataColumn(
                        context.contentResolver,
                        contentUri!!,
                        selection
                    )
                }
            } else if (isDownloadsAuthority(uriAuthority)) {
                //"content://downloads/public_downloads"
                val contentUri = ContentUris.withAppendedId(
                    Uri.parse("content://downloads/public_downloads"),
                    java.lang.Long.valueOf(docId)
                )
                // The document id must parse as a number, or valueOf throws. It is appended as a
                // child of the public downloads Uri, so id 12 queries that Uri's child 12.
                filePath = getDataColumn(context.contentResolver, contentUri, "")
            } else if (isExternalStorageAuthority(uriAuthority)) {
                val split =
                    docId!!.split(":".toRegex())
                        .toTypedArray()
                // Only the "primary" volume maps to a path: "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg". Any other volume leaves the
                // result as "".
                if (split.size == 2) {
                    val type = split[0] //"primary" "sdcard1"
                    val path = split[1]
                    if ("primary".equals(type, ignoreCase = true)) {
                        filePath = (Environment.getExternalStorageDirectory()
                            .toString() + "/" + path)
                    }
                }
            }
        }
    }
    return filePath
}

/**
 * 这些都是已知的uri相关authority
 */
fun isGooglePhotosAuthority(uriAuthority: String): Boolean {
    // Each authority check is an exact, case-sensitive string comparison.
    return "com.google.android.apps.photos.content" == uriAuthority
}

fun isMediaStoreAuthority(uriAuthority: String): Boolean {
    return "com.android.providers.media.documents" == uriAuthority
}

fun isDownloadsAuthority(uriAuthority: String): Boolean {
    return "com.android.providers.downloads.documents" == uriAuthority
}

fun isExternalStorageAuthority(uriAuthority: String): Boolean {
    return "com.android.externalstorage.documents" == uriAuthority
}

/**
 * 判断是否是documents类型的uri，若是，则会走DocumentsContract相关逻辑
 */
fun isDocumentContentUri(context: Context?, uri: Uri?): Boolean {
    return context != null && uri != null && DocumentsContract.isDocumentUri(context, uri)
}

fun isContentUri(uri: Uri?): Boolean {
    // The scheme comparison ignores case. A Uri with no scheme counts as neither content nor file.
    return uri != null && "content".equals(uri.scheme, ignoreCase = true)
}

fun isFileUri(uri: Uri?): Boolean {
    return uri != null && "file".equals(uri.scheme, ignoreCase = true)
}
/**
 * Returns true when the active network is connected or connecting. The connectivity service comes
 * from the application context first, and from this context if that throws. Any failure, or no
 * active network, gives false.
 */
fun Context.isNetworkAvailable(): Boolean {
    try{
        var connectivityManager:ConnectivityManager? = null
        try {
            connectivityManager = this.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        }catch (ex:Exception){
            ex.printStackTrace()
            try {
                connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            }catch (ex:Exception){
                ex.printStackTrace()
            }
        }
        val activeNetworkInfo = connectivityManager?.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    } catch (ex:Exception){
        ex.printStackTrace()
    }
    return false
}
/**
 * Opens this app's system details page. A positive request code starts it for a result under that
 * code, and zero or a negative code starts it without expecting a result.
 */
fun Activity.openAppSettings(resultLauncherRequestCode:Int){
    val intent = Intent()
    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    if (resultLauncherRequestCode > 0)
        startActivityForResult(intent, resultLauncherRequestCode)
    else
        startActivity(intent)
}
/**
 * Tries the market: scheme first. If no app handles it, ActivityNotFoundException opens the same
 * listing as a web page instead. The flags open the listing in its own task and keep it out of
 * history once the user leaves it.
 */
fun Context.openPlayStoreListing() {
    val uri = "market://details?id=$packageName".toUri()
    val goToMarket = Intent(Intent.ACTION_VIEW, uri)

    goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
            Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
            Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
            Intent.FLAG_ACTIVITY_NEW_TASK
    )

    try {
        startActivity(goToMarket)
    } catch (e: ActivityNotFoundException) {
        startActivity(
                Intent(
                        Intent.ACTION_VIEW,
                        "http://play.google.com/store/apps/details?id=$packageName".toUri()
                )
        )
    }
}
/**
 * Writes the bitmap as quality-100 JPEG into blurFaceDir and returns its path, or null if writing
 * fails. With generateName the name is "img" + current milliseconds + imageExtension; otherwise it
 * is fileName + imageExtension. An existing file with the same name is overwritten. After a
 * successful write, the media scanner is asked to index the file.
 */
fun Context.saveBitmap(
    bitmap: Bitmap,
        generateName: Boolean,
        fileName:String? = null): String? {
    // mkdir creates one level only, so each folder's parent must already exist for the folder to
    // appear.
    val externalMediaFolder = File(externalMediaDir)
    if (!externalMediaFolder.exists()) {
        externalMediaFolder.mkdir()
    }
    val blurFaceFolder = File(blurFaceDir)
    if (!blurFaceFolder.exists()) {
        blurFaceFolder.mkdir()
    }

    val tempFolder = File(tempDir)
    if (!tempFolder.exists()) {
        tempFolder.mkdir()
    }

    if (!blurFaceFolder.exists()) {
        blurFaceFolder.mkdir()
    }
    val file: File
    if (generateName) {
        file =
            File(blurFaceFolder, "img" + System.currentTimeMillis() + imageExtension)
    } else {
        file =
            File(blurFaceFolder, "$fileName${imageExtension}")
    }
    try {
        FileOutputStream(file.absolutePath).use { fout ->
            bitmap.compress(
                Bitmap.CompressFormat.JPEG, 100,
                fout
            )
            fout.flush()
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        // Nothing was written: no scan and no path.
        return null
    }
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    return file.path
}
/**
 * Stores the default display's size in pixels into the shared screenWidth and screenHeight. Code
 * that reads those values sees them only after this has run.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
fun Context.storeScreenSize() {
    val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    val size = Point()
    display.getSize(size)
    screenWidth = size.x
    screenHeight = size.y
}
/**
 * Shares the given text, then a blank line, then this app's store address, through the system
 * chooser.
 */
fun Context.shareAppLink(shareText:String){
    val sendIntent = Intent()
    sendIntent.action = Intent.ACTION_SEND
    sendIntent.putExtra(
            Intent.EXTRA_TEXT, "$shareText\n" +
            "\n" +
            "https://play.google.com/store/apps/details?id=$packageName"
    )
    sendIntent.type = "text/plain"
    startActivity(Intent.createChooser(sendIntent, "Share"))
}
/**
 * Posts a notification whose tap launches intent. The two branches build the same notification and
 * differ only in the PendingIntent flag: FLAG_MUTABLE from S on, FLAG_ONE_SHOT before S.
 */
fun Context.showNotification(channelId: String, notificationId: Int, title: String,
                             message: String, intent: Intent) {
    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    val flags:Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        flags = FLAG_MUTABLE
        val pendingIntent:PendingIntent =
                PendingIntent.getActivity(
                        this,
                        0,
                        intent,
                        flags
                )
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val color = ContextCompat.getColor(this, R.color.colorPrimary)
        // Always true inside this branch, since S comes after O. The channel is registered on
        // every call, and both its name and description use the scheduled_notification string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_NAME = getString(com.jalsavan.blurmyface.R.string.scheduled_notification)
            val notificationChannel = NotificationChannel(
                    channelId, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = getString(com.jalsavan.blurmyface.R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder =
                NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(com.jalsavan.blurmyface.R.mipmap.ic_launcher_round)
        notificationBuilder.setContentTitle(title).setContentText(message)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
        notificationBuilder.setColor(color)
        notificationBuilder.setContentIntent(pendingIntent)
        // A later call with the same notificationId replaces the notification already shown.
        notificationManager.notify(notificationId, notificationBuilder.build())
    } else {
        flags = FLAG_ONE_SHOT
        val pendingIntent:PendingIntent =
                PendingIntent.getActivity(this, 0, intent, flags)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val color = ContextCompat.getColor(this, R.color.colorPrimary)
        // True here only from O up to before S. Earlier versions have no channels and use the
        // builder's own settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val NOTIFICATION_CHANNEL_NAME = getString(com.jalsavan.blurmyface.R.string.scheduled_notification)
            val notificationChannel = NotificationChannel(
                    channelId, NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.description = getString(com.jalsavan.blurmyface.R.string.scheduled_notification)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.BLUE
            notificationChannel.enableVibration(true)
            notificationChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        val notificationBuilder =
                NotificationCompat.Builder(this, channelId)
        notificationBuilder.setSmallIcon(com.jalsavan.blurmyface.R.mipmap.ic_launcher_round)
        notificationBuilder.setContentTitle(title).setContentText(message)
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setSound(defaultSoundUri)
        notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
        notificationBuilder.setColor(color)
        notificationBuilder.setContentIntent(pendingIntent)
        notificationManager.notify(notificationId, notificationBuilder.build())

    }
}
