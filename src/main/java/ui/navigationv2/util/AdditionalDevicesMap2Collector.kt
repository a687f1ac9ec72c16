/*
 * Reduces a pair of flags to one Boolean, which is true only when the first flag is false, the
 * second flag is true and there are enough compatible devices.
 */
package ui.navigationv2.util

import kotlinx.coroutines.flow.FlowCollector

// Wrapper Collector for the second map transformation
class AdditionalDevicesMap2Collector(
    private val downstream: FlowCollector<Any?>,
    private val helper: NavigationCapableDevicesHelper,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val (first, second) = value as Pair<*, *>
        val anAdvDevices = first as Boolean
        val sqtDevices = second as Boolean
        // Every other combination of flags gives false without calling the helper. For (false,
        // true) with 5 compatible devices and a threshold of 3, the result is true; if the two
        // numbers are equal, it is false.
        val result = if (anAdvDevices || !sqtDevices) {
            false
        } else {
            helper.getCompatibleDevicesList().size > helper.navigationManager.deviceThreshold()
        }
        downstream.emit(result)
    }
}
