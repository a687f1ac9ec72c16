/*
 * Keeps one inReach tracking state per unit in a BehaviorRelay that holds an immutable map, and
 * updates it from connection lifecycle hooks, user actions and device notifications. On handshake
 * sync, a supported unit is marked connected, then its legal moving intervals and current tracking
 * status are fetched. User changes first write a pending value so observers see the change at
 * once. A request is then sent to the device, and the value is committed or the pending value is
 * cleared, depending on the response status. Every write goes through updateState, which replaces
 * the whole map and reports real changes to the sync listener.
 */
package com.garmin.explore.deviceinteraction.livetrack

import com.garmin.explore.devicedefs.smart.InReachTrackingService
import com.garmin.explore.devicedefs.smart.InReachTrackingSettingError
import com.garmin.explore.devicedefs.smart.LiveTrackSettingType
import com.garmin.explore.devicedefs.smart.StartTrackingResponseStatus
import com.garmin.explore.devicedefs.smart.StopTrackingResponseStatus
import com.garmin.explore.devicedefs.smart.TrackingState
import com.garmin.explore.deviceinteraction.GfdiSupportedCapabilityManager
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncMessageHandler
import com.garmin.explore.deviceinteraction.genericsync.extractError
import com.garmin.explore.deviceinteraction.supportsInReach
import com.jakewharton.rxrelay2.BehaviorRelay
import app.device.UnitId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.model.InReachTrackingSetting
import app.model.TrackingSettings
import io.reactivex.Observable
import app.model.ValueWrapper
import java.util.UUID

/**
 * Provides functionality to manage tracking information for a device with unit id
 */
