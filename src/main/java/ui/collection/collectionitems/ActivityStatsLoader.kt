/*
 * Fetches stats for the given activity lines through the fragment's lineStatsManager, suspending
 * the caller.
 */
package ui.collection.collectionitems

import app.library.entity.LineEntity

internal suspend fun CollectionItemsFragment.loadActivityStats(activityEntities: List<LineEntity>) =
    lineStatsManager.getLineStats(activityEntities)
