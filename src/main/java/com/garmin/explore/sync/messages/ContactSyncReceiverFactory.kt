/*
 * Builds contact sync sessions for a device unit. createDataTypeConfig combines the pending
 * requests and the unit's sync type into a CONTACT sync request. createSession then makes a
 * ContactSyncReceiver that writes through the given DAOs. The contact sync callbacks are used only
 * while building the config, and the DAOs are only handed to each session. The config passed to
 * createSession is not read.
 */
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
import app.kotlin.UnsignedInt

class ContactSyncReceiverFactory(
    private val inReachTransactionDao: InReachTransactionDao,
    private val inReachContactDao: ContactsDao,
    private val inReachDeleteDao: InReachDeleteDao,
    private val deviceDao: ExploreSyncDao,
    private val deviceContactSyncDataSource: ContactSyncCallbacks,
) : GenericSyncSession.GenericSyncSessionFactory, GenericSyncSession.SessionEventHandler {

    /**
     * Suspends while the callbacks fetch the pending requests and work out the sync details; the
     * pending requests become the request's appUuid.
     */
    override suspend fun createDataTypeConfig(
        unitId: UnitId,
    ): GixServiceModel.GixServiceExtensions {
        val pendingRequestsToDevice = deviceContactSyncDataSource.fetchPendingRequests()

        // Asks for CONTACT data for this unit; only the syncType of the result is used.
        val contactSyncDetails = deviceContactSyncDataSource.handleSyncData(
            unitId,
            ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT,
        )

        // The protocol version is always 1. The request type comes from handleSyncData for this
        // unit.
        val uiRequestInfo = ContactSyncModel.SyncRequestInfo(
            protocolVersion = UnsignedInt.of(1),
            appUuid = pendingRequestsToDevice,
            syncType = contactSyncDetails.syncType,
            dataType = ContactSyncModel.SyncRequestInfo.SyncDataType.CONTACT,
        )

        // Only syncRequestInfo is set, and the transaction range stays null.
        return GixServiceModel.GixServiceExtensions(
            GixServiceModel.GixServiceExtensions.GixServiceExtension.DataTypeConfigInfo(
                syncRequestInfo = uiRequestInfo,
                null,
                null,
            ),
        )
    }

    /**
     * Makes a new receiver on each call for the given unit, and every receiver shares the
     * factory's DAOs.
     */
    override fun createSession(
        unitId: UnitId, config: GixServiceModel.GixServiceExtensions,
    ) = ContactSyncReceiver(
        deviceUnitId = unitId,
        inReachTransactionDao = inReachTransactionDao,
        inReachContactDao = inReachContactDao,
        inReachDeleteDao = inReachDeleteDao,
        deviceDao = deviceDao,
    )
}
