/*
 * Keeps one process-wide screen-dim wake lock and offers timed holds, indefinite holds and
 * release.
 */
package com.melmenia.primary.utility

import android.os.PowerManager
import android.util.Log

class WakeLockManager private constructor(private val powerManager: PowerManager) {
    private val TAG = javaClass.simpleName

    private val wakeLock: PowerManager.WakeLock

    init {
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "WatchFaceWakelockTag")
    }

    companion object {
        /**
         * The first PowerManager passed creates the instance; PowerManager arguments on later
         * calls are ignored.
         */
        private var wakeLockManager: WakeLockManager? = null
        fun getInstance(powerManager: PowerManager): WakeLockManager {
            if (wakeLockManager == null) {
                wakeLockManager = WakeLockManager(powerManager)
            }
            return wakeLockManager as WakeLockManager
        }
    }

    fun setWatch(sec: Int) {
        // -1 means a 10-second hold; other values are seconds, so 5 becomes 5000 ms.
        val timeoutMillis = (if (sec == -1) 10 else sec) * 1000
        wakeLock.acquire(timeoutMillis.toLong())
    }

    fun keepScreenOn() {
        // Releasing first means the indefinite acquire does not stack on a hold that is already
        // active.
        releaseWakeLock()
        wakeLock.acquire()
    }

    fun releaseWakeLock() {
        // Releasing an unheld wake lock throws, so release happens only when a hold exists.
        if (wakeLock.isHeld) {
            wakeLock.release()
            Log.i(TAG, "Wake lock releasing")
        }
    }

}
