/*
 * Adapts device navigation types for the app: one helper decides whether a session status counts
 * as active, and the other flattens a device state into NavigationData.
 */
package ui.navigationv2.util

import com.garmin.explore.deviceinteraction.navigation.NavigationDeviceState
import com.garmin.explore.deviceinteraction.navigation.NavigationSessionStatus
import navigation.NavigationData

/**
 * A device error counts as active only while canProceed is true. A started session is always
 * active.
 */
fun NavigationSessionStatus.isActiveState() =
    (this is NavigationSessionStatus.DeviceError && canProceed) ||
        this is NavigationSessionStatus.StartedStatus

/**
 * Most fields come from the nested navigationState, while compassBearing and elevation come from
 * the device state itself.
 */
fun NavigationDeviceState.toNavigationState() = NavigationData(
    distanceToDest = navigationState.distanceToDest,
    timeToDest = navigationState.timeToDest,
    bearing = navigationState.bearing,
    movingAvg = navigationState.movingAvg,
    speed = navigationState.speed,
    movingTime = navigationState.movingTime,
    compassBearing = compassBearing,
    elevation = elevation,
    offCourse = navigationState.offCourse,
    offCourseDistance = navigationState.offCourseDistance
)
