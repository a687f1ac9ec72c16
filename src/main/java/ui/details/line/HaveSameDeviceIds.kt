/*
 * Tests whether two summary lists name the same devices in the same order.
 */
package ui.details.line

import device.pairing.ActivitySummary

internal object HaveSameDeviceIds : (List<ActivitySummary>, List<ActivitySummary>) -> Boolean {
    fun haveSameDeviceIds(
        list: List<ActivitySummary>,
        list2: List<ActivitySummary>
    ): Boolean {
        // Order and length count, so [a, b] against [b, a] gives false. Fields other than unitId
        // are ignored.
        return list.map { it.unitId } == list2.map { it.unitId }
    }

    override fun invoke(
        list: List<ActivitySummary>,
        list2: List<ActivitySummary>
    ) : Boolean {
        return haveSameDeviceIds(list, list2)
    }
}
