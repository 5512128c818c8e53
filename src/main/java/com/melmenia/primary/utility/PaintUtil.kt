/*
 * Draws text inside a RectF on a Canvas, either centred or pinned to a corner, and can also
 * outline a rect in red. Every text method sets the caller's Paint text size to scale times the
 * densityScale given at construction, measures the text, then draws with that Paint. The size
 * change stays on the caller's Paint after return.
 */
package com.melmenia.primary.utility

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

class PaintUtil(private val densityScale: Float) {

    fun drawTextInsideRectF(
        text: String,
        canvas: Canvas,
        textBounds: RectF,
        scale: Float,
        paint: Paint
    ) {
        canvas.save()
        paint.textSize = scale * densityScale
        paint.textAlign = Paint.Align.CENTER
        // Counts how many leading characters fit within the rect width at the new size.
        val numOfCharsForWidth = paint.breakText(text, true, textBounds.width(), null)

        // Trims overflow evenly from both ends: 11 chars with 6 fitting gives start 2, drawing
        // chars 2..7 and dropping 2 at the start and 3 at the end.
        val startCount = (text.length - numOfCharsForWidth) / 2
        // The baseline sits a quarter-height below centre, so a rect 40 tall centred at y=100 gets
        // its baseline at 110.
        canvas.drawText(
            text,
            startCount,
            startCount + numOfCharsForWidth,
            textBounds.centerX(), textBounds.centerY() + textBounds.height() / 4, paint)

        // Restores LEFT alignment, which the corner methods assume because they compute x from the
        // edges without setting align themselves.
        paint.textAlign = Paint.Align.LEFT
        canvas.restore()
    }

    fun drawTextLeftTopInsideRectf(text: String, canvas: Canvas, rect: RectF, scale: Float, paint: Paint, hasPadding: Boolean = true) {
        canvas.save()
        paint.textSize = scale * densityScale
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // The text's bounds height h is an Int, so h/4 truncates: with h=22 the baseline is top+27
        // with padding and top+22 without.
        canvas.drawText(text, rect.left, if (hasPadding) rect.top + textBounds.height() + textBounds.height()/4 else rect.top + textBounds.height(), paint)
        canvas.restore()
    }

    fun drawTextLeftBottomInsideRectf(text: String, canvas: Canvas, rect: RectF, scale: Float, paint: Paint, hasPadding: Boolean = true) {
        canvas.save()
        paint.textSize = scale * densityScale
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Without padding the baseline lies on rect.bottom, so descending glyphs extend below the
        // rect.
        canvas.drawText(text, rect.left, if (hasPadding) rect.bottom - textBounds.height()/4 else rect.bottom, paint)
        canvas.restore()
    }

    fun drawTextRightTopInsideRectf(text: String, canvas: Canvas, rect: RectF, scale: Float, paint: Paint, hasPadding: Boolean = true) {
        canvas.save()
        paint.textSize = scale * densityScale
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Right alignment comes from subtracting the measured bounds width from rect.right while
        // keeping LEFT alignment.
        canvas.drawText(text, rect.right - textBounds.width(), if (hasPadding) rect.top + textBounds.height() + textBounds.height()/4 else rect.top + textBounds.height(), paint)
        canvas.restore()
    }

    fun drawTextRightBottomInsideRectf(text: String, canvas: Canvas, rect: RectF, scale: Float, paint: Paint, hasPadding: Boolean = true) {
        canvas.save()
        paint.textSize = scale * densityScale
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)
        canvas.drawText(text, rect.right - textBounds.width(), if (hasPadding) rect.bottom - textBounds.height()/4 else rect.bottom, paint)
        canvas.restore()
    }

    /**
     * Allocates a new Paint on each call and uses a fixed 2-unit stroke that does not scale with
     * densityScale.
     */
    fun drawRectF(canvas: Canvas, rect: RectF) {
        val paint = Paint()
        paint.strokeWidth = 2f
        paint.style = Paint.Style.STROKE
        paint.color = Color.RED
        canvas.drawRect(rect, paint)
    }
}
