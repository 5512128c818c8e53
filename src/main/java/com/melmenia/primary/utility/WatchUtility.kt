/*
 * Top-level mutable values for screen centre, scale, battery level and message counts, shared
 * across drawing classes.
 */
package com.melmenia.primary.utility

var mCenterX: Float = 0.0f
var mCenterY: Float = 0.0f
var mScaleFactor: Float = 1f


var mBatteryLevel: String = "100"
var missedCallCount: Int = 0
var unreadMsgCount: Int = 0
