/*
 * Holds one stored release note for a device unit. The id defaults to 0 when the mappers build a
 * new row.
 */
package com.garmin.device.pairing.database

import app.device.UnitId

data class ReleaseNoteEntity(
    val id: Long = 0,
    val deviceUnitId: UnitId,
    val partNumber: String,
    val productName: String,
    val isPrimarySoftware: Boolean,
    val noteVersion: String,
    val text: String,
) {
    companion object
}
