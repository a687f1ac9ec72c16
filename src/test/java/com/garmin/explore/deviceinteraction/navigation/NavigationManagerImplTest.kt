/*
 * Tests NavigationManagerImpl against the pairing database of the Robolectric application, with a
 * dynamic proxy in place of the generic sync handler and a scheduler that records the syncs it is
 * asked for. Each test stores canned answers keyed by method name and unit, then builds a manager,
 * which first pairs both units. The proxy logs each request in sent and returns the stored answer,
 * or throws it when the answer is an exception. Tests then wait on observeState through
 * awaitStates and compare the logged requests and syncs.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.model.LatLng
import app.model.NavigationEvent.NavigationDetails
import app.model.NavigationItemRef
import app.model.NavigationMessage
import app.model.RequestResult
import com.garmin.device.pairing.database.PairingDatabaseProvider
import com.garmin.explore.devicedefs.pairing.DeviceConnectionType
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import device.pairing.IndividualDeviceRecord
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.DeviceSyncScheduler

/**
 * The navigation manager sends start and stop requests for units through the generic sync
 * handler, and its state flow reports what the devices answer.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationManagerImplTest {
    private val unit1 = UnitId(1u)
    private val unit2 = UnitId(2u)
    /**
     * Each request the proxy gets, as its method name and its second argument. It is appended
     * under a lock on the list itself, so concurrent calls cannot interleave their writes.
     */
    private val sent = mutableListOf<Pair<String, Any?>>()
    /**
     * Canned replies keyed by method name and unit. A missing key makes the proxy return null, and
     * an Exception value is thrown from the call instead of returned.
     */
    private val answers = mutableMapOf<Pair<String, UnitId>, Any?>()
    /**
     * Completed by the first stop request the proxy sees, and later completions do nothing. The
     * second test waits on it before it feeds the manager more device details.
     */
    private val stopRequested = CompletableDeferred<Unit>()
    /**
     * Sync requests from the scheduler, as unit and device address in call order.
     */
    private val syncs = mutableListOf<Pair<UnitId, String>>()

    /**
     * For every handler method, args[0] is read as the unit and args[1] is logged as the message.
     */
    private val handler = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GenericSyncMessageHandler::class.java)) { _, method, args ->
        val unitId = args[0] as UnitId
        synchronized(sent) { sent += method.name to args[1] }
        if (method.name == "handleStopNavigationRequest") stopRequested.complete(Unit)
        when (val answer = answers[method.name to unitId]) {
            is Exception -> throw answer
            else -> answer
        }
    } as GenericSyncMessageHandler

    /**
     * Created on first use; pair() and manager() reach the same database through devicesDao.
     */
    private val provider by lazy { PairingDatabaseProvider(RuntimeEnvironment.getApplication()) }
    private val devicesDao by lazy { provider.createGcmCacheDaoProvider().getGcmCacheDevicesDao() }

    /**
     * The address also serves as the display name. The third test calls this again for a unit that
     * is already paired, to mark it disconnected.
     */
    private suspend fun pair(unitId: UnitId, address: String, isConnected: Boolean = true) =
        devicesDao.saveDeviceSuspend(IndividualDeviceRecord(
            unitId = unitId, applicationKey = null, productDisplayName = null, productNumber = "3968",
            softwareVersion = null, categories = null, vendorDeviceXml = null, lastConnectedTimestamp = null,
            displayName = address, connectionType = DeviceConnectionType.BLE, macAddress = address,
            gbleEdiv = null, gbleRand = null, gbleLongTermKey = null, isConnected = isConnected,
        ))

    /**
     * Each call gives a new manager. It pairs unit1 at AA:01 and unit2 at AA:02, and reads
     * capabilities from the same provider. Its navigation state source returns an empty flow.
     */
    private fun manager(): NavigationManagerImpl = runBlocking(Dispatchers.IO) {
        pair(unit1, "AA:01")
        pair(unit2, "AA:02")
        val capabilities = GfdiSupportedCapabilityManager(
            provider.createConnectCapabilitiesDaoProvider().createConnectCapabilitiesDao())
        val scheduler = object : DeviceSyncScheduler {
            override fun scheduleDeviceSync(unitId: UnitId, deviceAddress: String) {
                synchronized(syncs) { syncs += unitId to deviceAddress }
            }
        }
        // Every call on this source throws UnsupportedOperationException, so these tests pass only
        // while the paths they exercise never query device state.
        val noDeviceState = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DeviceStateSource::class.java)) { _, _, _ ->
            throw UnsupportedOperationException()
        } as DeviceStateSource
        NavigationManagerImpl(handler, capabilities, devicesDao, scheduler, noDeviceState,
            NavigationStateSource { emptyFlow<Any>() }, Dispatchers.Unconfined, Dispatchers.IO)
    }

    /**
     * Suspends until observeState emits a map that passes the predicate, and returns that map.
     * After 5000 ms withTimeout throws, so the test fails instead of hanging.
     */
    private suspend fun NavigationManagerImpl.awaitStates(predicate: (Map<UnitId, NavigationDeviceState?>) -> Boolean) =
        withTimeout(5000) { observeState.first(predicate) }

    /**
     * Details that carry only a state type and 1200, with every other field null. The first test
     * reads the 1200 back as distanceToDest.
     */
    private fun details(state: NavigationState.StateType) =
        NavigationDetails(NavigationState(state, null, 1200, null, null, null, null, null, null, null, null))

    @Test
    fun startOnUnitSendsTheItemAndReportsTheAnswer() = runBlocking(Dispatchers.IO) {
        val point = LatLng(45.0, -93.0)
        val uuid = UUID.randomUUID()
        // Only unit1 is started, so it alone needs an answer, and it answers Calculating.
        answers["handleStartNavigationRequest" to unit1] =
            RequestResult.Success(NavigationMessage.StartNavigationResponse(NavigationResponseStatus.Calculating))
        val manager = manager()

        manager.start(listOf(unit1), NavigationType.SavedWaypoint, uuid, point, "Summit")

        // Exactly one request goes out: the start message built from the type, point and uuid.
        // "Summit" is not part of it, but it shows up in the state.
        assertEquals(listOf("handleStartNavigationRequest" to NavigationMessage.StartNavigationRequest(
            NavigationItemRef(NavigationType.SavedWaypoint, point, uuid))), sent)
        val started = manager.awaitStates { it[unit1]?.sessionStatus == NavigationSessionStatus.CalculatingStatus }[unit1]!!
        assertEquals("Summit", started.destinationName)
        // The single started unit is reported as primary. The first value of responses maps it to
        // the status it answered.
        assertEquals(true, started.isPrimaryNavigation)
        assertEquals(mapOf(unit1 to NavigationResponseStatus.Calculating), manager.responses.first())
        // A calculating device is asked to sync, by its address
        assertEquals(listOf(unit1 to "AA:01"), syncs)

        // StartNav details move unit1 from Calculating to Started and replace its navigation
        // state. The distance becomes 1200 and isNavigating turns true.
        manager.sendNavigationDetails(unit1, details(NavigationState.StateType.StartNav))
        val navigating = manager.awaitStates { it[unit1]?.sessionStatus == NavigationSessionStatus.StartedStatus }[unit1]!!
        assertEquals(1200, navigating.navigationState.distanceToDest)
        assertEquals(true, manager.isNavigating)
    }

    @Test
    fun stopOnUnitsClearsOnlyTheUnitsThatStopped() = runBlocking(Dispatchers.IO) {
        listOf(unit1, unit2).forEach {
            answers["handleStartNavigationRequest" to it] =
                RequestResult.Success(NavigationMessage.StartNavigationResponse(NavigationResponseStatus.NeedItem))
        }
        // unit1 answers a stop with success, while unit2's stop call throws.
        answers["handleStopNavigationRequest" to unit1] =
            RequestResult.Success(NavigationMessage.StopNavigationResponse(true))
        answers["handleStopNavigationRequest" to unit2] = IllegalStateException("no answer")
        val manager = manager()
        manager.start(listOf(unit1, unit2), NavigationType.Position, null, LatLng(1.0, 2.0), null)
        // Waits until both units have an entry, then clears sent so that only the stop requests
        // are compared.
        manager.awaitStates { it.size == 2 }
        sent.clear()

        // fetchItems runs in async, so the test can feed unit1's StopNav details once the first
        // stop request is out, without waiting for fetchItems to return.
        val stopping = async { manager.fetchItems(listOf(unit1, unit2)) }
        stopRequested.await()
        manager.sendNavigationDetails(unit1, details(NavigationState.StateType.StopNav))
        stopping.await()

        // unit1 leaves the map after stopping. unit2, whose stop threw, stays as
        // DeviceError(DeviceNotConnected), and each unit got one plain stop request.
        val states = manager.awaitStates { unit1 !in it && it[unit2]?.sessionStatus is NavigationSessionStatus.DeviceError }
        assertEquals(NavigationSessionStatus.DeviceError(ErrorType.DeviceNotConnected), states[unit2]!!.sessionStatus)
        assertEquals(listOf("handleStopNavigationRequest" to NavigationMessage.StopNavigationRequest,
            "handleStopNavigationRequest" to NavigationMessage.StopNavigationRequest), sent)
        // Only the unit that stopped is synced
        assertEquals(listOf(unit1 to "AA:01"), syncs)
    }

    @Test
    fun navigatingUnitsFollowTheirPairingAndConnection() = runBlocking(Dispatchers.IO) {
        listOf(unit1, unit2).forEach {
            answers["handleStartNavigationRequest" to it] =
                RequestResult.Success(NavigationMessage.StartNavigationResponse(NavigationResponseStatus.NeedItem))
        }
        val manager = manager()
        manager.start(listOf(unit1, unit2), NavigationType.Position, null, LatLng(1.0, 2.0), null)
        manager.awaitStates { it.size == 2 }

        // The database changes alone must reach the manager's state: unit2 drops out, and unit1
        // stays, now not connected and still NeedsItem.
        pair(unit1, "AA:01", isConnected = false)
        devicesDao.deleteDeviceSuspend(unit2)

        val states = manager.awaitStates { unit2 !in it && it[unit1]?.isConnected == false }
        assertEquals(NavigationSessionStatus.NeedsItemStatus, states[unit1]!!.sessionStatus)
    }
}
