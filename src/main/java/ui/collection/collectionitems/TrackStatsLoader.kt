/*
 * Fetches stats for the given track lines through the fragment's lineStatsManager, suspending the
 * caller.
 */
package ui.collection.collectionitems

import app.library.entity.LineEntity

internal suspend fun CollectionItemsFragment.loadTrackStats(trackEntities: List<LineEntity>) =
    lineStatsManager.getLineStats(trackEntities)
