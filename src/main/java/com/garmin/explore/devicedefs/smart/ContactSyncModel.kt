package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt
import java.util.UUID

/**
 * The values that the inReach contact sync messages carry (namespace, as callers reach
 * `ContactSyncModel.SyncRequestInfo`, ...). Each field is null when the device leaves it out.
 */
object ContactSyncModel {
    /** Which data type a sync is about and whether it is full or incremental. */
    data class SyncRequestInfo(
        val protocolVersion: UnsignedInt?,
        val appUuid: UUID?,
        val syncType: SyncType?,
        val dataType: SyncDataType?,
    ) {
        enum class SyncType { FULL, INCREMENTAL }

        enum class SyncDataType { CONTACT, PRESET_MESSAGE, QUICK_TEXT }
    }

    /** A preset message: its code, recipients and text. */
    data class PresetMessage(
        val code: UInt?,
        val addresses: List<String>,
        val specialAddresses: List<SpecialAddress>,
        val text: String?,
    ) {
        enum class SpecialAddress { MAPSHARE, FACEBOOK, TWITTER }
    }

    /** The contact sync's status within a generic item transfer session. */
    enum class DataTypeStatusExtStatus { UNSUPPORTED_PROTOCOL_VERSION, UNSUPPORTED_DATA_TYPE, MISSING_INFO, UP_TO_DATE }
}
