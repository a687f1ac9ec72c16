package ui.details.activity

import java.util.Optional
import java.util.UUID

internal class FindLineStats(private val fragment: ActivityDetailsFragment) : (Map<UUID, *>) -> Optional<Any> {
    override fun invoke(lineStatsMap: Map<UUID, *>): Optional<Any> {
        val uuid = fragment.uuid
        // A missing key and a null value both give an empty Optional.
        return Optional.ofNullable(lineStatsMap[uuid])
    }
}
