/*
 * Keeps every navigating unit's NavigationDeviceState in one map flow, built by folding
 * NavigationUpdate values. Callers, device readings, timers and the paired-device pipelines emit
 * into eventFlow, and the scan launched in init turns each update into a new map. The status,
 * destination and event flows are derived from that map, while start answers and stopping units
 * live in two side flows. Starts fan out through startNavigationOnUnits; stops wait on a per-unit
 * conflated channel that sendNavigationDetails signals when the device reports a stop.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.device.unitIdUnsignedValue
import app.model.LatLng
import app.model.NavigationEvent.NavigationDetails
import app.model.NavigationEvent.NavigationStopRequest
import app.model.NavigationItemRef
import app.model.NavigationMessage
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.adapter.DeviceStateSource
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate.NavigationEvent
import geomath.CompassHeading
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * The app's navigation on devices: each unit's navigation state, kept by applying
 * [NavigationUpdate]s in order, and the start and stop requests sent through the generic sync
 * handler.
 */
class NavigationManagerImpl(
    internal val smartProtobufSender: GenericSyncMessageHandler,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
    internal val devicesDao: GcmCacheDevicesDao,
    internal val exploreDeviceSyncScheduler: scheduling.DeviceSyncScheduler,
    private val deviceConnectionEventStream: DeviceStateSource,
    private val navigationLinesInfoProvider: NavigationStateSource,
    private val mainDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
) : NavigationDelegate {

    /** Waits for the device's notification that a unit's navigation stopped. */
    internal class StopNavigationChannel {
        /**
         * CONFLATED keeps one pending signal: a stop reported before anyone waits is still seen,
         * and several stops collapse into one.
         */
        val channel = Channel<Unit>(Channel.CONFLATED)
    }

    /**
     * The SupervisorJob keeps one failed child from cancelling the scope and the other pipelines.
     */
    private val scope = CoroutineScope(SupervisorJob() + mainDispatcher)

    /**
     * With no buffer or replay, emit suspends until the collector takes the update, and an update
     * emitted with no collector is lost.
     */
    internal val eventFlow = MutableSharedFlow<NavigationUpdate>()
    internal val navigationStateFlow = MutableStateFlow<Map<UnitId, NavigationDeviceState>>(emptyMap())
    /**
     * Keyed by the unit's unsigned Long value rather than by UnitId like the other maps;
     * callWaitForStartNavigationMessageToBeProcessed uses the same key.
     */
    internal val startNavigationJobs: MutableMap<Long, Deferred<NavigationMessage.StartNavigationResponse?>> =
        ConcurrentHashMap()

    private val stopChannels = ConcurrentHashMap<UnitId, StopNavigationChannel>()
    /**
     * Holds at most one timer per unit, because callResetTimeoutTimer cancels the old one before
     * storing a new one.
     */
    private val timeoutTimers = ConcurrentHashMap<UnitId, Job>()
    private val supportedUnits: MutableSet<UnitId> = ConcurrentHashMap.newKeySet()
    /**
     * The buffer lets sendNavigationDetails emit up to 16 stop events without waiting for slow
     * collectors; with no collector, events are dropped.
     */
    private val stoppedEvents = MutableSharedFlow<NavigationEvent>(extraBufferCapacity = 16)
    /**
     * Each unit's answer to its last start; only start writes it.
     */
    private val responseFlow = MutableStateFlow<Map<UnitId, NavigationResponseStatus?>>(emptyMap())
    private val stoppingUnitsFlow = MutableStateFlow<Set<UnitId>>(emptySet())

    init {
        val handler = NavigationStateUpdateHandler(this)
        // UNDISPATCHED runs the collector until it first suspends, so it subscribes to eventFlow
        // before the constructor returns; the scan starts from the current map.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            eventFlow.scan(navigationStateFlow.value) { states, update -> handler(states, update) }
                .collect(NavigationStateEmitter(this@NavigationManagerImpl))
        }
        // Each paired unit and whether it is connected
        val pairedUnits = devicesDao.getPairedDevicesFlow()
            .filterNotNull()
            .map { devices -> devices.associate { it.unitId to it.isConnected } }
        val navigatingUnits = UnpairedUnitIdKeysFlow(navigationStateFlow).distinctUntilChanged()
        // Recomputed whenever paired devices or navigating units change; only paired units whose
        // flag is true, the connected ones, are passed on.
        combine(pairedUnits, navigatingUnits) { paired, navigating ->
            navigationDevicesUnitIdsWithConnectionStatus(paired.filterValues { it }.keys, navigating)
        }.onEach { ConnectionStatusCollector(this).emit(it) }.launchIn(scope)
        combine(ConnectionStatusKeysFlow(pairedUnits), navigatingUnits) { paired, navigating ->
            UnpairedDeviceLabeler()(paired, navigating)
        }.onEach { UnpairedDeviceEventCollector(this).emit(it) }.launchIn(scope)
        // The unchecked cast lets the state source's flow be treated as unit-to-name pairs from
        // here on.
        @Suppress("UNCHECKED_CAST")
        MappedNavigationFlow<Pair<UnitId, String>>(navigationLinesInfoProvider.observeState() as Flow<Any>)
            .onEach { NavigationItemNameUpdateCollector(this).emit(it) }
            .launchIn(scope)
    }

    /**
     * Read from the current map, so an update still waiting in eventFlow is not yet reflected.
     */
    override val isNavigating: Boolean
        get() = navigationStateFlow.value.isNotEmpty()

    override val activeUnits: Set<UnitId>
        get() = navigationStateFlow.value.keys

    override val unitCount: Int
        get() = navigationStateFlow.value.size

    override val responses: Flow<Map<UnitId, NavigationResponseStatus?>> = responseFlow

    override val observeState: Flow<Map<UnitId, NavigationDeviceState?>> = navigationStateFlow

    /** Emits when a unit comes, goes or changes its session status, not on every reading. */
    override val observeStatus: Flow<Map<UnitId, NavigationDeviceState?>> =
        navigationStateFlow.distinctUntilChangedBy { states -> states.mapValues { it.value.sessionStatus } }

    /**
     * Emits whenever the state map changes, even when no destination did.
     */
    override val observeDestination: Flow<Map<UnitId, NavigationItemRef?>> = navigationStateFlow.map { states ->
        states.mapValues { (_, state) ->
            NavigationItemRef(state.destinationType, state.navigationPoint, state.navigationItemUuid)
        }
    }

    override val stoppingUnits: Flow<Set<UnitId>> = stoppingUnitsFlow

    /** Started when the first unit navigates, finished when the last one stops, and each stop the device reports. */
    override val observeEvents: Flow<NavigationEvent> = merge(
        SessionInProgressFlow(navigationStateFlow).distinctUntilChanged().drop(1).map { inProgress ->
            if (inProgress) NavigationEvent.NavigationStarted else NavigationEvent.NavigationFinished
        },
        stoppedEvents,
    )

    /**
     * This is not suspending, so the emit is launched in scope. The bearing goes to every unit,
     * and a unit added later takes the first existing unit's bearing.
     */
    override fun setPosition(positionHeading: CompassHeading?) {
        scope.launch { eventFlow.emit(NavigationUpdate.UpdateCompassBearing(positionHeading)) }
    }

    override fun isUnitSupported(unitId: UnitId): Boolean = unitId in supportedUnits

    override suspend fun refresh() = callRequestSyncForDevices(activeUnits.toList())

    override fun getUnitNavigation(unitId: UnitId): NavigationDeviceState? = navigationStateFlow.value[unitId]

    override fun getLastEvent(unitId: UnitId): NavigationDeviceState? = navigationStateFlow.value[unitId]

    /** Stops navigation on units that support navigation sync: each unit's answer decides. */
    override suspend fun fetchItems(units: List<UnitId>) = stopUnits(units)

    /** Stops navigation on the other units: they are cleared whatever they answer. */
    override suspend fun syncItems(units: List<UnitId>) = forceStop(units)

    override suspend fun start(
        unitIds: List<UnitId>,
        type: NavigationType,
        navigationUuid: UUID?,
        position: LatLng?,
        destination: String?,
    ) {
        // coroutineScope returns only after every child started for the units has finished.
        val answers = coroutineScope {
            startNavigationOnUnits(this@NavigationManagerImpl, unitIds, type, navigationUuid, position, destination)
        }
        // Merges rather than replaces: with {A: OK} stored and answers {B: null}, the result is
        // {A: OK, B: null}.
        responseFlow.value = responseFlow.value + answers.mapValues { it.value?.navigationStatus }
    }

    override suspend fun stop(unitId: UnitId) = stopUnits(listOf(unitId))

    override suspend fun makeLeadDevice(unitId: UnitId) = eventFlow.emit(NavigationUpdate.ChangeLeadDevice(unitId))

    override suspend fun clearNavigation(unitId: UnitId) = eventFlow.emit(NavigationUpdate.UnitCommand.ClearUnit(unitId))

    /**
     * Null when the DAO emits null; only connected devices are kept, so every value in the map is
     * true.
     */
    override fun navigationDevicesFlow(): Flow<Map<UnitId, Boolean>?> = devicesDao.getPairedDevicesFlow().map { devices ->
        devices?.filter { it.isConnected }?.associate { it.unitId to it.isConnected }
    }

    /**
     * The distance is stored through UpdateElevation in the unit's elevation field; a unit not in
     * the map is left alone.
     */
    override fun setDistanceRemaining(unitId: UnitId, distance: Double?) {
        scope.launch { eventFlow.emit(NavigationUpdate.UpdateElevation(unitId, distance)) }
    }

    /**
     * A device's navigation readings for a unit that navigates; a stop the device reports clears
     * the unit and ends a pending wait for it.
     */
    override suspend fun sendNavigationDetails(unitId: UnitId, details: NavigationDetails) {
        // Read before emitting, so current is the state before this reading and keeps the
        // destination name for the stop event.
        val current = navigationStateFlow.value[unitId]
        val sessionStatus = details.state?.state.toSessionStatusFromState()
        if (current != null) {
            // The timer restarts only for a unit already in the map.
            callResetTimeoutTimer(unitId)
        }
        // An AddOrUpdate other than AddOrUpdateNew only changes a unit already in the map, so a
        // reading for a unit that is not navigating leaves the map unchanged.
        eventFlow.emit(
            NavigationUpdate.AddOrUpdate.AddOrUpdateExisting(
                unitId = unitId,
                type = null,
                state = details.state,
                sessionStatus = sessionStatus,
            )
        )
        if (sessionStatus == NavigationSessionStatus.StoppedStatus) {
            // Signalled even when nobody waits or the unit is unknown. The conflated channel keeps
            // the signal, so a wait that starts later returns at once.
            stopChannels.getOrPut(unitId) { StopNavigationChannel() }.channel.trySend(Unit)
            if (current != null) {
                // Emitted before ClearUnit, with the name taken from the state before this
                // reading.
                stoppedEvents.emit(NavigationEvent.NavigationStopped(unitId, current.destinationName))
                eventFlow.emit(NavigationUpdate.UnitCommand.ClearUnit(unitId))
            }
        }
    }

    /** Subscribes a unit that supports navigation sync to the device's navigation updates. */
    override suspend fun onHandshakeSubscribeToNotifications(unitId: UnitId) {
        val capabilities = gfdiSupportedCapabilityManager.deviceCapabilities(unitId)
        // Null capabilities count as unsupported.
        if (capabilities?.contains(GfdiSupportedCapability.NAVIGATION_SYNC_SUPPORT) != true) {
            supportedUnits.remove(unitId)
            return
        }
        supportedUnits.add(unitId)
        smartProtobufSender.handleNavigationEvent(unitId, NavigationStopRequest)
    }

    /**
     * Each branch returns a new map and leaves the input untouched. AddOrUpdateNew must stay
     * before the general AddOrUpdate branch, because a when takes the first match. Both unit
     * commands remove the unit, and bearing updates reach every unit. Name, elevation and
     * connection updates skip unknown units. ChangeLeadDevice makes only the named unit primary,
     * or no unit if it is absent.
     */
    internal fun applyOperationToStates(
        currentStates: Map<UnitId, NavigationDeviceState>,
        update: NavigationUpdate,
    ): Map<UnitId, NavigationDeviceState> = when (update) {
        is NavigationUpdate.AddOrUpdate.AddOrUpdateNew -> {
            val current = currentStates[update.unitId]
            // A new unit without a destination type is not added, and the map comes back
            // unchanged.
            val type = update.destinationType
            // A new unit is primary only if it already was or no unit is: the first unit into an
            // empty map is primary and a second is not. It starts connected and calculating, with
            // the first existing unit's bearing, which is null in an empty map.
            if (type == null) currentStates else currentStates + (update.unitId to NavigationDeviceState(
                destinationType = type,
                navigationState = update.navigationState ?: EMPTY_NAVIGATION_STATE,
                sessionStatus = update.sessionStatus ?: NavigationSessionStatus.CalculatingStatus,
                isPrimaryNavigation = current?.isPrimaryNavigation
                    ?: currentStates.values.none { it.isPrimaryNavigation },
                navigationItemUuid = update.itemUuid,
                navigationPoint = update.navigationPoint,
                destinationName = update.destinationName,
                isConnected = current?.isConnected ?: true,
                compassBearing = currentStates.values.firstOrNull()?.compassBearing,
            ))
        }

        is NavigationUpdate.AddOrUpdate -> currentStates.update(update.unitId) { current ->
            current.copy(
                destinationType = update.destinationType ?: current.destinationType,
                navigationState = update.navigationState ?: current.navigationState,
                sessionStatus = update.sessionStatus ?: current.sessionStatus,
                navigationItemUuid = update.itemUuid ?: current.navigationItemUuid,
                navigationPoint = update.navigationPoint ?: current.navigationPoint,
                destinationName = update.destinationName ?: current.destinationName,
            )
        }

        is NavigationUpdate.UnitCommand -> currentStates - update.unitId
        is NavigationUpdate.UpdateCompassBearing ->
            currentStates.mapValues { it.value.copy(compassBearing = update.compassBearing) }
        is NavigationUpdate.UpdateNavigationName ->
            currentStates.update(update.unitId) { it.copy(deviceReturnedDestinationName = update.name) }
        is NavigationUpdate.UpdateElevation ->
            currentStates.update(update.unitId) { it.copy(elevation = update.elevation) }
        is NavigationUpdate.UpdateConnectionStatus ->
            currentStates.update(update.unitId) { it.copy(isConnected = update.isConnected) }
        is NavigationUpdate.ChangeLeadDevice -> currentStates.mapValues { (unitId, state) ->
            state.copy(isPrimaryNavigation = unitId == update.leadDeviceUnitId)
        }
    }

    /**
     * Restarts the unit's timer: a unit still calculating when it runs out, with no reading from
     * the device since, is reset.
     */
    internal fun callResetTimeoutTimer(unitId: UnitId) {
        timeoutTimers.remove(unitId)?.cancel()
        timeoutTimers[unitId] = scope.launch {
            delay(NAVIGATION_TIMEOUT_MS)
            // Checked when the delay ends: a unit that left the calculating status or was removed
            // meanwhile is left alone. ResetUnit is a unit command, so it removes the unit.
            if (navigationStateFlow.value[unitId]?.sessionStatus == NavigationSessionStatus.CalculatingStatus) {
                eventFlow.emit(NavigationUpdate.UnitCommand.ResetUnit(unitId))
            }
        }
    }

    /** Waits until a start that is under way on the unit has its answer. */
    internal suspend fun callWaitForStartNavigationMessageToBeProcessed(unitId: UnitId) {
        // Returns at once when no start is recorded for the unit; await rethrows if that start
        // failed.
        startNavigationJobs[unitId.unitIdUnsignedValue()]?.await()
    }

    /** Throws when the device reports no stop in time. */
    internal suspend fun callWaitForStopNavigationNotification(unitId: UnitId) {
        val stopChannel = stopChannels.getOrPut(unitId) { StopNavigationChannel() }
        // The unit shows in stoppingUnits only while this wait lasts.
        stoppingUnitsFlow.update { it + unitId }
        try {
            // After the timeout, withTimeout throws TimeoutCancellationException, and the finally
            // block still runs.
            withTimeout(STOP_NOTIFICATION_TIMEOUT_MS) { stopChannel.await() }
        } finally {
            // Two-argument remove drops the entry only if it is still this channel, leaving any
            // channel stored meanwhile.
            stopChannels.remove(unitId, stopChannel)
            stoppingUnitsFlow.update { it - unitId }
        }
    }

    internal suspend fun callRequestSyncForDevices(unitIds: List<UnitId>) {
        // The sync block runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(ioDispatcher) { SyncRequestBlock(unitIds, this@NavigationManagerImpl)() }
    }

    private inline fun Map<UnitId, NavigationDeviceState>.update(
        unitId: UnitId,
        transform: (NavigationDeviceState) -> NavigationDeviceState,
    ): Map<UnitId, NavigationDeviceState> {
        // When the unit is missing, the same map is returned, so these updates never add a unit.
        val current = this[unitId] ?: return this
        return this + (unitId to transform(current))
    }

    companion object {
        const val STOP_NOTIFICATION_TIMEOUT_MS = 10_000L
        /**
         * How long a unit may stay calculating after its last reading before it is reset, in
         * milliseconds.
         */
        const val NAVIGATION_TIMEOUT_MS = 60_000L

        /**
         * All eleven fields are null; a new unit that came with no navigation state gets this.
         */
        private val EMPTY_NAVIGATION_STATE =
            NavigationState(null, null, null, null, null, null, null, null, null, null, null)
    }
}
