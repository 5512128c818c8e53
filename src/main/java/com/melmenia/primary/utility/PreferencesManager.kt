/*
 * Wraps one private SharedPreferences file as a process-wide singleton that reads and writes
 * string values. initializeInstance must run with a Context before instance or getInstance is
 * used, because both throw IllegalStateException otherwise. Later initializeInstance calls keep
 * the first manager. Writes use apply, so they return before reaching disk, while clear commits
 * synchronously and reports success.
 */
package com.melmenia.primary.utility

import android.content.Context
import android.content.SharedPreferences

class PreferencesManager private constructor(private val _context: Context) {

    private val TAG = PreferencesManager::class.java.name

    private val mPref: SharedPreferences = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)


    fun setValue(key: String, value: String) {
        mPref.edit().putString(key, value).apply()
    }

    fun getValue(KEY: String): String {
        // A missing key yields an empty string rather than null.
        return mPref.getString(KEY, "") ?: return ""
    }

    fun getValue(KEY: String, defaultValue: String): String? {
        return mPref.getString(KEY, defaultValue)
    }

    fun remove(key: String) {
        mPref.edit().remove(key).apply()
    }

    fun clear(): Boolean {
        return mPref.edit().clear().commit()
    }
    companion object {
        private const val PREF_NAME = "com.melmenia.data"
        private const val KEY_VALUE = "com.melmenia.data.KEY_VALUE"
        val KEY_USER_TIME_FORMAT = "time_format"
        val KEY_SCREEN_TIME = "screen_time"
        val KEY_SCREEN_TIME_ID = "screen_if"
        const val KEY_BATTERY_STATS = "battery_stats"

        private var sInstance: PreferencesManager? = null

        /**
         * This property is an alias for getInstance, and Java sees it as a method named
         * instance().
         */
        @get:JvmName("instance") val instance: PreferencesManager get() = getInstance()

        @Synchronized
        fun initializeInstance(context: Context) {
            // Synchronized, so concurrent first calls create at most one manager.
            if (null == sInstance) {
                sInstance = PreferencesManager(context)
            }
        }

        @Synchronized
        fun getInstance(): PreferencesManager {
            return sInstance
                ?: throw IllegalStateException(
                    PreferencesManager::class.java.simpleName +
                            " is not initialized, call initializeInstance(..) method first."
                )
        }
    }
}
