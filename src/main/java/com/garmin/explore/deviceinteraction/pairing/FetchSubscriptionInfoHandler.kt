/*
 * Turns a subscription-info request into a single-result source that runs a coroutine lookup of
 * the device's LTE subscription.
 */
package com.garmin.explore.deviceinteraction.pairing

import com.garmin.explore.deviceinteraction.toUnitId
import io.reactivex.SingleSource
import kotlinx.coroutines.rx2.rxSingle

internal class FetchSubscriptionInfoHandler(private val service: DeviceSetupService) :
    (PairingEvent.FetchSubscriptionInfo) -> SingleSource<DeviceSetupEvent> {
  fun transform(event: PairingEvent.FetchSubscriptionInfo): SingleSource<DeviceSetupEvent> =
      rxSingle {
        val pkg = service.fetchLteSubscriptionInfoFor(event.deviceInfoDTO.toUnitId())
        // Any non-null package counts as having a subscription, and only that yes/no flag is
        // passed on with the device info.
        DeviceSetupEvent.SubscriptionInfoFetched(event.deviceInfoDTO, pkg != null)
      }

  override fun invoke(event: PairingEvent.FetchSubscriptionInfo): SingleSource<DeviceSetupEvent> =
      transform(event)
}
