/*
 * Polls the condition about every ten milliseconds, idling the main looper between polls, for at
 * most sixty seconds.
 */
package com.jalsavan.blurmyface

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until condition holds: the screens load on Dispatchers.IO and post their
 * results back to the main thread.
 */
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 60_000
    // A condition that is already true returns at once, without idling the looper.
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
