/*
 * Feeds Smart messages made by ContactSyncServiceModelMapper to
 * IncomingContactSyncProtobufDelegate and records what its ContactSyncDelegate receives.
 */
package com.garmin.explore.deviceinteraction.contact

import app.device.UnitId
import app.device.unitIdFromLong
import app.explore.SmartResponseHandler
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** A contact the device changed reaches the contact sync delegate; other contact sync messages don't. */
class IncomingContactSyncProtobufDelegateTest {

    @Test
    fun onlyContactUpdatesReachTheDelegate() = runBlocking {
        val handled = mutableListOf<ContactSyncServiceModel>()
        val delegate = object : ContactSyncDelegate {
            override suspend fun handleSyncRequest(unitId: UnitId, contactSyncServiceModel: ContactSyncServiceModel) {
                handled += contactSyncServiceModel
            }
        }
        val mapper = ContactSyncServiceModelMapper()
        val incoming = IncomingContactSyncProtobufDelegate(mapper, delegate)
        val unit = UnitId.unitIdFromLong(42L)
        val updated = ContactSyncServiceModel.ContactUpdatedModel(UUID.randomUUID(), deleted = true)

        // A contact update is handed on and answered Cancelled rather than with a Response.
        assertEquals(SmartResponseHandler.SmartResult.Cancelled, incoming.respondToRequest(unit, "", mapper.toSmart(updated)))
        val response = ContactSyncServiceModel.SyncResponse(ContactSyncServiceModel.SyncResponse.Status.OK)
        // A sync response is answered Idle and never reaches the delegate, which the final list
        // check confirms.
        assertEquals(SmartResponseHandler.SmartResult.Idle, incoming.respondToRequest(unit, "", mapper.toSmart(response)))
        assertEquals(listOf(updated), handled)
    }
}
