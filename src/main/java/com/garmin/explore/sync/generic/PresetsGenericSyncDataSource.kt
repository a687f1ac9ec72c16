/*
 * Sends preset messages to a device as an item sync channel that runs over the contact-sync
 * protocol. requestStartSync gets preset catalog info from contact sync and sends a
 * ContactSyncRequest built from it, and accepts recognizes an OK SyncResponse. sendItemRequest
 * then builds a PresetMessageSyncSession from the presets stored for the device's IMEI plus the
 * last preset web-sync time. Other extension types close the cursor, while a DataTypeConfigInfo
 * for a different data type leaves it pending.
 */
package com.garmin.explore.sync.generic

import app.device.UnitId
import app.kotlin.UnsignedInt
import app.model.GixResponse
import app.model.RequestResult
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.database.getWithUnitIdSingle
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.devicedefs.smart.ContactSyncModel.SyncRequestInfo
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel.ContactSyncRequest
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel.SyncResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.sync.messages.PresetMessageSyncSession
import com.garmin.smart.gix.ItemSyncChannel
import com.garmin.sync.WebSyncV1ImeiComponent
import kotlinx.coroutines.reactive.awaitFirst
import kotlinx.coroutines.rx2.await

class PresetsGenericSyncDataSource(
    val registeredDeviceDao: RegisteredDeviceDao,
    val presetDao: PresetMessagesDao,
    val webSyncHistoryDao: ImeiKeyedDao,
    val deviceContactSyncDataSource: ContactSyncCallbacks,
    val smartProtobufSender: GenericSyncMessageHandler
) : ItemSyncChannel {

    override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {

        // This call must come first because it supplies both the sync type and the last
        // modification date used in the request below.
        val catalogUpdateInfo = deviceContactSyncDataSource.handleSyncData(
            unitId,
            SyncRequestInfo.SyncDataType.PRESET_MESSAGE
        )
        // The request's cursor is a timestamp cursor set to the catalog's lastModificationDate.
        // The pending-request value is fetched here, after handleSyncData has run.
        return smartProtobufSender.handleContactSyncRequest(
            unitId,
            ContactSyncRequest(
                SyncRequestInfo(
                    UnsignedInt.of(1),
                    deviceContactSyncDataSource.fetchPendingRequests(),
                    catalogUpdateInfo.syncType,
                    SyncRequestInfo.SyncDataType.PRESET_MESSAGE
                ),
                ContactSyncRequest.SyncCursor.TimestampCursor(
                    catalogUpdateInfo.lastModificationDate
                )
            )
        )
    }

    override fun accepts(response: GixResponse): Boolean {
        return (response as? SyncResponse)?.status == SyncResponse.Status.OK
    }

    override suspend fun sendItemRequest(unitId: UnitId, ext: GixServiceExtension): ItemSyncChannel.CursorResult {
        return if (ext is GixServiceExtension.DataTypeConfigInfo) {
            // A null syncRequestInfo also gives CursorPending, since the null-safe dataType is
            // then null and does not match.
            if (ext.syncRequestInfo?.dataType == SyncRequestInfo.SyncDataType.PRESET_MESSAGE) {
                getPresetSyncResult(unitId)
            } else {
                ItemSyncChannel.CursorResult.CursorPending
            }
        } else {
            ItemSyncChannel.CursorResult.CursorClosed
        }
    }

    private suspend fun getPresetSyncResult(unitId: UnitId): ItemSyncChannel.CursorResult {
        // This throws if the device row is missing (an empty Optional becomes null) or if its
        // inReachImei is null. The exception propagates out of sendItemRequest.
        val imei = registeredDeviceDao.getWithUnitIdSingle(unitId)
            .await()
            .orElse(null)?.inReachImei ?: throw IllegalStateException("IMEI for unitId unknown.")

        // awaitFirst takes only the first emission of the observed presets, so the session gets a
        // single snapshot of them.
        val presets = presetDao.observePresetsByImei(imei).awaitFirst()
        return ItemSyncChannel.CursorResult.CursorSuccess(
            PresetMessageSyncSession(
                presets,
                webSyncHistoryDao.getByImei(imei)[WebSyncV1ImeiComponent.PRESET]?.let {
                    // modifiedTime is preferred, with receivedTime as the fallback. If history has
                    // no PRESET entry, or both times are null, the session gets null.
                    it.modifiedTime
                        ?: it.receivedTime
                }
            )
        )
    }

    /**
     * This is stricter than sendItemRequest: a DataTypeConfigInfo with another data type returns
     * false here, although sendItemRequest answers it with CursorPending.
     */
    override fun canHandle(ext: GixServiceExtension): Boolean {
        return (ext is GixServiceExtension.DataTypeConfigInfo &&
                ext.syncRequestInfo?.dataType == SyncRequestInfo.SyncDataType.PRESET_MESSAGE)
    }
}
