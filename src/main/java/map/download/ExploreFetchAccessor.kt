package map.download

import download.events.ExploreFetch
import util.hasAnyDownloads

/**
 * includePaused defaults to true, so paused downloads count as existing ones.
 */
class ExploreFetchAccessor(private val exploreFetch: ExploreFetch) {
    suspend fun fetchData(includePaused: Boolean = true): Boolean {
        return exploreFetch.hasAnyDownloads(includePaused)
    }
}
