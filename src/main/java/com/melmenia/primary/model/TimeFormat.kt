/*
 * Mutable holder for a time-format option. value defaults to "24h" and imageId to 0.
 */
package com.melmenia.primary.model

class TimeFormat(title:String? = null, imageId:Int = 0, value:String = "24h") {
    var title:String? = title
    var imageId:Int = imageId
    var value:String = value
}
