/*
 * Forwards an AssetTrackingRecord's derived value, tracking type and asset type, with the date and
 * index, to the pair's withEditedIndices. A record of any other kind throws ClassCastException on
 * the cast.
 */
package com.garmin.explore.sync.library.web

import app.activity.model.ActivityRecord
import java.util.Date

class ApplyDerivedUpdateWithDate(
    private val part: ActivityRecord
) {
    fun applyDerivedUpdateWithDate(
        pair: LineDataPair,
        date: Date,
        i: Int
    ) = pair.withEditedIndices(
        date,
        (part as ActivityRecord.AssetTrackingRecord).derived,
        i,
        (part as ActivityRecord.AssetTrackingRecord).trackingType,
        (part as ActivityRecord.AssetTrackingRecord).assetType
    )

}
