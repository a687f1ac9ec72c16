/*
 * Orders items nearest first by distanceToActivity; items given Double.MAX_VALUE when no distance
 * is found sort last.
 */
package ui.compose.saved.activities

import java.util.Comparator

class DistanceComparator : Comparator<ActivityItemModel> {
    override fun compare(o1: ActivityItemModel, o2: ActivityItemModel): Int {
        return compareValues(o1.distanceToActivity, o2.distanceToActivity)
    }
}
