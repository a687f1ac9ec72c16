/*
 * Runs a whole device contact sync in memory. A scripted GixRequestSender plays the device,
 * GenericSyncFactory builds the sync service, and ContactSyncReceiverFactory supplies both session
 * arguments over Room databases. The device lists one contact reference. The receiver must then
 * request exactly that uuid, store the returned contact in the messages database and record a
 * successful contact sync on the unit's device row. The callbacks and the cancel answer are fixed,
 * so the outcome depends only on how the receiver handles the device's answers.
 */
package com.garmin.explore.sync.messages

import androidx.room.Room
import app.device.UnitId
import app.messages.database.MessagesDatabaseAccessor
import app.model.ActionKind
import app.model.Contact
import app.model.ContactPayload
import app.model.ContactReference
import app.model.DeviceReference
import app.model.RequestResult
import com.garmin.explore.database.inreach.messages.RoomMessagesDatabase
import com.garmin.explore.devicedefs.smart.ContactSyncModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.deviceinteraction.contact.ContactSyncCallbacks
import com.garmin.explore.deviceinteraction.contact.ContactSyncDetails
import com.garmin.explore.library.database.RoomCollectionDatabase
import com.garmin.explore.library.database.dao.DeviceDaoImpl
import com.garmin.explore.library.datastore.DeviceSyncResult
import com.garmin.smart.gix.GenericSyncFactory
import com.garmin.smart.gix.GixRequestSender
import com.garmin.smart.gix.SendResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date
import java.util.UUID

/**
 * The inReach contacts of a device read into the app: the sync service opens a session with
 * ContactSyncReceiverFactory's config and receiver, over the app's message and library databases.
 */
@RunWith(RobolectricTestRunner::class)
class ContactSyncReceiverTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * An in-memory messages database that allows main-thread queries, because the test calls its
     * DAOs directly.
     */
    private val messages = MessagesDatabaseAccessor(
        Room.inMemoryDatabaseBuilder(context, RoomMessagesDatabase::class.java).allowMainThreadQueries().build()
    )
    /**
     * Device rows live in a separate in-memory library database.
     */
    private val devices = DeviceDaoImpl(
        Room.inMemoryDatabaseBuilder(context, RoomCollectionDatabase::class.java).allowMainThreadQueries().build().getDeviceDao()
    )
    private val unitId = UnitId(9u)
    private val uuid = UUID(3, 4)

    /**
     * Fixed answers: a constant pending-request UUID, and a FULL sync for any data type.
     */
    private val callbacks = object : ContactSyncCallbacks {
        override suspend fun fetchPendingRequests(): UUID = UUID(0, 1)
        override suspend fun handleSyncData(unitId: UnitId, syncDataType: ContactSyncModel.SyncRequestInfo.SyncDataType) =
            ContactSyncDetails(ContactSyncModel.SyncRequestInfo.SyncType.FULL)
    }

    /** The device: lists one contact and sends it when asked. */
    private val device = object : GixRequestSender {
        // Answers the item list request with one contact reference for uuid, status SUCCESS and
        // session id 4u.
        override suspend fun sendSecond(unitId: UnitId, itemListRequest: GixServiceModel.ItemListRequest): RequestResult<GixServiceModel.ItemListResponse> {
            val listed = ItemReference(null, ItemReference.ReferenceExtension.ReferenceItem(
                DeviceReference.ContactReference(ContactReference(uuid, nameEditTime = Date(1000)))))
            return RequestResult.Success(GixServiceModel.ItemListResponse(GixServiceModel.ItemListResponseStatus.SUCCESS, null, 4u, listOf(listed), null, null))
        }

        // Fails the test unless the item request asks for exactly the uuid listed above, then
        // returns that contact.
        override suspend fun sendFirst(unitId: UnitId, gixRequest: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse> {
            assertEquals(listOf(uuid), gixRequest.items.map { it.uuid })
            val contact = Contact(uuid, false, Date(1000), "Ann", "Lee", null, null, null, null, null, null, null)
            return RequestResult.Success(GixServiceModel.GixResponse(GixServiceModel.ItemResponseStatus.SUCCESS, sessionId = 4u,
                items = listOf(ItemPayload(null, null, ItemPayload.GenericItemExtension.GenericItem(ContactPayload.ContactEntry(contact))))))
        }

        // Every cancel request gets ActionKind.Stop.
        override suspend fun sendThird(unitId: UnitId, cancelSessionRequest: GixServiceModel.CancelSessionRequest) = ActionKind.Stop
    }

    @Test
    fun aContactListedByTheDeviceIsStoredAndTheUnitsContactSyncRecorded() = runBlocking {
        // The lambda passed here throws AssertionError with its argument, so any call to it fails
        // the test.
        val factory = GenericSyncFactory(device) { throw AssertionError(it) }
        val service = factory.createSyncService(factory.createComponents())
        val contacts = ContactSyncReceiverFactory(
            messages.createInReachTransactionDao(), messages.createContactsDao(), messages.createInReachDeleteDao(), devices, callbacks
        )

        // The same factory serves as both arguments. The session's expected result is Aborted, yet
        // the checks below still expect the contact to be stored and the sync recorded as SUCCESS.
        assertEquals(SendResult.Aborted, service.openSession(unitId, contacts, contacts))

        // single() also asserts that exactly one contact was stored.
        val stored = messages.createContactsDao().loadAllContacts().single()
        assertEquals(uuid, stored.uuid)
        assertEquals("Ann", stored.namePart.firstName)
        // The unit's device row must exist after the sync; !! throws otherwise.
        val deviceRow = devices.fetchItem(unitId)!!
        assertEquals(DeviceSyncResult.SUCCESS, deviceRow.lastInReachSyncResult)
        assertNotNull(deviceRow.lastSuccessfulInReachContactSync)
    }
}
