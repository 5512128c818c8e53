/*
 * Runs a canvas watch face whose engine writes the shared top-level centre, scale and battery
 * values and hands drawing and taps to a ScreenManager. onSurfaceChanged must run before onDraw,
 * onTapCommand or a visible onVisibilityChanged, since it builds that ScreenManager. While the
 * face is visible and not ambient, updateTime redraws and reposts itself; otherwise redraws come
 * from time ticks, ambient changes and battery broadcasts.
 */
package com.melmenia.primary.watch

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.support.wearable.watchface.CanvasWatchFaceService
import android.view.SurfaceHolder
import com.melmenia.primary.screen.ScreenManager
import com.melmenia.primary.utility.PreferencesManager
import com.melmenia.primary.utility.mBatteryLevel
import com.melmenia.primary.utility.mCenterX
import com.melmenia.primary.utility.mCenterY
import com.melmenia.primary.utility.mScaleFactor
import java.util.Calendar

/**
 * The watch face service that the Wear OS host starts: its engine sizes the face, passes taps and the battery level
 * on, and draws through ScreenManager every second while interactive, every minute in ambient mode.
 */
class MyWatchFace : CanvasWatchFaceService() {

    override fun onCreateEngine(): Engine = Engine()

    inner class Engine : CanvasWatchFaceService.Engine() {
        // Created once and reused for every draw; nothing in this class sets its time.
        private val calendar = Calendar.getInstance()
        private val updateTimeHandler = Handler(Looper.getMainLooper())
        private lateinit var screenManager: ScreenManager
        // Guards unregisterReceiver, which throws if the receiver is not registered.
        private var registeredBatteryReceiver = false

        private val updateTime = object : Runnable {
            override fun run() {
                invalidate()
                // Once the face is hidden or ambient, the chain ends after this run.
                if (shouldTimerBeRunning()) updateTimeHandler.postDelayed(this, INTERACTIVE_UPDATE_RATE_MS)
            }
        }

        private val batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
                // Integer percentage: level 45 of scale 50 gives 45*100/50 = "90"; 7 of 9
                // truncates to "77".
                mBatteryLevel = (level * 100 / scale).toString()
                invalidate()
            }
        }

        override fun onCreate(holder: SurfaceHolder) {
            super.onCreate(holder)
            PreferencesManager.initializeInstance(applicationContext)
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // A 390-px-wide surface gives centre x 195 and scale 390/454 ≈ 0.86.
            mCenterX = width / 2f
            mCenterY = height / 2f
            // the face is laid out for a 454-px screen
            mScaleFactor = width / 454f
            // Rebuilt on each surface change, after the shared values are set; before the first
            // one, onDraw, taps and visibility changes would throw
            // UninitializedPropertyAccessException.
            screenManager = ScreenManager(this@MyWatchFace)
        }

        override fun onDraw(canvas: Canvas, bounds: Rect) {
            canvas.drawColor(Color.BLACK)
            screenManager.drawScreen(canvas, calendar, isInAmbientMode)
        }

        override fun onTapCommand(tapType: Int, x: Int, y: Int, eventTime: Long) {
            // Only plain taps reach the screen; other tap types are dropped.
            if (tapType == TAP_TYPE_TAP) screenManager.onTap(x.toFloat(), y.toFloat())
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current level at
                // once.
                registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
                registeredBatteryReceiver = true
                screenManager.initScreen()
            } else if (registeredBatteryReceiver) {
                unregisterReceiver(batteryReceiver)
                registeredBatteryReceiver = false
            }
            // Runs after either branch, so the timer starts when shown and stops when hidden.
            updateTimer()
        }

        override fun onAmbientModeChanged(inAmbientMode: Boolean) {
            super.onAmbientModeChanged(inAmbientMode)
            invalidate()
            updateTimer()
        }

        override fun onTimeTick() {
            super.onTimeTick()
            invalidate()
        }

        override fun onDestroy() {
            updateTimeHandler.removeCallbacks(updateTime)
            super.onDestroy()
        }

        private fun updateTimer() {
            // Removing first keeps at most one chain pending; otherwise repeated calls would
            // multiply the redraw rate.
            updateTimeHandler.removeCallbacks(updateTime)
            if (shouldTimerBeRunning()) updateTimeHandler.post(updateTime)
        }

        private fun shouldTimerBeRunning() = isVisible && !isInAmbientMode
    }

    companion object {
        private const val INTERACTIVE_UPDATE_RATE_MS = 1000L
    }
}
