/*
 * Returns edited copies of a waypoint. Either the data part or the note text is replaced, and that
 * part's own PartHistory is stamped from the edit date, context and derived flag, so the other
 * part and its history stay untouched.
 */
package com.garmin.explore.sync.library.web

import app.library.entity.PartHistory
import app.library.entity.WaypointEntity
import java.util.Date

internal fun WaypointEntity.withEditedData(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    dataPart: WaypointEntity.DataPart,
): WaypointEntity =
    copy(
        dataPart = dataPart,
        dataPartHistory = PartHistory(editDate, editContext, isDerivedEdit),
    )

internal fun WaypointEntity.withEditedText(
    editDate: Date,
    isDerivedEdit: Boolean,
    editContext: Int,
    text: String,
): WaypointEntity =
    copy(
        notePartHistory = PartHistory(editDate, editContext, isDerivedEdit),
        noteText = text,
    )
