package ui.devices

import app.device.UnitId
import app.device.unitIdToString
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiService

/**
 * Fetches the subscriptions of the device identified by [unitId].
 */
internal class SubscriptionsFetch(
    private val subscriptionApiService: SubscriptionApiService,
    private val unitId: UnitId,
) {

    /**
     * Nothing is cached: each invocation converts the unit id again and calls the service again.
     */
    suspend operator fun invoke() = subscriptionApiService.getSubscriptions(unitId.unitIdToString())
}
