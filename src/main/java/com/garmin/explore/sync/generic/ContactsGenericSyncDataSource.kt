/*
 * Serves stored contacts to a device over a generic item sync channel. requestStartSync builds a
 * contact sync request from the pending sync details and sends it. accepts and canHandle let the
 * channel pick this source for OK sync responses and contact data-type extensions. sendItemRequest
 * then answers with either all contacts and deletions or only those within a transaction range,
 * together with the current transaction id.
 */
package com.garmin.explore.sync.generic

import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.database.inreach.messages.tables.InReachDeleteObjectType
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.sync.messages.ContactSyncSession
import com.garmin.smart.gix.ItemSyncChannel
import com.garmin.sync.TransactionKey
import app.device.UnitId
import app.model.GixResponse
import app.model.RequestResult
import app.kotlin.UnsignedInt
import app.library.entity.ExploreSyncDao

class ContactsGenericSyncDataSource(
    private val inReachContactDao: ContactsDao,
    private val deleteDao: InReachDeleteDao,
    private val deviceDao: ExploreSyncDao,
    private val inReachTransactionDao: InReachTransactionDao,
    private val deviceContactSyncDataSource: ContactSyncCallbacks,
    private val smartProtobufSender: GenericSyncMessageHandler
) : ItemSyncChannel {

    /** Asks the device to start a contact sync, using the sync type and transaction cursor
     * of the pending contact sync details.
     */
    override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {
        // handleSyncData supplies the sync type and ending transaction id used below, while
        // fetchPendingRequests supplies the request id.
        val pendingSyncRequests = deviceContactSyncDataSource.handleSyncData(
            unitId,
            ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT
        )
        val requestId = deviceContactSyncDataSource.fetchPendingRequests()
        val sync = ContactSyncServiceModel.ContactSyncRequest(
            ContactSyncModel.SyncRequestInfo(
                UnsignedInt.of(1),
                requestId,
                pendingSyncRequests.syncType,
                ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT
            ),
            ContactSyncServiceModel.ContactSyncRequest.SyncCursor.TransactionIdCursor(
                pendingSyncRequests.endingTransactionId
            )
        )

        return smartProtobufSender.handleContactSyncRequest(unitId, sync)
    }

    override fun accepts(response: GixResponse): Boolean {
        // Any response that is not a SyncResponse becomes null here, and null never equals OK, so
        // it is rejected.
        val syncRes = response as? ContactSyncServiceModel.SyncResponse
        return syncRes?.status == ContactSyncServiceModel.SyncResponse.Status.OK
    }

    override suspend fun sendItemRequest(
        device: UnitId,
        gixServiceExtension: GixServiceModel.GixServiceExtensions.GixServiceExtension
    ): ItemSyncChannel.CursorResult {
        // There are three outcomes: other extension types are Unsupported, a config for another
        // data type closes the cursor, and only a contact config produces data.
        return if (gixServiceExtension is GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo) {
            if (gixServiceExtension.syncRequestInfo
                    ?.dataType == ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT
            ) {
                getContactSyncResult(gixServiceExtension, device)
            } else {
                ItemSyncChannel.CursorResult.CursorClosed
            }
        } else {
            ItemSyncChannel.CursorResult.Unsupported
        }
    }

    /**
     * Uses the same test as sendItemRequest, so true here means sendItemRequest returns contact
     * data rather than Unsupported or CursorClosed.
     */
    override fun canHandle(ext: GixServiceModel.GixServiceExtensions.GixServiceExtension): Boolean {
        return if (ext is GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo) {
            ext.syncRequestInfo
                ?.dataType == ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT
        } else {
            false
        }
    }

    private suspend fun getContactSyncResult(
        gixServiceExtension: GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo,
        device: UnitId
    ): ItemSyncChannel.CursorResult {
        // A full sync is chosen in three cases: the device has no recorded successful contact sync
        // (or no item collection at all), the request is not INCREMENTAL (a null syncRequestInfo
        // counts), or no starting transaction id was given.
        val fullSync = deviceDao.getItemCollection(device)
            ?.lastSuccessfulInReachContactSync == null ||
            (gixServiceExtension.syncRequestInfo
                ?.syncType != ContactSyncModel.SyncRequestInfo.SyncType.INCREMENTAL ||
                gixServiceExtension.minTransactionId == null)

        // Read once, so the incremental range and the id handed back in the session agree.
        val latestTransactionId = inReachTransactionDao.getTransactionId(TransactionKey.CURRENT).toLong()

        val (contacts, deletedContacts) = if (fullSync) {
            inReachContactDao.loadAllContacts() to deleteDao.getDeleteObjects(
                InReachDeleteObjectType.CONTACT
            )
        } else {
            // The !! cannot throw here, because fullSync is false only when minTransactionId is
            // non-null.
            val transaction = gixServiceExtension.minTransactionId!!.toLong()
            // The range is inclusive at both ends: a minimum of 40 and a latest of 45 select
            // transactions 40 through 45.
            val transactionRange = LongRange(transaction, latestTransactionId)
            inReachContactDao.findTransactionsInRange(transactionRange) to deleteDao.getDeleteObjectsInRange(
                InReachDeleteObjectType.CONTACT, transactionRange
            )
        }

        // The latest transaction id is narrowed to Int for the session.
        return ItemSyncChannel.CursorResult.CursorSuccess(
            ContactSyncSession(
                deletedContacts, contacts, latestTransactionId.toInt()
            )
        )
    }
}
