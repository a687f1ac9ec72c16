package com.garmin.explore.deviceinteraction.contact

import app.kotlin.UnsignedInt
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import java.util.Date

/**
 * Wraps the device's [com.garmin.explore.devicedefs.smart.ContactSyncModel.SyncRequestInfo] details
 */
data class ContactSyncDetails(
    val syncType: ContactSyncModel.SyncRequestInfo.SyncType,
    val lastModificationDate: Date? = null,
    val endingTransactionId: UnsignedInt? = null
)
