/*
 * Mutable holder pairing an optional time name with an id and a screen time.
 */
package com.melmenia.primary.model

class CustomTime(timeName:String?, customTimeId:Int, screenTime:Int) {
    var timeName:String? = timeName
    var customTimeId:Int = customTimeId
    var screenTime:Int = screenTime


}
