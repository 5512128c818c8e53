/*
 * Draws the text of a watch face onto a Canvas: the time as digit pairs with an am/pm label, the
 * battery percentage, the date, the day, the month and the year. Each item is placed in a
 * rectangle offset from the shared mCenterX and mCenterY and sized by mScaleFactor. drawTime,
 * drawBattery and drawDate share infinityPaint and each sets its text size before drawing, while
 * the day, month, year and am/pm labels go through PaintUtil with robotoPaint. drawBattery's
 * non-two-character branch sets no colour, so it draws in the colour left by the last call that
 * set one.
 */
package com.melmenia.primary.watch

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface

import com.melmenia.primary.R
import com.melmenia.primary.utility.PaintUtil
import com.melmenia.primary.utility.PreferencesManager
import com.melmenia.primary.utility.mBatteryLevel
import com.melmenia.primary.utility.mCenterX
import com.melmenia.primary.utility.mCenterY
import com.melmenia.primary.utility.mScaleFactor

import java.util.Calendar

class FreeWatchTimePainter(
    private val context: Context
) {
    private val TAG = this.javaClass.simpleName
    private val infinityRegular = Typeface.createFromAsset(context.assets, "infinity_regular.ttf")
    private val robotoRegular = Typeface.createFromAsset(context.assets, "roboto_light.ttf")
    private val paintUtil: PaintUtil = PaintUtil(context.resources.displayMetrics.density)
    private val infinityPaint: Paint = Paint()
    private val robotoPaint: Paint = Paint()
    private val paint: Paint = Paint()
    /**
     * Built once at construction, so later changes to mCenterY or mScaleFactor do not move it;
     * with mCenterY 200 and scale 1 it spans (60, 270) to (120, 320).
     */
    private val meridiemRect = RectF(
                60 * mScaleFactor,
                (mCenterY + (70f * mScaleFactor)),
                120 * mScaleFactor,
           (mCenterY  + (120f * mScaleFactor))
    )

    init {
        // The draw methods overwrite this colour before drawing.
        infinityPaint.color =
            context.getColor(R.color.text_color)
        infinityPaint.typeface = infinityRegular
        infinityPaint.isAntiAlias = true

        robotoPaint.color = Color.parseColor("#565656")
        robotoPaint.typeface = robotoRegular
        robotoPaint.isAntiAlias = true

        paint.color = Color.RED
        paint.typeface = robotoRegular
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
    }

    fun drawTime(canvas: Canvas, time: String, mAmbient: Boolean = false) {
        // Used only to measure the full width of the time so the whole group can be centred;
        // ambient mode has no seconds, so five characters are measured instead of eight.
        val defaultTime = if (mAmbient) "00:00" else "00:00:00"
        val rectTextBounds = Rect()
        val density = context.resources.displayMetrics.density
        infinityPaint.textSize = (68.0f * density)
        infinityPaint.color = Color.WHITE
        infinityPaint.getTextBounds(defaultTime, 0, defaultTime.length, rectTextBounds)
        val hourLength = 120 * mScaleFactor
        val heightHalfRect =  100 * mScaleFactor
        // Zeros become the letter O before splitting, so "10:05:30" yields ["1O", "O5", "3O"];
        // each group must have at least two characters because item[0] and item[1] are read.
        val timeSplit = time.replace("0", "O").split(":")
        // The first group starts half the measured width left of centre, minus one scaled unit.
        var lastCharacterX = (mCenterX - (rectTextBounds.width() / 2f)) -  (1 * mScaleFactor)

        // Each group gets a slot 120 scaled units wide and 100 tall, centred vertically, and its
        // bottom edge is used as the text baseline.
        timeSplit.forEachIndexed { index, item ->
            val rect = RectF(
                lastCharacterX,
                mCenterY - (heightHalfRect / 2f),
                lastCharacterX + hourLength,
                mCenterY + (heightHalfRect / 2f)
            )

            // 120 for the pair plus 23.5 for the colon gap; at scale 1 the groups start at x, x +
            // 143.5 and x + 287.
            lastCharacterX += (143.5f * mScaleFactor)

            // Each digit is drawn at the left edge of its own half, one scaled unit off the
            // middle, so it stays in a fixed slot whatever the glyph width.
            val halfWidth = rect.width() / 2f
            val rectLeft = RectF(
                rect.left,
                rect.top,
                rect.right - halfWidth - (1 * mScaleFactor),
                rect.bottom
            )

            val rectRight = RectF(
                rect.left + halfWidth + (1 * mScaleFactor),
                rect.top,
                rect.right,
                rect.bottom
            )

            canvas.drawText(item[0].toString(), rectLeft.left, rectLeft.bottom, infinityPaint)
            canvas.drawText(item[1].toString(), rectRight.left, rectRight.bottom, infinityPaint)

            // Colons are drawn only between groups, 5.5 scaled units right of the pair before.
            if (timeSplit.lastIndex != index) {
                canvas.drawText(
                    ":",
                    rect.right + 5.5f * mScaleFactor,
                    rect.bottom,
                    infinityPaint
                )
            }
        }

        // Appending "" turns the stored value into a String, and any value other than "24h"
        // enables the am/pm label outside ambient mode.
        val value: String = PreferencesManager.getInstance()
            .getValue(PreferencesManager.KEY_USER_TIME_FORMAT, "24h") + ""

        if (!mAmbient && value != "24h") {
            // Calendar.AM_PM is 0 for AM and 1 for PM, and it is read from the current device time
            // rather than from the time argument.
            val am = Calendar.getInstance().get(Calendar.AM_PM)
            val title = if (am == 0) "am" else "pm"
            paintUtil.drawTextLeftBottomInsideRectf(title, canvas, meridiemRect, 15f, robotoPaint, false)
        }
    }

    fun drawBattery(canvas: Canvas, batteryPercentage: String) {
        val mBatteryPercentageRect = RectF(
            mCenterX - (60f * mScaleFactor),
            mCenterY + (98f * mScaleFactor),
            mCenterX + (60f * mScaleFactor),
            mCenterY + (180f * mScaleFactor)
        )

        // The branch depends on the length of the shared mBatteryLevel, but the characters drawn
        // come from batteryPercentage, which then needs at least two characters.
        if (mBatteryLevel.length == 2) {
            val halfWidth = mBatteryPercentageRect.width() / 2f
            val rectLeft = RectF(
                mBatteryPercentageRect.left,
                mBatteryPercentageRect.top,
                mBatteryPercentageRect.right - halfWidth,
                mBatteryPercentageRect.bottom
            )
            val rectRight = RectF(
                mBatteryPercentageRect.left + halfWidth,
                mBatteryPercentageRect.top,
                mBatteryPercentageRect.right,
                mBatteryPercentageRect.bottom
            )

            infinityPaint.textSize = 120f * mScaleFactor
            infinityPaint.color = Color.parseColor("#565656")

            canvas.drawText(
                batteryPercentage[0].toString(),
                rectLeft.left,
                rectLeft.bottom,
                infinityPaint
            )
            canvas.drawText(
                batteryPercentage[1].toString(),
                rectRight.left,
                rectRight.bottom,
                infinityPaint
            )
        } else {
            // In this branch the whole string is drawn at the top left of the box in one call.
            infinityPaint.textSize = 55.0f * mScaleFactor
            paintUtil.drawTextLeftTopInsideRectf(
                batteryPercentage,
                canvas,
                mBatteryPercentageRect,
                55f,
                infinityPaint,
                false
            )
        }
    }

    fun drawDate(canvas: Canvas, date: String) {
        // The date sits in a box 120 scaled units wide, from 200 to 98 units above centre, and
        // only its first two characters are drawn, so date needs at least two.
        val rect = RectF(
            mCenterX - (60f * mScaleFactor),
            mCenterY - (200f * mScaleFactor),
            mCenterX + (60f * mScaleFactor),
            mCenterY - (98f * mScaleFactor)
        )

        val halfWidth = rect.width() / 2f
        val rectLeft = RectF(
            rect.left,
            rect.top,
            rect.right - halfWidth - (1 * mScaleFactor),
            rect.bottom
        )
        val rectRight = RectF(
            rect.left + halfWidth + (1 * mScaleFactor),
            rect.top,
            rect.right,
            rect.bottom
        )

        val density = context.resources.displayMetrics.density
        infinityPaint.textSize = (68.0f * density)
        infinityPaint.color = Color.parseColor("#565656")

        canvas.drawText(date[0].toString(), rectLeft.left, rectLeft.bottom, infinityPaint)
        canvas.drawText(date[1].toString(), rectRight.left, rectRight.bottom, infinityPaint)
    }

    fun drawDay(canvas: Canvas, day: String) {
        // The day is right-aligned in a box left of centre, so its end stays 83 scaled units from
        // the middle whatever its length.
        val rect = RectF(
            mCenterX - (180f * mScaleFactor),
            mCenterY - (145f * mScaleFactor),
            mCenterX - (83f * mScaleFactor),
            mCenterY - (100f * mScaleFactor)
        )
        paintUtil.drawTextRightBottomInsideRectf(
            day,
            canvas,
            rect,
            25f,
            robotoPaint,
            false
        )
    }

    fun drawMonth(canvas: Canvas, month: String) {
        // Month and year share the same left edge right of centre, with the month box 170 to 140
        // units above centre stacked over the year box at 130 to 100.
        val rect = RectF(
            mCenterX + (85f * mScaleFactor),
            mCenterY - (170f * mScaleFactor),
            mCenterX + (200f * mScaleFactor),
            mCenterY - (140f * mScaleFactor)
        )
        paintUtil.drawTextLeftBottomInsideRectf(
            month,
            canvas,
            rect,
            15f,
            robotoPaint,
            false
        )
    }

    fun drawYear(canvas: Canvas, year: String) {
        val rect = RectF(
            mCenterX + (85f * mScaleFactor),
            mCenterY - (130f * mScaleFactor),
            mCenterX + (200f * mScaleFactor),
            mCenterY - (100f * mScaleFactor)
        )
        paintUtil.drawTextLeftBottomInsideRectf(
            year,
            canvas,
            rect,
            15f,
            robotoPaint,
            false
        )
    }
}
