/*
 * Back on MainActivity must start ExitActivity, which is already finishing after setup.
 * MainActivity stays alive afterwards, and it must reload its saved-work list when the
 * workListUpdatedAction broadcast arrives.
 */
package com.jalsavan.blurmyface

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import app.media.blurFaceDir
import app.media.workListUpdatedAction
import com.jalsavan.blurmyface.activities.MainActivity
import com.module.activities.ExitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeBackTest {
    @Test
    fun backOnHomeOpensExitWhichClosesTheApp() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.onBackPressed()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ExitActivity::class.java.name, next.component?.className)
        // Building ExitActivity from the captured intent runs its onCreate, which calls
        // finishAffinity.
        val exit = Robolectric.buildActivity(ExitActivity::class.java, next).setup().get()
        assertTrue(exit.isFinishing)

        // While home is still there, a refresh lists the saved work.
        File(blurFaceDir).apply { deleteRecursively(); mkdirs() }
        File(blurFaceDir, "saved.jpg").writeBytes(byteArrayOf(1))
        // setPackage limits delivery to this app's own receivers.
        home.sendBroadcast(Intent(workListUpdatedAction).setPackage(home.packageName))
        // Waits rather than asserting at once, because the list reload finishes later.
        waitUntil { home.findViewById<RecyclerView>(R.id.rvMyWork).adapter?.itemCount == 1 }
    }
}
