/*
 * Serves as the item sync channel for quick texts. requestStartSync sends a contact-sync request
 * tagged QUICK_TEXT through the generic sync message handler, taking its sync type and starting
 * timestamp from the contact sync callbacks. Only a SyncResponse with status OK counts as
 * accepted. When the device then sends a DataTypeConfigInfo extension for QUICK_TEXT,
 * sendItemRequest looks up the unit's inReach IMEI and returns the stored presets with the last
 * web sync date for that IMEI.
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
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel.ContactSyncRequest.SyncCursor
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel.SyncResponse
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.sync.messages.QuickTextSyncSession
import com.garmin.smart.gix.ItemSyncChannel
import com.garmin.sync.WebSyncV1ImeiComponent
import kotlinx.coroutines.rx2.await

class QuickTextsGenericSyncDataSource(
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val presetDao: PresetMessagesDao,
    private val webSyncHistoryDao: ImeiKeyedDao,
    private val deviceContactSyncDataSource: ContactSyncCallbacks,
    private val smartProtobufSender: GenericSyncMessageHandler,
) : ItemSyncChannel {


    // Sends a quick text sync request to the device
    override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {
        // The result supplies both the request's syncType and the cursor timestamp, so the device
        // is asked only for changes after lastModificationDate.
        val deviceContactSyncData = deviceContactSyncDataSource.handleSyncData(unitId, SyncRequestInfo.SyncDataType.QUICK_TEXT)
        return smartProtobufSender.handleContactSyncRequest(
            unitId, ContactSyncRequest(
                SyncRequestInfo(
                    protocolVersion = UnsignedInt.of(1),
                    appUuid = deviceContactSyncDataSource.fetchPendingRequests(),
                    syncType = deviceContactSyncData.syncType,
                    dataType = SyncRequestInfo.SyncDataType.QUICK_TEXT
                ),
                SyncCursor.TimestampCursor(deviceContactSyncData.lastModificationDate)
            )
        )
    }

    override fun accepts(response: GixResponse): Boolean {
        // A response of another type, or one with a null status, gives false.
        return (response as? SyncResponse)?.status == SyncResponse.Status.OK
    }

    override suspend fun sendItemRequest(
        unitId: UnitId,
        extension: GixServiceExtension
    ): ItemSyncChannel.CursorResult {
        // A DataTypeConfigInfo for another data type leaves the cursor pending, while any other
        // extension kind closes it.
        return when (extension) {
            is GixServiceExtension.DataTypeConfigInfo ->
                if (extension.syncRequestInfo?.dataType == SyncRequestInfo.SyncDataType.QUICK_TEXT) getQuickTextSyncResult(unitId)
                else ItemSyncChannel.CursorResult.CursorPending

            else -> ItemSyncChannel.CursorResult.CursorClosed
        }
    }

    override fun canHandle(extension: GixServiceExtension): Boolean {
        // This uses the same QUICK_TEXT test as sendItemRequest, so every extension claimed here
        // produces data there.
        return extension is GixServiceExtension.DataTypeConfigInfo && extension.syncRequestInfo?.dataType == SyncRequestInfo.SyncDataType.QUICK_TEXT
    }


    private suspend fun getQuickTextSyncResult(unitId: UnitId): ItemSyncChannel.CursorResult {
        // A device that is not registered becomes null here, and the next line then throws
        // IllegalStateException out of sendItemRequest.
        val registeredDevice = registeredDeviceDao.getWithUnitIdSingle(unitId).await().orElse(null)
        val imei = registeredDevice?.inReachImei ?: throw IllegalStateException("IMEI for unitId unknown.")
        return ItemSyncChannel.CursorResult.CursorSuccess(
            QuickTextSyncSession(
                dbQuickTexts = presetDao.getPresetsByImei(imei),
                date = webSyncHistoryDao.getByImei(imei)[WebSyncV1ImeiComponent.QUICK_TEXT]?.let { it.modifiedTime ?: it.receivedTime }
            )
        )
    }
}
