/*
 * Builds the inReach tracking manager over a Robolectric pairing database where unit 1 has the
 * inReach capability bit and unit 2 has none. A reflective handler answers for the device, and
 * each call to it is recorded by method name and request and answered from the answers map. The
 * first test takes a unit through subscription, the handshake and the start of tracking. The
 * second feeds a device status notification through the incoming delegate and then has the device
 * refuse a new interval.
 */
package com.garmin.explore.deviceinteraction.livetrack

import app.device.UnitId
import app.model.InReachTrackingSetting
import app.model.RequestResult
import app.model.TrackingSettings
import app.model.ValueWrapper
import app.smart.InReachTrackingExtensions
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.InReachTrackingSettingError
import com.garmin.explore.devicedefs.smart.LiveTrackSettingType
import com.garmin.explore.devicedefs.smart.StartTrackingResponseStatus
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManagerFactory
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate.Completion
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.proto.generated.GDISmartProto
import com.google.protobuf.ExtensionRegistryLite
import device.pairing.ConnectDeviceCapabilitiesEntity
import java.lang.reflect.Proxy
import java.util.UUID
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The tracking manager, built by its factory over the stored capabilities, talks only to inReach
 * units through the message handler, and its state follows what the devices answer and notify.
 */
@RunWith(RobolectricTestRunner::class)
class InReachTrackingManagerImplTest {
    private val unit1 = UnitId(1u)
    private val unit2 = UnitId(2u)
    private val session = UUID(1L, 2L)
    /**
     * Method name and second argument of every handler call, in call order.
     */
    private val sent = mutableListOf<Pair<String, Any?>>()
    /**
     * Canned device answers keyed by handler method name, set by each test before the calls that
     * use them.
     */
    private val answers = mutableMapOf<String, Any?>()
    private val changes = mutableListOf<Pair<TrackingState?, TrackingState?>>()

