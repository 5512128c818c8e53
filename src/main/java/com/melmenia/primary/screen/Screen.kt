/*
 * Immutable record tying a screen index and tag to its ScreenManager.ScreenName kind.
 */
package com.melmenia.primary.screen

data class Screen(val screenNo:Int, val screenTag:String, val screenName:ScreenManager.ScreenName)
