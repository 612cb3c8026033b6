/*
 * Wraps the private SharedPreferences file "app_pref" in typed get and set pairs, and keeps one
 * process-wide instance of the wrapper.
 */
package com.common.module.storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings and purchase flags, kept in one SharedPreferences file. init must run before
 * the first getInstance call; the Application does it.
 */
class AppPref private constructor(val sharedPreferences: SharedPreferences) {

    fun getValue(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    fun getValue(key: String, defaultValue: Int): Int = sharedPreferences.getInt(key, defaultValue)

    fun getValue(key: String, defaultValue: String?): String? =
        sharedPreferences.getString(key, defaultValue)

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a read
     * straight after sees the new value.
     */
    fun setValue(key: String, value: Boolean) = sharedPreferences.edit().putBoolean(key, value).apply()

    fun setValue(key: String, value: Int) = sharedPreferences.edit().putInt(key, value).apply()

    fun setValue(key: String, value: String?) = sharedPreferences.edit().putString(key, value).apply()

    companion object {
        private const val PREF_NAME = "app_pref"
        private var appPref: AppPref? = null

        // A second call replaces the instance with a new wrapper on the same file.
        fun init(context: Context) {
            appPref = AppPref(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE))
        }

        @JvmStatic
        fun getInstance(): AppPref = appPref!!

        // The JvmName stops this property's getter from clashing with the @JvmStatic getInstance
        // method on the JVM.
        @get:JvmName("instance")
        val instance: AppPref
            get() = getInstance()
    }
}