class InReachTrackingManagerImpl(
    private val smartProtobufSender: GenericSyncMessageHandler,
    private val syncDelegate: InReachTrackingStateListener,
    private val gfdiSupportedCapabilityManager: GfdiSupportedCapabilityManager,
) : InReachTrackingDelegate {

    /**
     * The map's withDefault gives a fresh InReachTrackingState for any unit not yet stored, so
     * getValue on an unknown unit returns that default instead of throwing.
     */
    private val stateRelay =
        BehaviorRelay.createDefault(
            emptyMap<UnitId, InReachTrackingState>().withDefault { InReachTrackingState() }
        )

    /**
     * Each emission of the whole map is narrowed to one unit, and distinctUntilChanged drops
     * emissions caused by changes to other units. As a BehaviorRelay source, a new subscriber gets
     * the current state immediately.
     */
    override fun getTrackingFlow(
        unitId: UnitId
    ): Observable<InReachTrackingState> = stateRelay.map { it.getValue(unitId) }.distinctUntilChanged()

    /**
     * hide() exposes the relay only as an Observable, so subscribers cannot push values into it.
     */
    override val trackingStateFlow: Observable<Map<UnitId, InReachTrackingState>>
        get() = stateRelay.hide()

    override suspend fun onConnectionLost(unitId: UnitId) {
        // supportsInReach yields a nullable result, and "!= true" treats null the same as false,
        // so units of unknown capability are skipped.
        if (gfdiSupportedCapabilityManager.supportsInReach(unitId) != true) {
            return
        }

        // Only connectionState changes, so the last known tracking values stay visible while the
        // unit is disconnected.
        withContext(Dispatchers.Main.immediate) {
            updateState(unitId) {
                it.copy(
                    connectionState = InReachTrackingState.ConnectionState.DISCONNECTED
                )
            }
        }
    }

    override suspend fun onHandshakeSubscribeToNotifications(unitId: UnitId) {
        if (gfdiSupportedCapabilityManager.supportsInReach(unitId) != true) {
            return
        }
        val request = InReachTrackingService.TrackingSubscribeRequest(
            wantStatus = true,
            wantLegalValuesChanged = true
        )

        // Both notification kinds are handled in handleTrackingRequest.
        smartProtobufSender.handleTrackingSubscribeRequest(unitId, request)
    }

    override suspend fun onHandshakeSync(unitId: UnitId, capabilityVersion: Int): GfdiConnectionLifecycleDelegate.Completion {
        if (gfdiSupportedCapabilityManager.supportsInReach(unitId) != true) {
            // Unsupported units report DONE so this step does not hold the handshake open.
            return GfdiConnectionLifecycleDelegate.Completion.DONE
        }

        // The initial state sync only runs for version 1
        if (capabilityVersion != 1) {
            // This returns before any state is touched, so the unit is not marked connected on
            // this path.
            return GfdiConnectionLifecycleDelegate.Completion.REQUIRES_MORE
        }

        return withContext(Dispatchers.Main.immediate) {
            updateState(unitId) {
                it.copy(
                    connectionState = InReachTrackingState.ConnectionState.CONNECTED
                )
            }

            // Legal values are fetched before the tracking status. Each helper writes only on an
            // OK status, so a failed request keeps the previous values and the handshake still
            // reports DONE.
            requestAndUpdateLegalValues(unitId)
            requestAndUpdateState(unitId)
            GfdiConnectionLifecycleDelegate.Completion.DONE
        }
    }

    override suspend fun onTrackingUpdate(unitId: UnitId, movingInterval: ValueWrapper) {
        withContext(Dispatchers.Main.immediate) {
            // The comparison is against the committed interval, not the pending one. Asking for
            // the value already committed sends nothing and leaves the state unchanged.
            val shouldSendUpdate = movingInterval != currentStates().getValue(unitId).movingInterval
            if (!shouldSendUpdate) {
                return@withContext
            }

            // Notify immediate UI change
            updateState(unitId) {
                it.copy(
                    pendingMovingInterval = movingInterval
                )
            }

            val request = InReachTrackingService.ChangeUintListSettingRequest(InReachTrackingSetting(
                    LiveTrackSettingType.MovingInterval,
                    movingInterval
                ))
            val maybeResponse = smartProtobufSender
                .handleChangeUintListSettingRequest(unitId, request)
                .extractError<InReachTrackingService.ChangeUintListSettingResponse>()

            val settingsError = maybeResponse?.status
            // Only OK counts as success. Any other status, or a null response, is treated as a
            // failure.
            val hasSucceeded = settingsError == InReachTrackingSettingError.OK

            // Commit the change
            updateState(unitId) {
                // On failure only the pending value is cleared, so observers fall back to the
                // committed interval that was shown before the request.
                if (hasSucceeded) {
                    it.copy(
                        movingInterval = movingInterval,
                        pendingMovingInterval = null
                    )
                } else {
                    it.copy(pendingMovingInterval = null)
                }
            }
        }
    }

    override suspend fun onTrackingEnabled(unitId: UnitId): StartTrackingResponseStatus {
        return withContext(Dispatchers.Main.immediate) {
            // Notify immediate UI change
            updateState(unitId) { it.copy(pendingTrackingState = TrackingState.Normal) }

            val response = smartProtobufSender
                .handleStartTrackingRequest(unitId, InReachTrackingService.StartTrackingRequest)
                .extractError<InReachTrackingService.StartTrackingResponse>()
            // Ok and AlreadyTracking both mean the unit is tracking, so both commit Normal. Every
            // other status, and a missing response, only drop the pending state.
            val hasStarted =
                when (response?.status) {
                    StartTrackingResponseStatus.Ok,
                    StartTrackingResponseStatus.AlreadyTracking -> true
                    StartTrackingResponseStatus.GenericError,
                    StartTrackingResponseStatus.NotActivated,
                    StartTrackingResponseStatus.MovingIntervalIsOff,
                    null -> false
                }
            updateState(unitId) {
                if (hasStarted) {
                    it.copy(
                        trackingState = TrackingState.Normal,
                        pendingTrackingState = null
                    )
                } else {
                    it.copy(pendingTrackingState = null)
                }
            }
            // A missing response is reported to the caller as GenericError, so the caller always
            // receives a status.
            response?.status ?: StartTrackingResponseStatus.GenericError
        }
    }

    override suspend fun stopTracking(unitId: UnitId) {
        withContext(Dispatchers.Main.immediate) {
            // Notify immediate UI change
            updateState(unitId) { it.copy(pendingTrackingState = TrackingState.Off) }

            val response = smartProtobufSender
                .handleStopTrackingRequest(unitId, InReachTrackingService.StopTrackingRequest)
                .extractError<InReachTrackingService.StopTrackingResponse>()

            // Commit the change
            updateState(unitId) {
                // InSOSMode commits Emergency rather than Off. GenericError or a missing response
                // only clears the pending Off, so the previous trackingState stays.
                when (response?.status) {
                    StopTrackingResponseStatus.Ok -> it.copy(
                        trackingState = TrackingState.Off,
                        pendingTrackingState = null
                    )
                    StopTrackingResponseStatus.InSOSMode -> it.copy(
                        trackingState = TrackingState.Emergency,
                        pendingTrackingState = null
                    )
                    StopTrackingResponseStatus.GenericError,
                    null -> it.copy(pendingTrackingState = null)
                }
            }
        }
    }

    override suspend fun startTracking(unitId: UnitId): InReachTrackingState {
        // Nothing is sent to the device; this returns the stored snapshot. Plain get is used, so a
        // unit with no stored entry gets a new state with trackingState Off rather than the map's
        // default state.
        return stateRelay.value?.get(unitId) ?: InReachTrackingState(
            trackingState = TrackingState.Off
        )
    }

    /**
     * The relay is created with a default value, which is what the non-null assertion relies on
     * here.
     */
    fun currentStates() = stateRelay.value!!

    private suspend fun requestAndUpdateLegalValues(unitId: UnitId) {
        val request = InReachTrackingService.LegalUintListValuesRequest(LiveTrackSettingType.MovingInterval)
        val maybeResponse =
            smartProtobufSender.handleLegalUintListValuesRequest(unitId, request)
                .extractError<InReachTrackingService.LegalUintListValuesResponse>()
        if (maybeResponse?.status == InReachTrackingSettingError.OK) {
            // The returned list replaces the stored one; a non-OK status keeps the earlier list.
            val values = maybeResponse.legalValues
            updateState(unitId) {
                it.copy(
                    legalMovingIntervals = values
                )
            }
        }
    }

    private suspend fun requestAndUpdateState(unitId: UnitId) {
        val request = InReachTrackingService.TrackingStateRequest

        val maybeResponse = smartProtobufSender
            .handleTrackingStateRequest(unitId, request)
            .extractError<InReachTrackingService.TrackingStateResponse>()
        val hasDidSucceed = maybeResponse?.status == InReachTrackingService.TrackingStateResponse.Status.OK
        if (hasDidSucceed) {
            val trackingSettings = maybeResponse?.settings
            val state = maybeResponse?.tracking
            val trackingUuid = maybeResponse?.sessionUuid
            // Settings, tracking state and session id can each be null; applyTrackingStatus
            // decides per field whether null keeps or overwrites the stored value.
            applyTrackingStatus(unitId, state, trackingSettings, trackingUuid)
        }
    }

    /**
     * Replaces the state of [unitId] and notifies the sync delegate when it changed.
     */
    private suspend inline fun updateState(
        unitId: UnitId,
        transform: (InReachTrackingState) -> InReachTrackingState
    ) {
        val states = stateRelay.value ?: return
        // getValue falls back to the map's default, so the first update for a new unit starts from
        // InReachTrackingState().
        val oldState = states.getValue(unitId)
        val newState = transform(oldState)
        // Adding to a map with "+" builds a new map without the default wrapper, so withDefault is
        // applied again. Without it, a later getValue for an unseen unit would throw.
        val updatedStates = (states + (unitId to newState)).withDefault { InReachTrackingState() }
        // The whole map is emitted even when nothing changed; per-unit observers rely on
        // distinctUntilChanged to filter such emissions.
        stateRelay.accept(updatedStates)
        // The listener is called only when the old and new states are not equal, so no-op
        // transforms produce no callback.
        if (oldState != newState) {
            syncDelegate.onTrackingStateChanged(unitId, oldState, newState)
        }
    }

    override suspend fun handleTrackingRequest(
        unitId: UnitId,
        trackingService: InReachTrackingService
    ) {
        // Other service messages are ignored. Both handled kinds write state on
        // Dispatchers.Main.immediate, like the user-driven methods.
        withContext(Dispatchers.Main.immediate) { when (trackingService) {
            is InReachTrackingService.TrackingStatusNotification -> {
                applyTrackingStatus(
                    unitId,
                    trackingService.tracking,
                    trackingService.settings,
                    trackingService.sessionUuid
                )
            }
            is InReachTrackingService.LegalValuesChangedNotification -> {
                // The notification carries no values, so the current legal list is fetched again
                // from the device.
                requestAndUpdateLegalValues(unitId)
            }
            else -> Unit
        } }
    }

    private suspend fun applyTrackingStatus(
        unitId: UnitId,
        trackingState: TrackingState?,
        trackingSettings: TrackingSettings?,
        trackingUuid: UUID?
    ) {
        // This takes the first MovingInterval entry. It is null when there are no settings or no
        // such key.
        val interval = trackingSettings
            ?.settings
            ?.firstOrNull { it.key == LiveTrackSettingType.MovingInterval }
            ?.value

        updateState(unitId) {
            // A reported interval replaces the committed one and clears any pending interval; a
            // missing one keeps both. trackingState and trackingUuid are always overwritten, even
            // with null, but pendingTrackingState is cleared only when a state is reported. For
            // example, a pending Off followed by a notification reporting Normal leaves
            // trackingState Normal and no pending state.
            it.copy(
                movingInterval = interval ?: it.movingInterval,
                pendingMovingInterval = if (interval != null) {
                    null
                } else {
                    it.pendingMovingInterval
                },
                trackingState = trackingState,
                pendingTrackingState = if (trackingState != null) {
                    null
                } else {
                    it.pendingTrackingState
                },
                trackingUuid = trackingUuid
            )
        }
    }
}
