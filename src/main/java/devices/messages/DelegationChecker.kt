/*
 * Treats a unit as eligible for messages exactly when the messenger integration service lists it
 * as delegated.
 */
package devices.messages

import app.device.UnitId
import com.garmin.explore.deviceinteraction.messages.MessageEligibilityChecker

class DelegationChecker(private val messengerIntegrationService: MessengerIntegrationService) : MessageEligibilityChecker {
    override fun isEligible(unitId: UnitId): Boolean {
        return messengerIntegrationService.isUnitDelegated(unitId)
    }
}
