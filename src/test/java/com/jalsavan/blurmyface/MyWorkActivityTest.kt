/*
 * Robolectric tests of the saved-work screen: newest-first order, opening the viewer, multi-select
 * share and delete, handling a deletion reported back by the viewer, and the back button. setUp
 * fills blurFaceDir with three copies of a test PNG that differ only in modified time. It starts
 * MyWorkActivity as home does, then waits until both the adapter count and the laid-out rows reach
 * three, because item() reads view holders, which exist only for laid-out rows. Because files is
 * in newest-first order, expected lists compare directly with list positions.
 */
package com.jalsavan.blurmyface

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.media.blurFaceDir
import app.media.comeFromHomeKey
import app.media.passUriKey
import com.jalsavan.blurmyface.activities.ImageViewActivity
import com.jalsavan.blurmyface.activities.MainActivity
import com.jalsavan.blurmyface.activities.MyWorkActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyWorkActivityTest {
    /** Saved work, newest first. */
    private lateinit var files: List<File>
    private lateinit var activity: MyWorkActivity
    private lateinit var rv: RecyclerView

    @Before
    fun setUp() {
        // The folder is cleared first because copyTo does not overwrite and would throw on a file
        // left from an earlier test.
        val dir = File(blurFaceDir).apply { deleteRecursively(); mkdirs() }
        files = listOf("new", "mid", "old").mapIndexed { i, name ->
            File(dir, "$name.jpg").apply {
                File("target/test-data/astronaut.png").copyTo(this)
                // Each file is one minute (60,000 ms) older than the one before it, so "new" is
                // newest and "old" is oldest.
                setLastModified(1_700_000_000_000 - i * 60_000L)
            }
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), MyWorkActivity::class.java)
            .putExtra(comeFromHomeKey, true)
        // Started with comeFromHomeKey set, as home starts it; the back-button test contrasts this
        // with a start that lacks the flag.
        activity = Robolectric.buildActivity(MyWorkActivity::class.java, intent).setup().get()
        rv = activity.findViewById(R.id.rvAllMyWork)
        // Waiting for childCount as well as itemCount ensures every row has a view holder before
        // item() is called.
        waitUntil { rv.adapter?.itemCount == 3 && rv.childCount == 3 }
    }

    @Test
    fun listsSavedFilesNewestFirstAndTapOpensViewer() {
        val opened = (0..2).map {
            item(it).performClick()
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(ImageViewActivity::class.java.name, next.component?.className)
            next.getStringExtra(passUriKey)
        }
        // Position i opens the viewer on files[i], which proves the newest-first order.
        assertEquals(files.map { it.absolutePath }, opened)
    }

    @Test
    fun selectAllThenShareSendsTheSelectedUris() {
        // A long click enters selection mode, which shows the llMyWorkList action bar.
        item(0).performLongClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llMyWorkList).visibility)
        activity.findViewById<View>(R.id.ivLstSelectAll).performClick()
        // Idling lets the adapter rebind rows so their selection marks reflect "select all".
        idle()
        assertTrue((0..2).all { item(it).findViewById<View>(R.id.ivSelect).visibility == View.VISIBLE })

        activity.findViewById<View>(R.id.ivLstShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // Content URIs of the app's provider, which the receiving app is allowed to read.
        assertEquals(
            files.map { FileProvider.getUriForFile(activity, "${activity.packageName}.provider", it) },
            send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)
        )
    }

    @Test
    fun deleteAfterConfirmRemovesOnlyTheSelectedFiles() {
        // The long click selects row 0; in selection mode, a plain tap on row 2 adds it instead of
        // opening the viewer.
        item(0).performLongClick()
        item(2).performClick()
        idle()
        activity.findViewById<View>(R.id.ivLstDelete).performClick()
        // Deletion happens only after the confirm button in the dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete).performClick()

        waitUntil { rv.adapter?.itemCount == 1 && rv.childCount == 1 }
        // Only "mid" remains on disk.
        assertEquals(listOf(false, true, false), files.map { it.exists() })
        // Selection mode ends after the delete.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llMyWorkList).visibility)
        item(0).performClick()
        // The single remaining row now opens "mid".
        assertEquals(files[1].absolutePath, shadowOf(activity).nextStartedActivity.getStringExtra(passUriKey))
    }

    @Test
    fun viewerDeleteResultRemovesThatItem() {
        item(1).performClick()
        val viewerIntent = shadowOf(activity).nextStartedActivity
        // The viewer is built from the exact intent the list started, so it receives the same file
        // path.
        val viewer = Robolectric.buildActivity(ImageViewActivity::class.java, viewerIntent).setup().get()
        viewer.findViewById<View>(R.id.ivLstDelete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnDelete).performClick()
        // Deleting in the viewer sets RESULT_OK for the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).resultCode)

        // Feeding the viewer's result back to the list makes it drop that item without a full
        // reload being asserted.
        shadowOf(activity).receiveResult(viewerIntent, Activity.RESULT_OK, shadowOf(viewer).resultIntent)
        waitUntil { rv.adapter?.itemCount == 2 && rv.childCount == 2 }
        val left = (0..1).map {
            item(it).performClick()
            shadowOf(activity).nextStartedActivity.getStringExtra(passUriKey)
        }
        // With "mid" gone, positions 0 and 1 open "new" and "old".
        assertEquals(listOf(files[0].absolutePath, files[2].absolutePath), left)
    }

    @Test
    fun backLeavesSelectionFirstThenClosesOrReturnsHome() {
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        // When started from home, back only finishes; nothing new is started.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // This intent has no comeFromHomeKey, as when the screen is reached from the editor.
        val editorIntent = Intent(RuntimeEnvironment.getApplication(), MyWorkActivity::class.java)
        val fromEditor = Robolectric.buildActivity(MyWorkActivity::class.java, editorIntent).setup().get()
        val list = fromEditor.findViewById<RecyclerView>(R.id.rvAllMyWork)
        waitUntil { list.childCount == 3 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()

        // The first back press only leaves selection mode and keeps the screen open.
        fromEditor.onBackPressed()
        assertEquals(View.GONE, fromEditor.findViewById<View>(R.id.llMyWorkList).visibility)
        assertFalse(fromEditor.isFinishing)

        fromEditor.onBackPressed()
        // The second back press starts MainActivity and finishes, instead of just closing.
        assertEquals(MainActivity::class.java.name, shadowOf(fromEditor).nextStartedActivity.component?.className)
        assertTrue(fromEditor.isFinishing)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws if the row at that position is not laid out, which is why setUp waits for childCount.
     */
    private fun item(position: Int): View = rv.findViewHolderForAdapterPosition(position)!!.itemView
}
