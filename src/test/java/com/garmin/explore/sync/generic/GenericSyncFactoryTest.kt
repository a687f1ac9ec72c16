/*
 * Wires the factory chain by hand, passing each product to the next factory as a provider lambda.
 * The chain is a session factory over a fake device, then the sync components, then the service
 * and the request manager, which share those components. The fake device lists one item and never
 * answers the item request, so the app session stays open. Only a cancel sent through the request
 * manager ends it, and openSession must then return SendResult.Queued.
 */
package com.garmin.explore.sync.generic

import app.device.UnitId
import app.model.ActionKind
import app.model.RequestResult
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import com.garmin.smart.gix.GenericSyncSession
import com.garmin.smart.gix.GixRequestSender
import com.garmin.smart.gix.SendResult
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.UUID

/**
 * The generic sync as the program's Dagger factories build it: the service (GixLinkFactory) and
 * the device's request manager (GixCommandFactory) over the components of one GixSessionFactory.
 */
class GenericSyncFactoryTest {
    private val unitId = UnitId(42u)
    private val config = GixServiceExtensions(GixServiceExtension.Messaging(null))

    /** Lists one item under session 7, then never answers the item request. */
    private class Device : GixRequestSender {
        // Completed when the item request arrives, which tells the test the session is open and
        // waiting.
        val itemRequested = CompletableDeferred<Unit>()

        // Session 7u here matches the session id in the cancel request the test sends.
        override suspend fun sendSecond(unitId: UnitId, itemListRequest: GixServiceModel.ItemListRequest) =
            RequestResult.Success(
                GixServiceModel.ItemListResponse(ItemListResponseStatus.SUCCESS, null, 7u, listOf(ItemReference(UUID(0, 1), null)), 1u, null)
            )

        override suspend fun sendFirst(unitId: UnitId, gixRequest: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse> {
            itemRequested.complete(Unit)
            // awaitCancellation never returns normally, so the item request gets no answer.
            awaitCancellation()
        }

        // Any cancel request is answered with ActionKind.Stop.
        override suspend fun sendThird(unitId: UnitId, cancelSessionRequest: GixServiceModel.CancelSessionRequest) = ActionKind.Stop
    }

    /**
     * One class plays session, session factory and event handler; createSession returns the same
     * object, while the test passes two separate Receiver instances to openSession.
     */
    private inner class Receiver : GenericSyncSession, GenericSyncSession.GenericSyncSessionFactory,
        GenericSyncSession.SessionEventHandler {
        override suspend fun createDataTypeConfig(unitId: UnitId) = config
        override fun createSession(unitId: UnitId, config: GixServiceExtensions) = this
        /**
         * All references come back in one request group, so the single listed item is requested at
         * once.
         */
        override suspend fun receiveItemReferences(references: List<ItemReference>, status: GixServiceModel.ResultStatus?) =
            GenericSyncSession.ItemRequests(listOf(GenericSyncSession.ItemRequests.RequestGroup(references)))
        /**
         * Received items and send results are ignored, because the test checks only how the
         * session ends.
         */
        override suspend fun sendGroups(items: List<ItemPayload>, invalidItems: List<ItemReference>, status: GixServiceModel.ResultStatus?) {
        }
        override suspend fun handleSendResult(sendResult: SendResult) {
        }
    }

    @Test
    fun theDevicesSessionEndReachesTheAppSessionThatTheFactoryBuiltServiceRuns() = runBlocking {
        val device = Device()
        val gix = GixSessionFactory.create { device }.get()
        val components = GixSyncSubFactory.create { gix }.get()
        val service = GixLinkFactory.create({ gix }, { components }).get()
        val requests = GixCommandFactory.create({ gix }, { components }).get()

        // Runs on Dispatchers.Default so the session proceeds on other threads while this
        // runBlocking thread waits and then sends the cancel.
        val sync = async(Dispatchers.Default) { service.openSession(unitId, Receiver(), Receiver()) }
        // The cancel is sent only after the item request, so it arrives while the session is held
        // on that unanswered request.
        withTimeout(5_000) { device.itemRequested.await() }
        requests.submitThird(unitId, GixServiceModel.CancelSessionRequest(7u, SessionEndReason.USER_CANCEL, null))

        // Both waits are bounded at 5000 ms, so a session that never ends fails the test instead
        // of hanging it.
        assertEquals(SendResult.Queued, withTimeout(5_000) { sync.await() })
    }
}
