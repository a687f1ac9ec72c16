package com.garmin.explore.devicedefs.smart

import app.kotlin.UnsignedInt
import app.model.GixResponse
import java.util.Date
import java.util.UUID

/**
 * The inReach contact sync service's messages, mapped to the wire by ContactSyncServiceModelMapper.
 */
sealed class ContactSyncServiceModel {
    /** Contacts are synced up to a transaction id, preset messages and quick texts from a time. */
    data class ContactSyncRequest(
        val requestInfo: ContactSyncModel.SyncRequestInfo?,
        val cursor: SyncCursor?,
    ) : ContactSyncServiceModel() {
        sealed class SyncCursor {
            data class TransactionIdCursor(val transactionId: UnsignedInt?) : SyncCursor()

            data class TimestampCursor(val timestamp: Date?) : SyncCursor()
        }
    }

    data class SyncResponse(val status: Status) : ContactSyncServiceModel(), GixResponse {
        enum class Status { OK, UP_TO_DATE, GENERIC_ERROR, BUSY, UNSUPPORTED_PROTOCOL_VERSION, UNSUPPORTED_DATA_TYPE, MISSING_INFO }
    }

    data class SubscribeRequestModel(val wantContactUpdated: Boolean = true) : ContactSyncServiceModel()

    data class ContactUpdateSubscribeResponse(val status: Status) : ContactSyncServiceModel() {
        enum class Status { OK, GENERIC_ERROR }
    }

    /** A contact the device added, changed or (deleted) removed. */
    data class ContactUpdatedModel(val uuid: UUID?, val deleted: Boolean?) : ContactSyncServiceModel()
}
