/*
 * Runs the messaging manager over a Robolectric pairing database, with a reflective handler
 * answering for the device and recording only the method names it is called with. The first test
 * has the handshake read the device's messaging status, then a mailbox notification arrives
 * through the incoming delegate, and every emitted status is checked. The second exchanges
 * capabilities with both units and checks what is stored, reported and sent. Calls into the
 * manager go through onMain so that its main-dispatcher steps can run.
 */
package com.garmin.explore.deviceinteraction.messages

import android.os.Looper
import app.device.UnitId
import app.di4.MessageServiceMapper
import app.di4.TextMessageModel
import app.model.EmergencyMessagingSession
import app.model.Message
import app.model.RequestResult
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.devicedefs.smart.ActivationStatus
import com.garmin.explore.devicedefs.smart.Capabilities
import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import com.garmin.explore.devicedefs.smart.MailboxCheckStatus
import com.garmin.explore.devicedefs.smart.MessageServiceModel
import com.garmin.explore.devicedefs.smart.MessageStatus
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate.Completion
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import device.pairing.ConnectDeviceCapabilitiesEntity
import java.lang.reflect.Proxy
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The messaging manager, built by its factory over the stored capabilities, keeps each unit's
 * messaging state from what the device answers and notifies, and talks only to inReach units.
 */
@RunWith(RobolectricTestRunner::class)
class MessagingManagerImplTest {
    private val unit1 = UnitId(1u)
    private val unit2 = UnitId(2u)
    private val session = UUID(3L, 4L)
    private val sent = mutableListOf<String>()
    private val answers = mutableMapOf<String, Any?>()
    /**
     * Capabilities the manager hands to the callbacks after an exchange.
     */
    private val stored = mutableListOf<Capabilities>()

    private val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, _ ->
        sent += method.name
        // Methods with no canned answer get null from the proxy.
        answers[method.name]?.let { RequestResult.Success(it) }
    } as GenericSyncMessageHandler

    private val callbacks = object : EmergencyMessagingDelegate.EmergencyMessagingCallbacks {
        override suspend fun onCapabilities(unitId: UnitId, capabilities: Capabilities) {
            stored += capabilities
        }
        override suspend fun onMessage(unitId: UnitId, message: Message) = Unit
        override suspend fun onMessages(unitId: UnitId, addresses: List<MessageServiceModel.AddressModel>) = Unit
        override suspend fun onMessagesStatusChanged(messageUuid: UUID, deviceUnitId: UnitId, deviceStatus: Set<MessageStatus>) = Unit
        override suspend fun onSync(unitId: UnitId): List<TextMessageModel> = emptyList()
    }

    // unit1 is an inReach unit, unit2 is not; the database is written off the main thread.
    private fun manager(): MessagingManagerImpl = runBlocking(Dispatchers.IO) {
        val dao = PairingDatabaseProvider(RuntimeEnvironment.getApplication())
            .createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        val flag = GfdiSupportedCapability.INREACH.flag
        dao.insert(ConnectDeviceCapabilitiesEntity(unit1, "AA", ByteArray(flag / 8 + 1).also { it[flag / 8] = (1 shl flag % 8).toByte() }))
        dao.insert(ConnectDeviceCapabilitiesEntity(unit2, "BB", byteArrayOf(0)))
        MessagingManagerFactory.create(
            Provider { handler },
            Provider { callbacks },
            Provider { GfdiSupportedCapabilityManagerFactory.createManager(dao) },
            Provider { MessageEligibilityChecker { false } },
        ).get()
    }

    // The manager applies its state changes on the main dispatcher: run there, idling the looper.
    private fun <T> onMain(block: suspend CoroutineScope.() -> T): T {
        // On this test thread the main dispatcher's work only runs when the main looper is idled,
        // so the loop keeps idling it until the block completes. The short sleep gives work from
        // other threads time to post back, and the final runBlocking only collects the finished
        // result.
        val result = CoroutineScope(Dispatchers.Main).async(block = block)
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { result.await() }
    }

    @Test
    fun theDevicesStatusAndNotificationsReachTheUnitsMessagingStatus() {
        val manager = manager()
        // Records every status emitted for unit 1, starting with the current one.
        val statuses = manager.observeMessagingStatus(unit1).test()
        // Canned status: the mailbox is being checked, an emergency session is declared with the
        // test's UUID, and the activation status is ACTIVE.
        answers["handleMessagingStatusRequest"] = MessageServiceModel.MessagingStatusResponse(
            MessageServiceModel.MessagingStatusResponse.Status.OK, MailboxCheckStatus.CHECKING, null,
            EmergencyMessagingSession(EmergencySessionStatus.Declared, session), null, ActivationStatus.ACTIVE, null
        )

        // Step 0 of the handshake requests the messaging status and needs another step.
        assertEquals(Completion.REQUIRES_MORE, onMain { manager.onHandshakeSync(unit1, 0) })
        // A mailbox notification from the device, as a Smart message through the incoming delegate.
        val mapper = MessageServiceMapper(GdiMessageMapper(GdiTypeConverter()), GdiTypeConverter())
        val smart = with(mapper) { MessageServiceModel.MailboxCheckStatusNotification(MailboxCheckStatus.NOT_CHECKING).toSmartProto() }
        onMain { IncomingInReachMessagingFactory.newInstance(mapper, manager).respondToRequest(unit1, "1", smart) }

        val status = MessagesStatusModel(
            MessageServiceModel.MessagingStatusResponse.Status.OK, true, session, EmergencySessionStatus.Declared, null,
            ActivationStatus.ACTIVE
        )
        // Three emissions: the empty session before any answer, the status built from the response
        // with the mailbox being checked, and the same status with the check ended by the
        // notification.
        assertEquals(
            listOf(EmergencySessionDefaults.getEmptySession(), status, status.copy(isCheckingMailbox = false)),
            statuses.values()
        )
        // The unit's current status matches the last emission.
        assertEquals(status.copy(isCheckingMailbox = false), manager.getSessionStatus(unit1))
    }

    @Test
    fun exchangedCapabilitiesAreStoredAndReportedOnlyForInReachUnits() {
        val manager = manager()
        val capabilities = Capabilities(inReachCapabilities = setOf(Capabilities.InReachCapability.WEATHER))
        answers["handleCapabilitiesRequest"] = MessageServiceModel.CapabilitiesResponse(capabilities)

        val reported = onMain {
            coroutineScope {
                // Started undispatched so it is already collecting before the exchanges run and
                // cannot miss the emission they cause.
                val first = async(start = CoroutineStart.UNDISPATCHED) { manager.observeEmergencyStatus().first() }
                // Unit 2 is not an inReach unit, so its exchange finishes without a request.
                assertEquals(Completion.DONE, manager.onHandshakeExchangeCapabilities(unit2, 0))
                assertEquals(Completion.DONE, manager.onHandshakeExchangeCapabilities(unit1, 0))
                first.await()
            }
        }

        // Only unit 1's exchange reported an emergency status, stored capabilities and sent a
        // request.
        assertEquals(unit1, reported)
        assertEquals(listOf(capabilities), stored)
        assertEquals(listOf("handleCapabilitiesRequest"), sent)
    }
}
