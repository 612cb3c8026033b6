package com.jalsavan.blurmyface

import com.jalsavan.blurmyface.activities.MainActivity
import com.module.activities.ExitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBackTest {
    @Test
    fun backOnHomeOpensExitWhichClosesTheApp() {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home.onBackPressed()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(ExitActivity::class.java.name, next.component?.className)
        val exit = Robolectric.buildActivity(ExitActivity::class.java, next).setup().get()
        assertTrue(exit.isFinishing)
    }
}
