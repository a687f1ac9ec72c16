/*
 * Comparator over SyncLine objects that ranks them by the count SyncMappingKt.pointCount returns.
 */
package com.garmin.explore.sync.library.web;

import java.util.Comparator;

import comparison.ComparatorUtils;

// Orders lines by descending point count
public final class SyncLineComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // Arguments to this raw Comparator are cast, so a non-SyncLine element throws
        // ClassCastException.
        return ComparatorUtils.compareValues(SyncMappingKt.pointCount((SyncLine) obj2), SyncMappingKt.pointCount((SyncLine) obj));
    }
}
