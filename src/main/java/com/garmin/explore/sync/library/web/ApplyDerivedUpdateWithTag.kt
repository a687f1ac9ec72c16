/*
 * Applies a DisplayRecord's derived value and color, with the date and index, through the pair's
 * withEditedValue. Other record kinds throw on the cast.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import java.util.Date

class ApplyDerivedUpdateWithTag(
    private val part: ActivityRecord
) {
    fun applyDerivedUpdateWithTag(
        pair: LineDataPair,
        date: Date,
        i: Int
    ) = pair.withEditedValue(
        date ,
        (part as ActivityRecord.DisplayRecord).derived,
        i ,
        (part as ActivityRecord.DisplayRecord).color
    )

}
