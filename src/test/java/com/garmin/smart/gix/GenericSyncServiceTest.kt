/*
 * Exercises the generic item sync in both directions through the service and request manager that
 * GenericSyncFactory builds around one shared set of components. Outgoing, openSession asks the
 * fake Device for the item list, lets the session choose references, fetches them in batches,
 * hands the payloads to the session, reports the result and ends the device session. Incoming,
 * closeSession starts a sync on an ItemSyncChannel and then serves the test, acting as the device,
 * through the request manager's submit calls until the device ends the session. The last test
 * drives the shared waiter on its own for many units at once.
 */
package com.garmin.smart.gix

import app.device.UnitId
import app.model.ActionKind
import app.model.GixResponse
import app.model.RequestResult
import com.garmin.explore.devicedefs.smart.ContactSyncServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions
import com.garmin.explore.devicedefs.smart.GixServiceModel.GixServiceExtensions.GixServiceExtension
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemListResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemPayload
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemReference
import com.garmin.explore.devicedefs.smart.GixServiceModel.ItemResponseStatus
import com.garmin.explore.devicedefs.smart.GixServiceModel.SessionEndReason
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.UUID

/**
 * The generic sync service as the program builds it (GenericSyncFactory: one registry and one
 * waiter shared by the service and the device's request manager).
 */
class GenericSyncServiceTest {
    /**
     * One unit for every request, so every session in a test belongs to the same unit.
     */
    private val unitId = UnitId(42u)
    /**
     * A Messaging extension; Channel.canHandle accepts only Messaging, so the incoming tests use
     * this config to get a supported list.
     */
    private val config = GixServiceExtensions(GixServiceExtension.Messaging(null))
    /**
     * Three references whose UUIDs have most-significant bits 0 and least-significant bits 1, 2
     * and 3.
     */
    private val references = (1..3).map { ItemReference(UUID(0, it.toLong()), null) }

    /**
     * Derives a payload id from the reference's low bits (reference 2 gives 2u), so expected
     * payloads can be built from references.
     */
    private fun payload(reference: ItemReference) = ItemPayload(reference.uuid!!.leastSignificantBits.toUInt(), null, null)

    /** The device: answers the app's item list and item requests from [references]. */
    private open inner class Device(private val itemSessionId: UInt = 7u) : GixRequestSender {
        val itemRequests = mutableListOf<GixServiceModel.GixRequest>()
        val ended = mutableListOf<GixServiceModel.CancelSessionRequest>()

        // Always lists all three references under session 7u; the 2u it carries matches the
        // batches of two that the first test expects.
        override suspend fun sendSecond(unitId: UnitId, itemListRequest: GixServiceModel.ItemListRequest) =
            RequestResult.Success(GixServiceModel.ItemListResponse(ItemListResponseStatus.SUCCESS, null, 7u, references, 2u, null))

        // Records each item request and answers it with one payload per requested reference, under
        // itemSessionId.
        override suspend fun sendFirst(unitId: UnitId, gixRequest: GixServiceModel.GixRequest): RequestResult<GixServiceModel.GixResponse> {
            itemRequests += gixRequest
            return RequestResult.Success(
                GixServiceModel.GixResponse(ItemResponseStatus.SUCCESS, sessionId = itemSessionId, items = gixRequest.items.map { payload(it) })
            )
        }

        // Records every end-of-session request so tests can check its session id and reason.
        override suspend fun sendThird(unitId: UnitId, cancelSessionRequest: GixServiceModel.CancelSessionRequest): ActionKind {
            ended += cancelSessionRequest
            return ActionKind.Stop
        }
    }

    /** Asks for every listed item and keeps what arrives. */
    private inner class Receiver : GenericSyncSession {
        val received = mutableListOf<ItemPayload>()
        val results = mutableListOf<SendResult>()

        override suspend fun receiveItemReferences(references: List<ItemReference>, status: GixServiceModel.ResultStatus?) =
            GenericSyncSession.ItemRequests(listOf(GenericSyncSession.ItemRequests.RequestGroup(references)))

        override suspend fun sendGroups(items: List<ItemPayload>, invalidItems: List<ItemReference>, status: GixServiceModel.ResultStatus?) {
            received += items
        }

        override suspend fun handleSendResult(sendResult: SendResult) {
            results += sendResult
        }
    }

    /**
     * One object serves as both the session factory and the event handler that openSession takes.
     */
    private inner class Factory(val receiver: GenericSyncSession) :
        GenericSyncSession.GenericSyncSessionFactory, GenericSyncSession.SessionEventHandler {
        override suspend fun createDataTypeConfig(unitId: UnitId) = config
        override fun createSession(unitId: UnitId, config: GixServiceExtensions) = receiver
    }

