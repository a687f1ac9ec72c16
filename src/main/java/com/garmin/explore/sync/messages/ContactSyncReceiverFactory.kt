package com.garmin.explore.sync.messages

import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.InReachDeleteDao
import com.garmin.explore.database.inreach.messages.dao.InReachTransactionDao
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.smart.gix.GenericSyncSession
import app.library.entity.ExploreSyncDao
import app.device.UnitId

/**
 * Builds the contact sync config and session for a unit. Each session gets the transaction,
 * contact, delete and device DAOs.
 */
internal class ContactSyncReceiverFactory(
    private val inReachTransactionDao: InReachTransactionDao,
    private val inReachContactDao: ContactsDao,
    private val inReachDeleteDao: InReachDeleteDao,
    private val deviceDao: ExploreSyncDao,
    private val deviceContactSyncDataSource: ContactSyncCallbacks,
) : GenericSyncSession.GenericSyncSessionFactory, GenericSyncSession.SessionEventHandler {

    override suspend fun createDataTypeConfig(
        unitId: UnitId,
    ): GixServiceModel.GixServiceExtensions {
        val pendingRequestsToDevice = deviceContactSyncDataSource.fetchPendingRequests()

        val contactSyncDetails = deviceContactSyncDataSource.handleSyncData(
            unitId,
            ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT,
        )

        // The request identifier is always 1. The request type comes from handleSyncData for this
        // unit.
        val uiRequestInfo = ContactSyncModel.SyncRequestInfo(
            requestIdentifier = 1u,
            uiPendingRequests = pendingRequestsToDevice,
            requestType = contactSyncDetails.syncType,
            dataType = ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT,
        )

        // Only syncRequestInfo is set, and the three other config slots stay null.
        return GixServiceModel.GixServiceExtensions(
            dataTypeConfigs = GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo(
                syncRequestInfo = uiRequestInfo,
                null,
                null,
                null,
            ),
        )
    }

    /**
     * Each call returns a new ContactSyncReceiver built from the DAOs this factory holds.
     */
    override fun createSession(
        unitId: UnitId, config: GixServiceModel.GixServiceExtensions,
    ) = ContactSyncReceiver(
        unitId = unitId,
        transactionDao = inReachTransactionDao,
        contactDao = inReachContactDao,
        deleteDao = inReachDeleteDao,
        deviceDao = deviceDao,
    )
}
