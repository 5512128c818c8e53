/*
 * Contract for receiving a replacement list of settings to display.
 */
package com.melmenia.primary.config.settings

import com.melmenia.primary.model.Settings

interface ISettingItemChangeListener {
    fun onSettingChange(settings: ArrayList<Settings>)
}
