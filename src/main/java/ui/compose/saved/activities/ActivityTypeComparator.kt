/*
 * Orders activity items ascending by activityTypeName, with compareValues placing any null name
 * first.
 */
package ui.compose.saved.activities

import java.util.Comparator

class ActivityTypeComparator : Comparator<ActivityItemModel> {
    override fun compare(o1: ActivityItemModel, o2: ActivityItemModel): Int {
        return compareValues(o1.activityTypeName, o2.activityTypeName)
    }
}
