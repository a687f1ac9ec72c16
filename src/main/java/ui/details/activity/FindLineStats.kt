/*
 * Picks the stats record for the fragment's uuid, read on each call, out of a uuid-keyed map,
 * turning a missing entry into an empty Optional.
 */
package ui.details.activity

import com.garmin.explore.cache.database.LinePointDerivedRecord
import java.util.Optional
import java.util.UUID

internal class FindLineStats(private val fragment: ActivityDetailsFragment) : (Map<UUID, LinePointDerivedRecord>) -> Optional<LinePointDerivedRecord> {
    override fun invoke(lineStatsMap: Map<UUID, LinePointDerivedRecord>): Optional<LinePointDerivedRecord> {
        val uuid = fragment.uuid
        return Optional.ofNullable(lineStatsMap[uuid])
    }
}
