/*
 * Copies a SummaryRecord's derived value, name and creation time, with the date and index, into
 * the pair through withEditedNameAndCreation. The cast throws for any other record kind.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import java.util.Date

 class ApplyDerivedUpdateWithFields(
     private val part: ActivityRecord
 ) {
     fun applyDerivedUpdateWithFields(
         pair: LineDataPair,
         date: Date,
         i: Int
     ) = pair.withEditedNameAndCreation(
         date,
         (part as ActivityRecord.SummaryRecord).derived,
         i,
         (part as ActivityRecord.SummaryRecord).name,
         (part as ActivityRecord.SummaryRecord).creationTime
     )


}
