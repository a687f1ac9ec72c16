package com.garmin.explore.sync.library.web

import app.activity.model.DataCollection
import app.device.UnitId

/** A device's collection list as the web sync sends and receives it, keyed by the unit. */
data class SyncCollectionList(
    val id: UnitId,
    val collections: DataCollection.Collections?,
    val activeCollection: DataCollection.ActiveCollection?,
)
