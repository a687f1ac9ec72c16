/*
 * Reports one device's connection state to the settings framework, both as a one-off snapshot and
 * as a stream of updates. getDisplayBuilder blocks to read the current state and packs it with the
 * record's name, image and MAC address. registerForUpdates replaces any running collector with a
 * new coroutine that forwards each connected or disconnected value to the receiver as the status
 * name, and unregisterForUpdates cancels it. The coroutines run on Dispatchers.Default under a
 * SupervisorJob owned by this instance.
 */
package welnonix

import android.content.Context
import app.device.UnitId
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager
import com.garmin.explore.deviceinteraction.adapter.connectedFlow
import com.garmin.explore.deviceinteraction.adapter.isConnected
import com.garmin.realtimesettings.app.constants.DeviceConnectionStatus
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.realtimesettings.app.transforms.base.DeviceTransform
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RTSDeviceStatusTransform(
    context: Context,
    private val exploreDeviceManager: ExploreDeviceManager,
    private val rtsDeviceRecord: RTSDeviceRecord,
) : DeviceTransform(context), CoroutineScope {

    private val job = SupervisorJob()
    /**
     * toInt keeps the low 32 bits and toUInt reinterprets them, so an unsigned id above
     * Int.MAX_VALUE survives, e.g. 4000000000 becomes -294967296 and then 4000000000 again.
     */
    private val deviceId = UnitId(rtsDeviceRecord.unitId.toInt().toUInt())
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job
    private var maxConnectionCapacityReached = false
    private var connectionJob: Job? = null

    private fun cancelConnectionJob() {
        connectionJob?.cancel()
        connectionJob = null
    }

    /**
     * This overwrites connectionJob without cancelling the old job, so callers must cancel first,
     * as registerForUpdates does.
     */
    private fun startDeviceConnectionJob(updates: AppCoordinator.RegisterForUpdates) {
        connectionJob =
            launch {
                exploreDeviceManager.connectedFlow(deviceId).collect {
                    val status =
                        if (it) DeviceConnectionStatus.CONNECTED
                        else DeviceConnectionStatus.NOT_CONNECTED
                    // The receiver gets the enum name string, such as CONNECTED, not the enum
                    // value itself.
                    updates.onDataReceived(status.name)
                }
            }
    }

    override fun getDisplayBuilder(): TransformCustomDataObject {
        // runBlocking holds the calling thread until isConnected returns, because this override
        // must hand back its result synchronously.
        val connectionStatus = runBlocking {
            if (exploreDeviceManager.isConnected(deviceId)) {
                DeviceConnectionStatus.CONNECTED
            } else {
                DeviceConnectionStatus.NOT_CONNECTED
            }
        }

        return TransformCustomDataObject.DeviceValue(
            rtsDeviceRecord.displayName,
            rtsDeviceRecord.imageUrl ?: "",
            connectionStatus,
            rtsDeviceRecord.macAddress,
        )
    }

    override fun isMaxConnectionCapacityReached(): Boolean {
        return maxConnectionCapacityReached
    }

    /**
     * Cancelling before launching keeps at most one collector per instance even when this is
     * called repeatedly; the result is always true.
     */
    override fun registerForUpdates(receiver: AppCoordinator.RegisterForUpdates): Any {
        cancelConnectionJob()
        startDeviceConnectionJob(receiver)
        return true
    }

    /**
     * With nothing registered this does nothing and still returns true.
     */
    override fun unregisterForUpdates(): Any {
        cancelConnectionJob()
        return true
    }
}
