/*
 * Hands a PointsRecord's derived value and proto points part, with the date and index, to
 * withEditedPoints. Any other record kind fails the cast.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import java.util.Date

 class ApplyDerivedUpdate(
     private val part: ActivityRecord
 ) {
     fun applyDerivedUpdate(
         pair: LineDataPair,
         date: Date,
         i: Int
     ) = pair.withEditedPoints(date, (part as ActivityRecord.PointsRecord).derived, i, (part as ActivityRecord.PointsRecord).toProtoPointsPart())


}
