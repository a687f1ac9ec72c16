/*
 * Tests NavigationProtoMapper and the status mappings on a protobuf device state. deviceState
 * builds a State message with fixed readings, varies only its state type, and maps it with
 * toNavigationState in the mapper's scope. The tests turn the mapped state into a session status.
 * The first test also turns it into the card's data through NavigationDeviceState.
 */
package com.garmin.explore.deviceinteraction.navigation

import com.garmin.explore.devicedefs.smart.NavigationType
import com.garmin.proto.generated.GDINavigationSyncProto
import com.garmin.proto.generated.GDINavigationSyncProto.State.StateType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.navigationv2.util.isActiveState
import ui.navigationv2.util.toNavigationState

/** A device's navigation state becomes a session status and the card's navigation data. */
class NavigationStatusMappingTest {

    /**
     * The readings are fixed. The test expects the 1E25F speed and the -1 moving time to come out
     * as null, and distance 1200, bearing 90 and the off-course fields to pass through unchanged.
     */
    private fun deviceState(type: StateType) = with(NavigationProtoMapper()) {
        GDINavigationSyncProto.State.newBuilder()
            .setState(type)
            .setDistanceToDest(1200)
            .setBearing(90)
            .setSpeed(1E25F)
            .setMovingTime(-1)
            .setOffCourse(true)
            .setOffCourseDist(35f)
            .build()
            .toNavigationState()
    }

    @Test
    fun gpsWithoutFixIsARecoverableErrorAndItsReadingsReachTheCard() {
        val state = deviceState(StateType.GPS_NO_FIX)
        val status = state.state.toSessionStatusFromState()!!

        // GPS_NO_FIX becomes a GpsNoFix device error that can still proceed and still counts as
        // active.
        assertEquals(NavigationSessionStatus.DeviceError(ErrorType.GpsNoFix), status)
        assertTrue(status.canProceed)
        assertTrue(status.isActiveState())

        val data = NavigationDeviceState(NavigationType.SavedWaypoint, state, status, true).toNavigationState()
        assertEquals(1200, data.distanceToDest)
        assertEquals(90, data.bearing)
        assertNull(data.speed)
        assertNull(data.movingTime)
        assertEquals(true, data.offCourse)
        assertEquals(35f, data.offCourseDistance)
    }

    @Test
    fun failedCalculationsAndMissingAnswersCannotProceed() {
        // INV_END becomes CalculationError, which neither proceeds nor counts as active.
        val status = deviceState(StateType.INV_END).state.toSessionStatusFromState()!!
        assertEquals(NavigationSessionStatus.DeviceError(ErrorType.CalculationError), status)
        assertFalse(status.canProceed)
        assertFalse(status.isActiveState())

        // A missing response maps to a Generic error, and an empty State message maps to a null
        // state.
        assertEquals(NavigationSessionStatus.DeviceError(ErrorType.Generic), null.toSessionStatusFromResponse())
        assertNull(with(NavigationProtoMapper()) { GDINavigationSyncProto.State.getDefaultInstance().toNavigationState() }.state)
    }
}
