/*
 * Draws a colon-separated time string centred on the canvas with the asset typeface. Every
 * two-character group gets a fixed-size cell whose left and right halves each hold one character,
 * so character widths do not shift the layout. Position and size come from the shared top-level
 * values mCenterX, mCenterY and mScaleFactor, which must be set before drawTime is called.
 */
package com.melmenia.primary.utility

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface

import com.melmenia.primary.R

class TimePainter(private val context: Context) {
    private val TAG = javaClass.simpleName

    private var infinityRegular = Typeface.createFromAsset(context.assets, "infinity_regular.ttf")
    private var robotoRegular = Typeface.createFromAsset(context.assets, "roboto_light.ttf")


    private val infinityPaint = Paint().apply {
        color = context.getColor(R.color.text_color)
        typeface = infinityRegular
        isAntiAlias = true
    }

    private val paint = Paint().apply {
        color = Color.RED
        typeface = robotoRegular
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 1f
    }

    fun drawTime(canvas: Canvas, time: String, mAmbient: Boolean = false) {
        // Used only to measure text width for centring: the ambient form has no seconds, so its
        // measured width is narrower.
        var dummyTimeString = if (mAmbient) "00:00" else "00:00:00"
        val rect = Rect()
        val density = context.resources.displayMetrics.density
        // Text size is set again on every call as 48 scaled by display density, and the bounds
        // below depend on it.
        infinityPaint.textSize = 48f * density
        infinityPaint.getTextBounds(dummyTimeString, 0, dummyTimeString.length, rect)
        val xCorrection = 4
        // Start x is the centre minus half the measured width, nudged right by 4 scaled units;
        // with mCenterX 200, width 160 and scale 1 this gives 124.
        var xPos = mCenterX - (rect.width() / 2.0f) + xCorrection * mScaleFactor
        val xAxisOffset = 3.5f * mScaleFactor

        val xShift = 1
        val width = 85 * mScaleFactor
        val height = 80 * mScaleFactor

        // Digit zero is swapped for the letter O before drawing.
        val correctedTime = time
                .replace("0", "O")
        // Each two-digit group is split into a left and right half so both characters are placed independently
        correctedTime.split(":").forEachIndexed { i, c ->
            val rectF = RectF(xPos, mCenterY - (height / 2f), xPos + width, mCenterY + (height / 2f))
            // Cells advance by 103 scaled units but are only 85 wide, which leaves an 18-unit gap
            // for the colon.
            xPos += 103 * mScaleFactor
            val horizontalSeparationLine = rectF.width() / 2f
            // Each half is half the cell minus 1 scaled unit, so with width 85 the left half ends
            // at left+41.5 and the right half starts at left+43.5.
            val leftOriginalRectF = RectF(rectF.left, rectF.top, rectF.right - horizontalSeparationLine - (xShift * mScaleFactor), rectF.bottom)
            val rightOriginalRectF = RectF(rectF.left + horizontalSeparationLine + (xShift * mScaleFactor), rectF.top, rectF.right, rectF.bottom)
            // Each group must have at least two characters, or indexing c[1] throws; text is
            // placed with its baseline on the cell bottom.
            canvas.drawText("${c[0]}", leftOriginalRectF.left, leftOriginalRectF.bottom, infinityPaint)
            canvas.drawText("${c[1]}", rightOriginalRectF.left, rightOriginalRectF.bottom, infinityPaint)
            // A colon follows every group except the last.
            if (correctedTime.split(":").lastIndex != i) {
                // The colon sits 3.5 scaled units past the cell's right edge, inside the gap
                // between cells.
                canvas.drawText(":", rectF.right + xAxisOffset, rectF.bottom, infinityPaint)
            }
        }

    }
}
