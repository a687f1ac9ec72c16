/*
 * Orders activity items newest first: swapping o2 and o1 makes dateCreated descending.
 */
package ui.compose.saved.activities

import java.util.Comparator

class DateCreatedComparator: Comparator<ActivityItemModel> {
    override fun compare(o1: ActivityItemModel, o2: ActivityItemModel): Int {
        return compareValues(o2.dateCreated, o1.dateCreated)
    }
}
