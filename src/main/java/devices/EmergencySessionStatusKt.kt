/*
 * Counts Declared, Confirmed and AttemptingToCancel as active sessions; every other status is not
 * active.
 */
package devices

import com.garmin.explore.devicedefs.smart.EmergencySessionStatus

fun EmergencySessionStatus.isActiveSession() = this in arrayOf(
    EmergencySessionStatus.Declared,
    EmergencySessionStatus.Confirmed,
    EmergencySessionStatus.AttemptingToCancel,
)