    /**
     * The error callback throws AssertionError, so any error the factory reports fails the test;
     * both returned objects share one components instance.
     */
    private fun build(device: GixRequestSender): Pair<GixSessionHandler, GixRequestHandler> {
        val factory = GenericSyncFactory(device) { throw AssertionError(it) }
        val components = factory.createComponents()
        return factory.createSyncService(components) to factory.createRequestManager(components)
    }

    @Test
    fun outgoingSyncFetchesTheListedItemsInBatchesOfTheDeviceMaxAndEndsTheSessionComplete() = runBlocking {
        val device = Device()
        val receiver = Receiver()
        val (service, _) = build(device)

        val result = service.openSession(unitId, Factory(receiver), Factory(receiver))

        assertEquals(SendResult.Aborted, result)
        assertEquals(listOf(references.take(2), references.drop(2)), device.itemRequests.map { it.items })
        assertEquals(references.map { payload(it) }, receiver.received)
        assertEquals(listOf(SendResult.Aborted), receiver.results)
        assertEquals(listOf(GixServiceModel.CancelSessionRequest(7u, SessionEndReason.COMPLETE, null)), device.ended)
    }

    @Test
    fun itemsOfAnotherSessionStopTheSyncWithAnErrorAndEndTheSessionWithError() = runBlocking {
        // Items arrive under 8u while the list said 7u, so the sync must stop after the first
        // batch with UnexpectedSessionId(8u, 7u).
        val device = Device(itemSessionId = 8u)
        val receiver = Receiver()
        val (service, _) = build(device)

        val result = service.openSession(unitId, Factory(receiver), Factory(receiver))

        assertEquals(SendResult.Error(ResponseFailure.UnexpectedSessionId(8u, 7u)), result)
        assertEquals(1, device.itemRequests.size)
        assertEquals(emptyList<ItemPayload>(), receiver.received)
        // The end request carries the list's session id 7u and reason ERROR, and nothing reached
        // the receiver.
        assertEquals(listOf(GixServiceModel.CancelSessionRequest(7u, SessionEndReason.ERROR, null)), device.ended)
    }

    @Test
    fun resettingTheUnitCancelsItsRunningSessionAsSent() = runBlocking {
        // Completed once the list request reaches the device; the overridden call then hangs until
        // it is cancelled.
        val asked = CompletableDeferred<Unit>()
        val device = object : Device() {
            override suspend fun sendSecond(unitId: UnitId, itemListRequest: GixServiceModel.ItemListRequest): Nothing {
                asked.complete(Unit)
                awaitCancellation()
            }
        }
        val (service, _) = build(device)

        // Runs on Dispatchers.Default so the blocking test thread stays free to reset the session.
        val sync = async(Dispatchers.Default) { service.openSession(unitId, Factory(Receiver()), Factory(Receiver())) }
        asked.await()
        // Reset only after the list request is pending, so it cancels a running session.
        service.resetSession(unitId)

        // The test expects a reset session to report Sent, with no end request sent to the device;
        // the timeout keeps a hang from blocking the run.
        assertEquals(SendResult.Sent, withTimeout(20_000) { sync.await() })
        assertEquals(emptyList<GixServiceModel.CancelSessionRequest>(), device.ended)
    }

    /** The app's messages, served to the device page by page. */
    private inner class Channel : ItemSyncChannel {
        /**
         * Completed when the service asks to start the sync, which tells the test it may act as
         * the device.
         */
        val started = CompletableDeferred<Unit>()
        var closed = false

        override suspend fun requestStartSync(unitId: UnitId): RequestResult<GixResponse> {
            started.complete(Unit)
            return RequestResult.Success(ContactSyncServiceModel.SyncResponse(ContactSyncServiceModel.SyncResponse.Status.OK))
        }

        /**
         * Only a sync response with status OK counts as acceptance.
         */
        override fun accepts(response: GixResponse) =
            (response as? ContactSyncServiceModel.SyncResponse)?.status == ContactSyncServiceModel.SyncResponse.Status.OK

        override fun canHandle(extension: GixServiceExtension) = extension is GixServiceExtension.Messaging

        /**
         * Opens a session for Messaging and reports the cursor closed for any other extension.
         */
        override suspend fun sendItemRequest(unitId: UnitId, extension: GixServiceExtension) =
            if (canHandle(extension)) ItemSyncChannel.CursorResult.CursorSuccess(Session()) else ItemSyncChannel.CursorResult.CursorClosed

        inner class Session : ItemListSession {
            override val status: GixServiceModel.ResultStatus? = null
            /**
             * The session lists all three references, each as a requested item without a payload.
             */
            override val items = references.map { GixRequestedItem(it) }

            /**
             * Every reference except the third gets its payload; the third comes back as invalid,
             * so one request yields two items and one invalid reference.
             */
            override suspend fun uploadItems(items: List<GixRequestedItem>) = ItemListSession.ItemListResult.Success(
                items.filter { it.reference != references[2] }.map { it.copy(payload = payload(it.reference)) },
                items.filter { it.reference == references[2] }.map { GixInvalidRequestedItem(it.reference) }
            )

            /**
             * Sets the flag the incoming test checks after the sync ends.
             */
            override fun close() {
                closed = true
            }
        }
    }

