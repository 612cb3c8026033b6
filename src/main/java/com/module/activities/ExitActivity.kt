/*
 * Finishes itself as soon as it is created, together with every activity below it in the task that
 * shares its affinity.
 */
package com.module.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Opened by back on the home screen: closes every screen of the app.
 */
class ExitActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finishAffinity()
    }
}
