/*
 * Defines the messages that change navigation data for device units. These are add-or-update
 * commands for a navigation entry, clear and reset commands for a unit, single-field changes,
 * connection changes and a lead-device change. Consumers dispatch on the sealed hierarchy. The
 * three AddOrUpdate variants carry identical fields, so the chosen subclass alone marks the entry
 * as new, existing or draft. Most updates are keyed by UnitId, but UpdateCompassBearing carries
 * none and so is not tied to a unit.
 */
package com.garmin.explore.deviceinteraction.navigation

import app.device.UnitId
import app.model.LatLng
import com.garmin.explore.devicedefs.smart.NavigationState
import com.garmin.explore.devicedefs.smart.NavigationType
import geomath.CompassHeading
import java.util.UUID

sealed class NavigationUpdate {
    // command updates
    sealed class AddOrUpdate(
        val unitId: UnitId,
        val destinationType: NavigationType?,
        val navigationState: NavigationState?,
        val sessionStatus: NavigationSessionStatus?,
        val itemUuid: UUID?,
        val navigationPoint: LatLng?,
        val destinationName: String?
    ) : NavigationUpdate() {

        /**
         * Only unitId and type are required, and everything else defaults to null, so a partial
         * update is possible. The constructor's type and state arguments become destinationType
         * and navigationState on AddOrUpdate.
         */
        class AddOrUpdateNew(
            unitId: UnitId,
            type: NavigationType?,
            state: NavigationState? = null,
            sessionStatus: NavigationSessionStatus? = null,
            itemUuid: UUID? = null,
            navigationPoint: LatLng? = null,
            destinationName: String? = null
        ) : AddOrUpdate(unitId, type, state, sessionStatus, itemUuid, navigationPoint, destinationName)

        class AddOrUpdateExisting(
            unitId: UnitId,
            type: NavigationType?,
            state: NavigationState? = null,
            sessionStatus: NavigationSessionStatus? = null,
            itemUuid: UUID? = null,
            navigationPoint: LatLng? = null,
            destinationName: String? = null
        ) : AddOrUpdate(unitId, type, state, sessionStatus, itemUuid, navigationPoint, destinationName)

        class AddOrUpdateDraft(
            unitId: UnitId,
            type: NavigationType?,
            state: NavigationState? = null,
            sessionStatus: NavigationSessionStatus? = null,
            itemUuid: UUID? = null,
            navigationPoint: LatLng? = null,
            destinationName: String? = null
        ) : AddOrUpdate(unitId, type, state, sessionStatus, itemUuid, navigationPoint, destinationName)

        /**
         * The subclasses are plain classes, so this single override gives all three the same text,
         * always prefixed "AddOrUpdate" whichever variant it is. Equality stays by identity, not
         * by field values.
         */
        override fun toString(): String {
            return "AddOrUpdate(unitId=$unitId, " +
                    "destinationType=$destinationType, " +
                    "navigationState=$navigationState, " +
                    "sessionStatus=$sessionStatus, " +
                    "itemUuid=$itemUuid, " +
                    "navigationPoint=$navigationPoint, " +
                    "destinationName=$destinationName)"
        }
    }

    /**
     * Unit-wide commands carry nothing but the target unit, so handlers act on everything held for
     * that unit.
     */
    sealed class UnitCommand(val unitId: UnitId) : NavigationUpdate() {
        class ClearUnit(unitId: UnitId) : UnitCommand(unitId)

        class ResetUnit(unitId: UnitId) : UnitCommand(unitId)
    }

    // field updates
    data class UpdateCompassBearing(val compassBearing: CompassHeading?) : NavigationUpdate()
    data class UpdateNavigationName(val unitId: UnitId, val name: String) : NavigationUpdate()
    /**
     * A null elevation is a valid update value, distinct from not sending an UpdateElevation at
     * all.
     */
    data class UpdateElevation(val unitId: UnitId, val elevation: Double?) : NavigationUpdate()

    // connection updates
    data class UpdateConnectionStatus(val unitId: UnitId, val isConnected: Boolean) : NavigationUpdate()

    // lead device updates
    data class ChangeLeadDevice(val leadDeviceUnitId: UnitId) : NavigationUpdate()
}
