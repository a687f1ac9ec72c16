package com.garmin.explore.deviceinteraction.features

import com.garmin.device.datatypes.DeviceProfile
import com.garmin.device.pairing.devices.DeviceInfoDTO
import com.garmin.explore.deviceinteraction.GfdiSupportedCapability
import com.garmin.explore.deviceinteraction.genericsync.GenericSyncProcessor
import com.garmin.explore.deviceinteraction.getDisplayName
import com.garmin.explore.deviceinteraction.location.LocationServiceClient
import com.garmin.explore.deviceinteraction.toUnitId
import app.device.UnitId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs the GFDI connection lifecycle of a device. Work for the device is bound to [gfdiDeviceJob],
 * so cancelling that job cancels the work done for the device.
 */

class GfdiDevice private constructor(
    private val inReachOnHandshakeSync: GenericSyncProcessor,
    private val deviceLocationManager: LocationServiceClient,
    private val lifecycleDelegates: Set<GfdiConnectionLifecycleDelegate>,
    val deviceProfile: DeviceProfile,
    private val gfdiDeviceJob: Job
): CoroutineScope {
    /**
     * Coroutines launched from this scope are children of gfdiDeviceJob and run on
     * Dispatchers.Default, so cancelling that job stops them.
     */
    override val coroutineContext: CoroutineContext
        get() = gfdiDeviceJob + Dispatchers.Default

    /**
     * The lock covers only starting the coroutine; the lifecycle steps run after this method has
     * returned.
     */
    @Synchronized
    fun onHandshakeComplete(deviceProfile: DeviceProfile) {
        // Capability flags come from the passed profile, while unit ids below come from the
        // class's own deviceProfile.
        val deviceInfoDTO = DeviceInfoDTO(deviceProfile)

        launch(coroutineContext) {

            // The lifecycle steps run one after another, in this order.
            singlePassLifecycle { delegate, unitId -> delegate.onHandshakeStart(unitId) }

            multiPassLifecycle { delegate, unitId, pass ->
                delegate.onHandshakeExchangeCapabilities(unitId, pass)
            }

            // Only this step runs delegates in parallel; the other steps run them one at a time.
            singlePassLifecycle(true) { delegate, unitId -> delegate.onHandshakeSubscribeToNotifications(unitId) }

            multiPassLifecycle { delegate, unitId, pass ->
                delegate.onHandshakeSync(unitId, pass)
            }

            //update state
            deviceLocationManager.setLocationSync(this@GfdiDevice.deviceProfile.toUnitId(), true)

            // Devices without the INREACH flag stop here, after location sync has been enabled.
            if (!deviceInfoDTO.configurationFlags.contains(GfdiSupportedCapability.INREACH.flag)) {
                return@launch
            }

            inReachOnHandshakeSync.process(this@GfdiDevice.deviceProfile.toUnitId())
            deviceProfile.getDisplayName()
        }
    }

    @Synchronized
    fun cleanup() {
        // Runs in GlobalScope rather than gfdiDeviceJob, so cancelling the device job does not
        // stop onConnectionLost.
        GlobalScope.launch {
            singlePassLifecycle { delegate, _ -> delegate.onConnectionLost(deviceProfile.toUnitId()) }
        }
    }

    /**
     * Executes a generic lifecycle action in parallel or serially based on the provided flag.
     * @param parallel true to run in parallel, false to run serially.
     * @param action The action to perform on each delegate, given the device's unit id.
     */
    private suspend inline fun singlePassLifecycle(
        parallel: Boolean = false,
        crossinline action: suspend (GfdiConnectionLifecycleDelegate, UnitId) -> Unit
    ) {
        coroutineScope {
            // Inside coroutineScope, a failing delegate cancels the others and the exception
            // propagates to the caller.
            if (parallel) {
                lifecycleDelegates.map { delegate ->
                    async {
                        action(delegate, deviceProfile.toUnitId())
                    }
                }.awaitAll()
            } else {
                // Serial runs follow the set's iteration order and stop at the first delegate that
                // throws.
                lifecycleDelegates.forEach { delegate -> action(delegate, deviceProfile.toUnitId()) }
            }
        }
    }

    /**
     * Executes a lifecycle action that supports retries in parallel or serially. Each pass repeats the
     * action for the delegates that reported they require more passes.
     * @param parallel true to run in parallel, false to run serially.
     * @param action The lifecycle action to perform, given the device's unit id and the pass number,
     * returning a Completion status.
     */
    private suspend inline fun multiPassLifecycle(
        parallel: Boolean = false,
        crossinline action: suspend (GfdiConnectionLifecycleDelegate, UnitId, Int) -> GfdiConnectionLifecycleDelegate.Completion
    ) {
        coroutineScope {
            var esitingList: Collection<GfdiConnectionLifecycleDelegate> = lifecycleDelegates
            var pass = 0
            // Repeats until no delegate returns REQUIRES_MORE; there is no pass limit. With
            // delegates A and B, if only A returns REQUIRES_MORE on pass 0, pass 1 runs A alone.
            while (esitingList.isNotEmpty()) {
                esitingList = if (parallel) {
                    esitingList.map { delegate ->
                        async {
                            delegate to action(delegate, deviceProfile.toUnitId(), pass)
                        }
                    }.awaitAll().mapNotNull { (delegate, completion) ->
                        if (completion == GfdiConnectionLifecycleDelegate.Completion.REQUIRES_MORE) delegate else null
                    }
                } else {
                    esitingList.filter { delegate ->
                        action(delegate, deviceProfile.toUnitId(), pass) ==
                            GfdiConnectionLifecycleDelegate.Completion.REQUIRES_MORE
                    }
                }
                // Pass numbers start at 0 and grow by one each round.
                pass++
            }
        }
    }

    class GfdiDeviceFactory(
        private val inReachOnHandshakeSync: GenericSyncProcessor,
        private val deviceLocationManager: LocationServiceClient,
        private val lifecycleDelegates: Set<GfdiConnectionLifecycleDelegate>
    ) {

        fun create(remoteDeviceProfile: DeviceProfile, gfdiDeviceJob: Job): GfdiDevice {
            return GfdiDevice(inReachOnHandshakeSync, deviceLocationManager, lifecycleDelegates, remoteDeviceProfile, gfdiDeviceJob)
        }
    }
}
