/*
 * Maps each emitted package list to whether any package has an update available, emitting one
 * Boolean per upstream list; an empty list emits false.
 */
package map.download

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.models.DownloadPackage
import map.models.InstalledStatus

class ExploreMapDownloadManagerAreMapUpdatesAvailableFlow(
    private val upstream: Flow<List<DownloadPackage>>,
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect { packages ->
            val isUpdateAvailable =
                packages.any { it.installedStatus == InstalledStatus.UPDATE_AVAILABLE }

            collector.emit(isUpdateAvailable)
        }
    }
}
