/*
 * Holds the watch face's list of screens and the currently selected index, and routes drawing and
 * taps. Drawing always delegates to BasicWatch. A tap inside the left or right hit box moves the
 * index within the list's bounds, then initScreen applies that screen's setup. The hit boxes are
 * computed once at construction from mScaleFactor, mCenterX and mCenterY, so those values must be
 * set before a ScreenManager is created.
 */
package com.melmenia.primary.screen

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.PowerManager
import com.melmenia.primary.utility.PreferencesManager
import com.melmenia.primary.utility.WakeLockManager
import com.melmenia.primary.utility.mCenterX
import com.melmenia.primary.utility.mCenterY
import com.melmenia.primary.utility.mScaleFactor
import com.melmenia.primary.watch.BasicWatch
import java.util.Calendar

class ScreenManager(context: Context) {

    private val basicWatch = BasicWatch(context)
    private val rightArrow: RectF
    private val leftArrow: RectF
    /**
     * Index into screenList, kept within 0..size-1 by the navigation methods.
     */
    private var selectedScreenNo = 0
    private val screenList = ArrayList<Screen>()
    private val wakeLockManager: WakeLockManager = WakeLockManager.getInstance(context.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager)

    /**
     * Example with mScaleFactor 1, mCenterX 200 and mCenterY 200: leftArrow is (20, 170, 80, 235)
     * and rightArrow is (320, 170, 380, 235), mirrored about the center.
     */
    init {
        leftArrow = RectF(
            20f * mScaleFactor,
            mCenterY - 30f * mScaleFactor,
            80f * mScaleFactor,
            mCenterY + 35f * mScaleFactor
        )
        rightArrow = RectF(
            2f * mCenterX - 80f * mScaleFactor,
            mCenterY - 30f * mScaleFactor,
            2f * mCenterX - 20f * mScaleFactor,
            mCenterY + 35f * mScaleFactor
        )

        initScreens()
    }

    fun drawScreen(canvas: Canvas, calendar: Calendar, mAmbient: Boolean) {
        basicWatch.drawWatch(canvas, calendar, mAmbient)
    }

    private fun drawTestRectangles(canvas: Canvas) {
        val paint = Paint()
        paint.color = Color.RED
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 3f
        canvas.drawRect(leftArrow, paint)
        canvas.drawRect(rightArrow, paint)
    }

    /**
     * The left box is tested first. A point in neither box goes to detectScreenAndTakeAction.
     */
    fun onTap(x: Float, y: Float) {
        if (leftArrow.contains(x, y)) {
            goToNextScreen()
        } else if (rightArrow.contains(x, y)) {
            goToPreviousScreen()
        } else {
            detectScreenAndTakeAction(x, y)
        }
    }

    private fun detectScreenAndTakeAction(x: Float, y: Float) {

    }

    /**
     * Reached from a right-arrow tap. It increments the index and clamps it to the last entry.
     * With the single BASIC screen the index stays 0.
     */
    private fun goToPreviousScreen() {
        selectedScreenNo++
        if (selectedScreenNo > screenList.size - 1) {
            selectedScreenNo = screenList.size - 1
        }
        initScreen()
    }

    /**
     * Reached from a left-arrow tap. It decrements the index and clamps it at 0.
     */
    private fun goToNextScreen() {
        selectedScreenNo--
        if (selectedScreenNo < 0) {
            selectedScreenNo = 0;
        }
        initScreen()
    }

    /**
     * Requires a non-empty screenList, because the lookup throws otherwise. For BASIC, the current
     * wake lock is released and then set again from the stored screen time.
     */
    fun initScreen() {
        when (screenList[selectedScreenNo].screenName) {
            ScreenName.BASIC -> {
                wakeLockManager.releaseWakeLock()
                // The stored value is a string. When it is absent, "5" becomes 5 for setWatch. A
                // non-numeric value would make toInt throw.
                var screenTimer:String? = PreferencesManager.getInstance().getValue(PreferencesManager.KEY_SCREEN_TIME, 5.toString())
                if(screenTimer == null)
                    screenTimer = 5.toString()
                wakeLockManager.setWatch(screenTimer.toInt())
            }
            else -> {}
        }
    }

    /**
     * Only BASIC is registered, so the list has one entry and initScreen always takes the BASIC
     * branch.
     */
    private fun initScreens() {
        screenList.add(Screen(0,"basic", ScreenName.BASIC))
    }

    enum class ScreenName {
        BASIC, CHRONO, TIMER, BATTERY
    }
}
