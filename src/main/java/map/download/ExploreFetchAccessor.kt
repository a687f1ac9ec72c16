/*
 * Wraps a Fetch download client and reports whether it holds any downloads, passing through
 * whether paused ones count.
 */
package map.download

import com.tonyodev.fetch2.Fetch
import util.hasAnyDownloads

class ExploreFetchAccessor(private val exploreFetch: Fetch) {
    suspend fun fetchData(includePaused: Boolean = true): Boolean {
        return exploreFetch.hasAnyDownloads(includePaused)
    }
}
