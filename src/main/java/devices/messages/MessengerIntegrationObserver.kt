package devices.messages

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.garmin.device.pairing.database.GcmCacheDevicesDao
import com.garmin.explore.deviceinteraction.messages.EmergencyMessagingDelegate
import com.garmin.explore.sync.library.device.DeviceSyncService
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import util.pairWithPrevious

class MessengerIntegrationObserver(
  private val messengerIntegrationService: MessengerIntegrationService,
  private val messagingManager: EmergencyMessagingDelegate,
  private val deviceSyncService: DeviceSyncService,
  private val gcmCacheDevicesDao: GcmCacheDevicesDao,
) : DefaultLifecycleObserver, CoroutineScope {

  private val job: CompletableJob = SupervisorJob()
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job
  override fun onDestroy(owner: LifecycleOwner) {
    job.cancel()
  }
  override fun onCreate(owner: LifecycleOwner) {
    launch {
      // Remove the delegations of devices that can no longer be delegated to Messenger.
      val incompatibleDeviceIds = messengerIntegrationService.unitIds.filter {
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
      messengerIntegrationService.getUnitIdsFlow().pairWithPrevious().collect { (currentUnitIds, previousUnitIds) ->
        val removedUnitIds = previousUnitIds - currentUnitIds
        for (removedUnitId in removedUnitIds) {
          deviceSyncService.cancelInReachSync(removedUnitId)
          messengerIntegrationService.deleteInReachData(removedUnitId)
        }
      }
    }
    launch {
      // Sync device using Messenger whenever it becomes available
      messengerIntegrationService.getUnitIdsFlow().pairWithPrevious().collect { (currentUnitIds, previousUnitIds) ->
        val newUnitIds = currentUnitIds - previousUnitIds
        for (newUnitId in newUnitIds) {
          deviceSyncService.startInReachDeviceSync(newUnitId)
        }
      }
    }
    launch {
      // Drop the Messenger delegation of each paired device's unit id that was not present in the previous emission
      gcmCacheDevicesDao.getPairedDevicesFlow().pairWithPrevious()
        .collect { (currentDevices, previousDevices) ->
          val currentUnitIds = currentDevices.orEmpty().map { it.unitId }.toSet()
          val previousUnitIds = previousDevices.orEmpty().map { it.unitId }.toSet()
          val addedUnitIds = currentUnitIds - previousUnitIds
          for (addedUnitId in addedUnitIds) {
            messengerIntegrationService.removeUnitId(addedUnitId)
          }
        }
    }
  }
}
