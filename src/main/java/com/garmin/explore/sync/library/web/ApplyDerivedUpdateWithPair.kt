/*
 * Applies a SportRecord's derived value, sport and sub-sport, with the date and index, through the
 * pair's withEditedPair. A different record kind throws on the cast.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import java.util.Date

class ApplyDerivedUpdateWithPair(
    private val part : ActivityRecord
) {
    fun applyDerivedUpdateWithPair (
        pair: LineDataPair,
        date: Date,
        i: Int
    ) = pair.withEditedPair(
        date, (part as ActivityRecord.SportRecord).derived, i, (part as ActivityRecord.SportRecord).sport, (part as ActivityRecord.SportRecord).subSport
    )
}