    private val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
        sent += method.name to args[1]
        // With no entry the proxy returns null, which is what the subscribe call gets in the first
        // test.
        answers[method.name]?.let { RequestResult.Success(it) }
    } as GenericSyncMessageHandler

    private val listener = object : InReachTrackingStateListener {
        override suspend fun onTrackingStateChanged(unitId: UnitId, oldState: InReachTrackingState, newState: InReachTrackingState) {
            changes += oldState.trackingState to newState.trackingState
        }
    }

    // The database is written off the main thread; the manager runs its state changes on it.
    private fun manager(): InReachTrackingManagerImpl = runBlocking(Dispatchers.IO) {
        val dao = PairingDatabaseProvider(RuntimeEnvironment.getApplication())
            .createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao()
        val flag = GfdiSupportedCapability.INREACH.flag
        // Sets a single bit in a byte array just long enough to hold it: bit flag % 8 of byte flag
        // / 8. A flag of 10, for example, would give two bytes with bit 2 of the second byte set.
        dao.insert(ConnectDeviceCapabilitiesEntity(unit1, "AA", ByteArray(flag / 8 + 1).also { it[flag / 8] = (1 shl flag % 8).toByte() }))
        // A single zero byte carries no capability bits, so unit 2 is treated as a unit without
        // inReach.
        dao.insert(ConnectDeviceCapabilitiesEntity(unit2, "BB", byteArrayOf(0)))
        InReachTrackingManagerFactory.create(
            Provider { handler },
            Provider { listener },
            Provider { GfdiSupportedCapabilityManagerFactory.createManager(dao) },
        ).get()
    }

    private fun interval(seconds: UInt) = ValueWrapper.UIntValue(seconds)

    private fun settings(seconds: UInt) =
        TrackingSettings(1u, listOf(InReachTrackingSetting(LiveTrackSettingType.MovingInterval, interval(seconds))))

    @Test
    fun handshakeSyncsAnInReachUnitAndStartingTrackingFollowsTheDevice() = runBlocking {
        val manager = manager()
        answers["handleLegalUintListValuesRequest"] = InReachTrackingService.LegalUintListValuesResponse(
            InReachTrackingSettingError.OK, LiveTrackSettingType.MovingInterval, listOf(interval(600u), ValueWrapper.NoneValue))
        answers["handleTrackingStateRequest"] = InReachTrackingService.TrackingStateResponse(
            InReachTrackingService.TrackingStateResponse.Status.OK, TrackingState.Off, settings(600u), null)
        answers["handleStartTrackingRequest"] = InReachTrackingService.StartTrackingResponse(StartTrackingResponseStatus.Ok)

        // Unit 2 lacks the capability, so subscription and the handshake finish without any
        // handler call.
        manager.onHandshakeSubscribeToNotifications(unit2)
        assertEquals(Completion.DONE, manager.onHandshakeSync(unit2, 1))
        assertEquals(emptyList<Any>(), sent)

        manager.onHandshakeSubscribeToNotifications(unit1)
        // Step 0 asks the device for the legal interval values and needs another step; step 1
        // reads the tracking state and finishes.
        assertEquals(Completion.REQUIRES_MORE, manager.onHandshakeSync(unit1, 0))
        assertEquals(Completion.DONE, manager.onHandshakeSync(unit1, 1))
        assertEquals(StartTrackingResponseStatus.Ok, manager.onTrackingEnabled(unit1))

        assertEquals(listOf(
            "handleTrackingSubscribeRequest" to InReachTrackingService.TrackingSubscribeRequest(true, true),
            "handleLegalUintListValuesRequest" to InReachTrackingService.LegalUintListValuesRequest(LiveTrackSettingType.MovingInterval),
            "handleTrackingStateRequest" to InReachTrackingService.TrackingStateRequest,
            "handleStartTrackingRequest" to InReachTrackingService.StartTrackingRequest,
        ), sent)
        // The state combines the connected unit, Normal after the accepted start, the 600 second
        // interval from the state response and the legal values from step 0.
        assertEquals(InReachTrackingState(InReachTrackingState.ConnectionState.CONNECTED, TrackingState.Normal, null,
            interval(600u), null, listOf(interval(600u), ValueWrapper.NoneValue)), manager.getTrackingFlow(unit1).blockingFirst())
        // Every state change reaches the listener, including ones that leave the tracking state
        // unchanged. Off appears once the device reports its state, and Normal appears after the
        // start is accepted.
        assertEquals(listOf(null to null, null to null, null to TrackingState.Off, TrackingState.Off to TrackingState.Off, TrackingState.Off to TrackingState.Normal), changes)
    }

    @Test
    fun theDevicesStatusNotificationReachesTheStateAndARefusedIntervalIsDropped() = runBlocking {
        val manager = manager()
        // The incoming delegate decodes device messages and passes them to the manager built
        // above.
        val incoming = IncomingTrackingDelegateFactory.create(TrackingEventHandlerProvider.create(), Provider { manager }).get()
        val mapper = LiveTrackProtoMapper()
        val registry = ExtensionRegistryLite.newInstance().also { InReachTrackingExtensions.registerExtensions(it) }
        val notification = InReachTrackingService.TrackingStatusNotification(TrackingState.Normal, settings(300u), session)
        // The notification is encoded, serialized and parsed with the tracking extensions
        // registered, as it would arrive from a device.
        val smart = GDISmartProto.Smart.parseFrom(mapper.toSmart(notification).toByteArray(), registry)

        incoming.respondToRequest(unit1, "1", smart)
        // startTracking returns the unit's state, here made only of what the notification carried,
        // with every other field at its default.
        assertEquals(InReachTrackingState(trackingState = TrackingState.Normal, movingInterval = interval(300u), trackingUuid = session),
            manager.startTracking(unit1))

        answers["handleChangeUintListSettingRequest"] = InReachTrackingService.ChangeUintListSettingResponse(InReachTrackingSettingError.ERROR_ILLEGAL_VALUE)
        manager.onTrackingUpdate(unit1, interval(60u))
        assertEquals(listOf("handleChangeUintListSettingRequest" to InReachTrackingService.ChangeUintListSettingRequest(
            InReachTrackingSetting(LiveTrackSettingType.MovingInterval, interval(60u)))), sent)
        // After the refusal the interval stays at the notification's 300 seconds and no pending
        // value is kept. Since sent holds only the change request, neither the notification nor
        // startTracking called the handler.
        assertEquals(interval(300u), manager.startTracking(unit1).movingInterval)
        assertEquals(null, manager.startTracking(unit1).pendingMovingInterval)
    }
}
