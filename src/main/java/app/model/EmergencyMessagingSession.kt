/*
 * Pairs an emergency session status with a session UUID that may be null.
 */
package app.model

import com.garmin.explore.devicedefs.smart.EmergencySessionStatus
import java.util.UUID

data class EmergencyMessagingSession(
    val status: EmergencySessionStatus,
    val sessionUuid: UUID?,
)
