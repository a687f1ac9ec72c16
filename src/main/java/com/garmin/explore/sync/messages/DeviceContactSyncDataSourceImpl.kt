/*
 * Answers device contact-sync callbacks by deciding, for each data type, whether a full or
 * incremental sync is needed and from which date. Preset messages and quick texts go from the unit
 * id to the registered device, then to its IMEI, then to the web sync history entry for the
 * matching component. Contacts instead read the stored device entity and also report the current
 * inReach transaction id. All of these lookups run inside handleSyncData on the default
 * dispatcher.
 */
package com.garmin.explore.sync.messages

import app.library.entity.ExploreSyncDao
import app.library.entity.DeviceEntity
import app.kotlin.UnsignedInt
import java.util.UUID
import app.library.entity.SyncSession
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.account.database.getWithUnitIdSingle
import com.garmin.explore.database.inreach.messages.dao.ImeiHistoryTime
import com.garmin.explore.database.inreach.messages.dao.ImeiKeyedDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.contact.ContactSyncDetails
import com.garmin.sync.TransactionKey
import com.garmin.sync.WebSyncV1ImeiComponent
import app.device.UnitId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.await

/**
 * Reads the last sync state of a device: contacts from the device record,
 * presets and quick texts from the web sync history keyed by the device IMEI.
 */
class DeviceContactSyncDataSourceImpl(
    private val applicationDao: SyncSession,
    private val webSyncHistoryDao: ImeiKeyedDao,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val inReachTransactionDao: InReachTransactionDao,
    private val deviceDao: ExploreSyncDao
) : ContactSyncCallbacks {

    /**
     * Returns whatever awaitCompletion produces, cast to a nullable UUID; no other DAO is involved
     * in this callback.
     */
    override suspend fun fetchPendingRequests() = applicationDao.awaitCompletion() as UUID?

    override suspend fun handleSyncData(
        unitId: UnitId,
        syncDataType: ContactSyncModel.SyncRequestInfo.SyncDataType
    ): ContactSyncDetails {
        // The whole lookup runs on Dispatchers.Default and suspends the caller until the chosen
        // branch has built its ContactSyncDetails.
        return withContext(Dispatchers.Default) {
            when (syncDataType) {
                ContactSyncModel.SyncRequestInfo.SyncDataType.PRESET_MESSAGE,
                ContactSyncModel.SyncRequestInfo.SyncDataType.QUICK_TEXT -> {
                    // For quick text and preset fetch device Imei number to be used with key of
                    // webSyncHistory for those 2 data types
                    val history = registeredDeviceDao.getWithUnitIdSingle(unitId).await().orElse(null)
                    // A unit with no registered device record or no inReach IMEI gives null here,
                    // which later forces a FULL sync.
                    val imei = history?.inReachImei

                    // The history is queried only with a non-null IMEI; otherwise the lookup is
                    // skipped.
                    val syncHistory = if (history != null && imei != null) {
                        webSyncHistoryDao.getByImei(imei)
                    } else {
                        null
                    }

                    // Extract lastSyncTime to corresponding web sync components
                    val component = mapToComponent(syncDataType)
                    // Reads this component's entry from the IMEI history through the index
                    // operator; missing history or a null component leaves lastSyncTime null.
                    val lastSyncTime: ImeiHistoryTime? = if (component != null && syncHistory != null) {
                        syncHistory[component]
                    } else {
                        null
                    }

                    // modifiedTime wins over receivedTime: with modifiedTime null and receivedTime
                    // set, the sync is INCREMENTAL from receivedTime; only when both are null, or
                    // no entry exists, is it FULL with no date.
                    ContactSyncDetails(
                        syncType = if ((lastSyncTime?.modifiedTime ?: lastSyncTime?.receivedTime) == null) {
                            ContactSyncModel.SyncRequestInfo.SyncType.FULL
                        } else {
                            ContactSyncModel.SyncRequestInfo.SyncType.INCREMENTAL
                        },
                        lastModificationDate = lastSyncTime?.modifiedTime ?: lastSyncTime?.receivedTime
                    )
                }
                ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT -> {
                    // Contacts keep their last successful sync time on the device entity rather
                    // than in the IMEI-keyed web history.
                    val historyContact: DeviceEntity? = deviceDao.getItemCollection(unitId)

                    // A missing entity or a null lastSuccessfulInReachContactSync gives FULL;
                    // endingTransactionId, the CURRENT transaction id converted with toInt and
                    // wrapped in UnsignedInt, is set only in this branch.
                    ContactSyncDetails(
                        syncType = if (historyContact?.lastSuccessfulInReachContactSync == null) {
                            ContactSyncModel.SyncRequestInfo.SyncType.FULL
                        } else {
                            ContactSyncModel.SyncRequestInfo.SyncType.INCREMENTAL
                        },
                        endingTransactionId = UnsignedInt(inReachTransactionDao.getTransactionId(TransactionKey.CURRENT).toInt()),
                        lastModificationDate = historyContact?.lastSuccessfulInReachContactSync
                    )
                }
            }
        }
    }

    /**
     * CONTACT maps to no component because its state comes from the device entity.
     */
    private fun mapToComponent(
        syncType: ContactSyncModel.SyncRequestInfo.SyncDataType
    ): WebSyncV1ImeiComponent? = when (syncType) {
        ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT -> null
        ContactSyncModel.SyncRequestInfo.SyncDataType.PRESET_MESSAGE -> WebSyncV1ImeiComponent.PRESET
        ContactSyncModel.SyncRequestInfo.SyncDataType.QUICK_TEXT -> WebSyncV1ImeiComponent.QUICK_TEXT
    }
}
