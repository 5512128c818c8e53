package com.melmenia.primary.uitility

import android.support.wearable.view.WearableRecyclerView
import android.view.View
import kotlin.math.abs
import kotlin.math.min

/**
 * Curves the list for a round screen: each row shrinks with its distance from the list's centre.
 */
class OffsettingHelper : WearableRecyclerView.OffsettingHelper() {

    override fun updateChild(child: View, parent: WearableRecyclerView) {
        val parentCenter = parent.height / 2f
        if (parentCenter == 0f) return
        val distance = abs(child.top + child.height / 2f - parentCenter) / parentCenter
        val scale = 1f - MAX_SHRINK * min(distance, 1f)
        child.scaleX = scale
        child.scaleY = scale
    }

    companion object {
        private const val MAX_SHRINK = 0.3f
    }
}
