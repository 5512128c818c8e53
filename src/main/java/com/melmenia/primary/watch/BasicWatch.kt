/*
 * Draws a watch face: a background bitmap, the time, and in interactive mode the day number,
 * weekday, year, month and a tinted battery bitmap with its level. Bitmaps are scaled once when
 * the object is built, using the value mScaleFactor has at that moment. Time formatting follows
 * the stored user preference for 24h or 12h time.
 */
package com.melmenia.primary.watch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter

import com.melmenia.primary.R
import com.melmenia.primary.utility.PreferencesManager
import com.melmenia.primary.utility.UiUtility
import com.melmenia.primary.utility.mBatteryLevel
import com.melmenia.primary.utility.mScaleFactor

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BasicWatch(private val context: Context) {
    /**
     * mScaleFactor is read only here, so later changes do not rescale these bitmaps.
     */
    private val uiUtility = UiUtility(context.resources, mScaleFactor)
    private val watchLinesFreeBitmap = uiUtility.getScaledBitmapFromRes(R.drawable.free_bg)
    private val watchExampleBitmap = uiUtility.getScaledBitmapFromRes(R.drawable.example_free)
    private val watchBatteryBitmap = uiUtility.getScaledBitmapFromRes(R.drawable.free_battery)

    private val freeWatchTimePainter = FreeWatchTimePainter(context)


    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        isDither = true
        isFilterBitmap = true
        color = Color.BLACK
    }

    fun drawWatch(canvas: Canvas, mCalendar: Calendar, mAmbient: Boolean) {
        if (!mAmbient)
            canvas.drawBitmap(watchLinesFreeBitmap, 0f, 0f, backgroundPaint)
        val now = System.currentTimeMillis()
        // The caller's calendar is overwritten with the current time.
        mCalendar.timeInMillis = now

        val userTimeFormat = PreferencesManager.getInstance().getValue(PreferencesManager.KEY_USER_TIME_FORMAT, "24h")
        val timeFormat = if (userTimeFormat == "24h") {
            "HH:mm"
        } else {
            "hh:mm"
        }
        // Seconds appear only in interactive mode, which matches the text width measured by the
        // time painter.
        val finalTimeFormat = if (!mAmbient) {
            "$timeFormat:ss"
        } else {
            timeFormat
        }
        val sdf = SimpleDateFormat(finalTimeFormat, Locale.ENGLISH)
        val timeStr = sdf.format(mCalendar.time)
        freeWatchTimePainter.drawTime(canvas, timeStr.replace("0", "O"), mAmbient)
        // Ambient mode stops after the time is drawn.
        if (mAmbient) {
            return
        }
        val date = Date(now)
        val dayNumber = SimpleDateFormat("dd", Locale.getDefault()).format(date)
        val dateFormatNum = String.format(dayNumber, "%02d").replace("0", "O")
        freeWatchTimePainter.drawDate(canvas, dateFormatNum.replace("0", "O"))

        // Weekday abbreviations are lowercased and their dots removed, so a form like "lun."
        // becomes "lun".
        val dateFormatDay = SimpleDateFormat("EEE", Locale.getDefault()).format(date).lowercase(Locale.getDefault()).replace("0", "O").replace(".", "")
        freeWatchTimePainter.drawDay(canvas, dateFormatDay)

        val dateFormatYear = SimpleDateFormat("yyyy", Locale.getDefault()).format(date)
        freeWatchTimePainter.drawYear(canvas, dateFormatYear)

        val dateFormatMonth = SimpleDateFormat("MMM", Locale.getDefault()).format(date).lowercase(Locale.getDefault()).replace("0", "O")
        freeWatchTimePainter.drawMonth(canvas, dateFormatMonth)

        var strBat = mBatteryLevel.replace("0", "O")
        // toInt throws if mBatteryLevel is not a whole number.
        val batLevel = mBatteryLevel.toInt()
        // Levels 0–20, 21–50 and 51–100 each get their own tint; outside 0–100 no filter is set,
        // so the battery bitmap is drawn untinted. For example, 35 takes the second tint.
        if (0 <= batLevel && 20 >= batLevel) {
            backgroundPaint.colorFilter = PorterDuffColorFilter(Color.parseColor("#F43B3B"), PorterDuff.Mode.MULTIPLY)
        } else if (21 <= batLevel && 50 >= batLevel) {
            backgroundPaint.colorFilter = PorterDuffColorFilter(Color.parseColor("#EAB82F"), PorterDuff.Mode.MULTIPLY)
        } else if (51 <= batLevel && 100 >= batLevel) {
            backgroundPaint.colorFilter = PorterDuffColorFilter(Color.parseColor("#3BCC86"), PorterDuff.Mode.MULTIPLY)
        }
        canvas.drawBitmap(watchBatteryBitmap, 0f, 0f, backgroundPaint)
        // Clearing the filter stops the tint from carrying over to the next frame's background
        // draw, which uses the same paint.
        backgroundPaint.colorFilter = null
        freeWatchTimePainter.drawBattery(canvas, strBat)

    }
}
