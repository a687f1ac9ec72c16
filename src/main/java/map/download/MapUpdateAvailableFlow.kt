/*
 * Turns a flow of package lists into update flags for one map type; each upstream list yields
 * exactly one flag.
 */
package map.download

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.MapType
import map.models.DownloadPackage

class MapUpdateAvailableFlow(
    private val upstream: Flow<List<DownloadPackage>>,
    private val mapType: MapType
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(MapUpdateAvailableCollector(collector, mapType))
    }
}
