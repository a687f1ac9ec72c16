package com.garmin.explore.deviceinteraction.navigation

import com.garmin.explore.devicedefs.smart.NavigationResponseStatus
import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.explore.deviceinteraction.features.GfdiConnectionLifecycleDelegate
import app.device.UnitId
import geomath.CompassHeading
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import app.model.GeoPoint2
import app.model.NavigationEvent.NavigationDetails

/**
 * Navigation state for each unit. Every map flow is keyed by UnitId, and its values are nullable.
 */
internal interface NavigationDelegate: GfdiConnectionLifecycleDelegate {
    val isNavigating: Boolean
    val activeUnits: Set<UnitId>
    val unitCount: Int
    val responses:Flow<Map<UnitId,NavigationResponseStatus?>>
    val observeState:Flow<Map<UnitId,NavigationStatusHolder?>>
    val observeStatus:Flow<Map<UnitId,NavigationStatusHolder?>>
    val observeDestination: Flow<Map<UnitId,NavigationDestination?>>

    val observeEvents:  Flow<NavigationEvent>
    fun setPosition(positionHeading: CompassHeading?)

    fun isUnitSupported(unitId: UnitId): Boolean
    suspend fun refresh()
    fun getUnitNavigation(unitId: UnitId): NavigationStatusHolder?
    fun getLastEvent(unitId: UnitId): NavigationDeviceState?
    suspend fun fetchItems(navigationItems: List<NavigationItem>)
    suspend fun syncItems(navigationItems: List<NavigationItem>)
    /**
     * Only the items and the type are required. The UUID, position and destination name default to
     * null.
     */
    suspend fun start(
        navigationItems: List<NavigationItem>,
        type: NavigationType,
        navigationUuid: UUID? = null,
        position: GeoPoint2? = null,
        destination: String? = null,
    )
    suspend fun stop(unitId: UnitId)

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
