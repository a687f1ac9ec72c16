/*
 * Builds an edited line pair from a stats record. The held record must be a StatsRecord, or the
 * cast throws ClassCastException.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import java.util.Date

 class ApplyDerivedFieldsUpdate(
     private val part: ActivityRecord
 ) {
     fun applyDerivedFieldsUpdate(
         pair: LineDataPair,
         date: Date,
         i: Int
     ) = pair.withEditedStats(
         date,
         (part as ActivityRecord.StatsRecord).derived,
         i,
         (part as ActivityRecord.StatsRecord).toProtoStatsPart()
     )


}
