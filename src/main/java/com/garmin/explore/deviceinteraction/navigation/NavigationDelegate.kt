package com.garmin.explore.deviceinteraction.navigation

import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import app.device.UnitId
import geomath.CompassHeading
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import app.model.LatLng
import app.model.NavigationEvent.NavigationDetails
import app.model.NavigationItemRef

/**
 * Navigation state for each unit. Every map flow is keyed by UnitId, and its values are nullable.
 */
interface NavigationDelegate: GfdiConnectionLifecycleDelegate {
    val isNavigating: Boolean
    val activeUnits: Set<UnitId>
    val unitCount: Int
    val responses:Flow<Map<UnitId,NavigationResponseStatus?>>
    val observeState:Flow<Map<UnitId,NavigationDeviceState?>>
    val observeStatus:Flow<Map<UnitId,NavigationDeviceState?>>
    val observeDestination: Flow<Map<UnitId,NavigationItemRef?>>
    /** The units whose stop was sent and that wait for the device's stop notice. */
    val stoppingUnits: Flow<Set<UnitId>>

    val observeEvents:  Flow<NavigationEvent>
    fun setPosition(positionHeading: CompassHeading?)

    fun isUnitSupported(unitId: UnitId): Boolean
    suspend fun refresh()
    fun getUnitNavigation(unitId: UnitId): NavigationDeviceState?
    fun getLastEvent(unitId: UnitId): NavigationDeviceState?
    suspend fun fetchItems(units: List<UnitId>)
    suspend fun syncItems(units: List<UnitId>)
    /**
     * Only the units and the type are required. The UUID, position and destination name default to
     * null.
     */
    suspend fun start(
        unitIds: List<UnitId>,
        type: NavigationType,
        navigationUuid: UUID? = null,
        position: LatLng? = null,
        destination: String? = null,
    )
    suspend fun stop(unitId: UnitId)
    /** Makes the unit the lead (primary) navigation device, the others not. */
    suspend fun makeLeadDevice(unitId: UnitId)
    /** Drops the unit's navigation state without asking the device. */
    suspend fun clearNavigation(unitId: UnitId)
    /** The connected paired units, each with its connection flag; null while the pairings are unknown. */
    fun navigationDevicesFlow(): Flow<Map<UnitId, Boolean>?>

    fun setDistanceRemaining(unitId: UnitId, distance: Double?)
    suspend fun sendNavigationDetails(unitId: UnitId, details: NavigationDetails)

    /**
     * NavigationStarted and NavigationFinished carry no unit. NavigationStopped names the unit,
     * and its destination name may be null.
     */
    sealed class NavigationEvent{
        object NavigationStarted: NavigationEvent()
        object NavigationFinished: NavigationEvent()
        data class NavigationStopped(
            val unitId: UnitId,
            val destinationName: String?
        ) : NavigationEvent()
    }
}
