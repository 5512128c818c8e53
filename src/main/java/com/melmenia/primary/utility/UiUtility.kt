/*
 * Decodes drawable resources and resizes bitmaps by a factor, defaulting to the scale given at
 * construction.
 */
package com.melmenia.primary.utility

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class UiUtility(private val resources: Resources, private val scale: Float = 1.0f) {

    fun getScaledBitmapFromRes(resId: Int, scaleFactor: Float = scale): Bitmap {
        val bitmapOptions = BitmapFactory.Options()
        // Turning off density scaling keeps the decoded size at the resource's pixel size, so only
        // scaleFactor changes the size.
        bitmapOptions.inScaled = false
        val bitmapOriginal: Bitmap = BitmapFactory.decodeResource(this.resources, resId, bitmapOptions)
        return getScaledBitmap(bitmapOriginal, scaleFactor)
    }

     fun getScaledBitmap(bitmapOriginal: Bitmap, scaleFactor: Float = scale): Bitmap {
        // Sizes are truncated, so 100 px at 0.333 becomes 33; a factor that truncates a side to 0
        // makes createScaledBitmap throw.
        return Bitmap.createScaledBitmap(bitmapOriginal, (bitmapOriginal.width * scaleFactor).toInt(), (bitmapOriginal.height * scaleFactor).toInt(), true)
    }
}
