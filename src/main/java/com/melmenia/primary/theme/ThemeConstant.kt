/*
 * Holds a fixed list of five CustomTime choices, each built from a label, an id from 601 to 605
 * and the label's number.
 */
package com.melmenia.primary.theme

import com.melmenia.primary.model.CustomTime

object ThemeConstant {
    private val time1 = CustomTime("5 Second", 601, 5 )
    private val time2 = CustomTime("10 Second", 602, 10 )
    private val time3 = CustomTime("15 Second", 603, 15 )
    private val time6 = CustomTime("30 Second", 604, 30 )
    private val time12 = CustomTime("60 Second", 605, 60)
    /**
     * Ascending order; the list is mutable and shared, so edits reach every reader.
     */
    val timeList = arrayListOf(time1, time2, time3, time6, time12 )
}
