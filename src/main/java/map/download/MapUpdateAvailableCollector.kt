/*
 * Receives each package list from an upstream flow and emits one Boolean downstream. The value is
 * true only when some package of the given map type has an update available.
 */
package map.download

import kotlinx.coroutines.flow.FlowCollector
import map.MapType
import map.models.DownloadPackage
import map.models.InstalledStatus

class MapUpdateAvailableCollector(
    private val collector: FlowCollector<Boolean>,
    private val mapType: MapType
) : FlowCollector<List<DownloadPackage>> {
    override suspend fun emit(value: List<DownloadPackage>) {
        val isUpdateAvailable = value.any {
            it.installedStatus == InstalledStatus.UPDATE_AVAILABLE &&
                    it.type == mapType
        }
        collector.emit(isUpdateAvailable)
    }
}
