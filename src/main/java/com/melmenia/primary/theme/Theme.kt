/*
 * Plain mutable holder that pairs a theme's Int id and String name with Int values for its colors
 * and other drawn parts, each reassignable after construction.
 */
package com.melmenia.primary.theme

class Theme(
    var themeId: Int,
    var themeColor: Int,
    var themeName: String,
    var minuteTrackColor: Int,
    var indexColor: Int,
    var counterColor: Int,
    var slnHandColor: Int,
    var handFrameColor: Int,
    var secondHandColor: Int,
    var infoColor: Int,
    var background: Int,
    var dateWindow: Int,
    var powerWindow: Int
)
