package devices.messages

import androidx.lifecycle.f_2
import androidx.lifecycle.s_2
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.sync.library.device.DeviceSyncService
import kotlin.collections.u0_2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.k2_2
import kotlinx.coroutines.launch
import kotlinx.coroutines.r1_2
import kotlinx.coroutines.t0_2
import kotlinx.coroutines.z_2
import util.pairWithPrevious

class MessengerIntegrationObserver(
  private val messengerIntegrationService: MessengerIntegrationService,
  private val messagingManager: EmergencyMessagingDelegate,
  private val deviceSyncService: DeviceSyncService,
  private val gcmCacheDevicesDao: GcmCacheDevicesDao,
) : f_2, CoroutineScope {

  private val job: z_2 = k2_2.b(null, 1, null)
  override val coroutineContext: CoroutineContext
    get() = t0_2.c() + job
  override fun N(owner: s_2) {
    r1_2.k(job, null, 1, null)
  }
  override fun v(owner: s_2) {
    launch {
      // Remove the delegations of devices that can no longer be delegated to Messenger.
      val incompatibleDeviceIds = messengerIntegrationService.getUnitIds().filter {
        !messengerIntegrationService.canDelegateToMessenger(it)
      }
      // The filter result is a separate list, so removing ids here does not change the collection
      // being iterated.
      for (unitId in incompatibleDeviceIds) {
        messengerIntegrationService.removeUnitId(unitId)
      }
    }
    launch {
      // Observe devices that are available with emergency messaging
      messagingManager.observeEmergencyStatus().collect { unitId ->
        if (messengerIntegrationService.canDelegateToMessenger(unitId) && !messengerIntegrationService.isUnitDelegated(unitId)) {
          messengerIntegrationService.addUnitId(unitId)
          "Delegated device with unitId = $unitId to Messenger"
        }
      }
    }
    // This collector and the next each call pairWithPrevious on unitIdsFlow on their own. Nothing
    // here orders one after the other for the same emission.
    launch {
      // If a device is no longer integrated using Messenger,
      // cancel its syncs on the deviceSyncService and delete its data synced by Messenger.
      messengerIntegrationService.unitIdsFlow.pairWithPrevious().collect { (currentUnitIds, previousUnitIds) ->
        val removedUnitIds = u0_2.k(previousUnitIds, currentUnitIds)
        for (removedUnitId in removedUnitIds) {
          deviceSyncService.cancelInReachSync(removedUnitId)
          messengerIntegrationService.deleteInReachData(removedUnitId)
        }
      }
    }
    launch {
      // Sync device using Messenger whenever it becomes available
      messengerIntegrationService.unitIdsFlow.pairWithPrevious().collect { (currentUnitIds, previousUnitIds) ->
        val newUnitIds = u0_2.k(currentUnitIds, previousUnitIds)
        for (newUnitId in newUnitIds) {
          deviceSyncService.startInReachDeviceSync(newUnitId)
        }
      }
    }
    launch {
      // Drop the Messenger delegation of each paired device's unit id that was not present in the previous emission
      gcmCacheDevicesDao.getPairedDevicesFlow().pairWithPrevious()
        .collect { (currentDevices, previousDevices) ->
          val currentUnitIds = currentDevices.map { it.unitId }.toSet()
          val previousUnitIds = previousDevices.map { it.unitId }.toSet()
          val addedUnitIds = u0_2.k(currentUnitIds, previousUnitIds)
          for (addedUnitId in addedUnitIds) {
            messengerIntegrationService.removeUnitId(addedUnitId)
          }
        }
    }
  }
}
