package com.melmenia.primary.config

/**
 * An interface to be implemented in order to get updates from the child fragments
 */
interface SettingItemClickListener {
    /**
     * ActivityConfig skips its config update for negative ids and still refreshes.
     */
    fun onClick(id: Int)
    /**
     * Sent when a child fragment is swiped away.
     */
    fun onDismiss()
}