    @Test
    fun incomingSyncServesTheDeviceTheListAndItemsUntilItEndsTheSession() = runBlocking {
        val channel = Channel()
        val (service, requests) = build(Device())

        // The incoming sync runs in the background while the test answers as the device through
        // the request manager.
        val sync = async(Dispatchers.Default) { service.closeSession(unitId, channel) }
        channel.started.await()
        // the service waits for the device's session start once the device accepted the request
        delay(1_000)

        // A list request for a DataTypeConfigInfo extension, which Channel.canHandle rejects, so
        // the answer is UNSUPPORTED_DATA_TYPE.
        val other = requests.submitSecond(unitId, GixServiceModel.ItemListRequest(null, GixServiceExtensions(GixServiceExtension.DataTypeConfigInfo(null, null, null)), null, null))
        assertEquals(ItemListResponseStatus.UNSUPPORTED_DATA_TYPE, other.status)

        // Opens the list with no session id and a page size of 2u: it returns the first two
        // references, a next offset of 2u and a new session id.
        val first = requests.submitSecond(unitId, GixServiceModel.ItemListRequest(null, config, null, 2u))
        assertEquals(ItemListResponseStatus.SUCCESS, first.status)
        assertEquals(references.take(2), first.items)
        assertEquals(2u, first.nextListOffset)
        val sessionId = first.sessionId!!
        // once resumed, the service waits for the session's end: the device's end must not come before
        delay(1_000)

        // From offset 2 with size 2 only the third reference is left; a null next offset marks the
        // end of the list.
        val last = requests.submitSecond(unitId, GixServiceModel.ItemListRequest(sessionId, null, 2u, 2u))
        assertEquals(listOf(references[2]), last.items)
        assertEquals(null, last.nextListOffset)

        // Asks for all three items: two come back as payloads and the third is listed as invalid,
        // as Session.uploadItems decides.
        val items = requests.submitFirst(unitId, GixServiceModel.GixRequest(sessionId, references))
        assertEquals(ItemResponseStatus.SUCCESS, items.status)
        assertEquals(references.take(2).map { payload(it) }, items.items)
        assertEquals(listOf(references[2]), items.invalidItems)
        // A session id that is not the open one gets INVALID_SESSION_ID.
        assertEquals(ItemResponseStatus.INVALID_SESSION_ID, requests.submitFirst(unitId, GixServiceModel.GixRequest(sessionId + 9u, references)).status)

        // The device ends the session COMPLETE, which should finish the sync with that reason and
        // close the channel's session.
        requests.submitThird(unitId, GixServiceModel.CancelSessionRequest(sessionId, SessionEndReason.COMPLETE, null))

        assertEquals(StartSyncResult.CompletedWithReason(SessionEndReason.COMPLETE), withTimeout(20_000) { sync.await() })
        assertEquals(true, channel.closed)
    }

    @Test
    fun aDeviceReadingPastTheEndOfTheListEndsTheIncomingSyncWithError() = runBlocking {
        val channel = Channel()
        val (service, requests) = build(Device())

        val sync = async(Dispatchers.Default) { service.closeSession(unitId, channel) }
        channel.started.await()
        delay(1_000)

        // A page size of 5 covers all three references, so offset 4 then lies past the end of the
        // list.
        val sessionId = requests.submitSecond(unitId, GixServiceModel.ItemListRequest(null, config, null, 5u)).sessionId!!
        delay(1_000)
        // Reading past the end gets INVALID_LIST_OFFSET and ends the whole incoming sync with
        // reason ERROR.
        val past = requests.submitSecond(unitId, GixServiceModel.ItemListRequest(sessionId, null, 4u, 5u))

        assertEquals(ItemListResponseStatus.INVALID_LIST_OFFSET, past.status)
        assertEquals(StartSyncResult.CompletedWithReason(SessionEndReason.ERROR), withTimeout(20_000) { sync.await() })
    }

    @Test
    fun waitsStartedTogetherForManyUnitsAreAllResumedByTheirSessionStart() = runBlocking {
        // Uses the waiter directly: 2000 units wait together, and each is resumed with a session
        // id equal to its unit number.
        val waiter = GenericSyncIncomingRequestSuspendWhileWaitingImpl()
        val sessionIds = (1u..2000u).toList()
        val waits = sessionIds.map { async { waiter.waitForSessionStart(UnitId(it)) { true } } }
        // Lets every wait register before any resume is sent.
        delay(1_000)

        sessionIds.forEach { waiter.resumeWaitingForSessionStart(UnitId(it), config.extension, it) }

        // awaitAll keeps the order of the waits, so the results must equal the session ids one to
        // one.
        assertEquals(sessionIds, withTimeout(20_000) { waits.awaitAll() })
    }
}
