/*
 * Tracks automatic base-map download conditions in one state flow and reacts by queueing or
 * offering the uninstalled base map. addListeners launches four collectors on the given scope.
 * Three of them write network state, the start option and a base-map-cancelled flag into state.
 * The fourth reads state and runs the download check on each distinct value it receives.
 * showInProgressMaps works separately: it rebuilds the offered list from packages recorded in the
 * database and resets and requeues them when the active-download fetch reports no data.
 */
package map.automatic

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import map.download.ExploreFetchAccessor
import map.download.ExploreMapDownloadManager
import map.models.InstalledStatus
import util.NetworkConnectionObserver
import util.updateValue

class MapAutomaticDownloadServiceHelper(
    private val networkConnectionObserver: NetworkConnectionObserver,
    private val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
    private val mapAutomaticDownloadSettingsRepository: MapAutomaticDownloadSettingsRepository,
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val mapActiveDownloadsProvider: ExploreFetchAccessor,
    private val coroutineScope: CoroutineScope,
) {

    /**
     * Holds the combined inputs; addStateListener reads isAutoDownloadPending and
     * isDownloadAllowed from it.
     */
    private val state = MutableStateFlow(MapAutomaticDownloadServiceState())

    fun addCanceledMapsListener() {
        coroutineScope.launch {
            mapAutomaticDownloadManager.getCanceledMapsIdsFlow().collect { mapPackageIds ->
                var wasBaseMapCancelled = false

                // Stops at the first base map found; ids whose lookup returns null are passed
                // over.
                for (id in mapPackageIds) {
                    val mapPackage = exploreMapDownloadManager.getPackageByIdSuspendable(id)
                    if (mapPackage?.type?.isBaseMap() == true) {
                        wasBaseMapCancelled = true
                        break
                    }
                }

                // The flag is only ever set to true here and never cleared, so a later batch
                // without a base map leaves it set; the check also avoids an emission when it is
                // already true.
                if (!state.value.wasBaseMapCancelled && wasBaseMapCancelled) {
                    state.updateValue { it.copy(wasBaseMapCancelled = true) }
                }
            }
        }
    }

    fun addListeners() {
        addNetworkConnectionStateListener()
        addMapAutomaticDownloadStartOptionListener()
        addCanceledMapsListener()
        // Collecting a StateFlow starts from its current value, so state written by the earlier
        // listeners before this one subscribes is still seen.
        addStateListener()
    }

    fun addMapAutomaticDownloadStartOptionListener() {
        coroutineScope.launch {
            mapAutomaticDownloadSettingsRepository.mapAutomaticDownloadStartOptionObservable.asFlow().collect {
                state.updateValue { state -> state.copy(mapAutomaticDownloadStartOption = it) }
            }
        }
    }

    fun addNetworkConnectionStateListener() {
        coroutineScope.launch {
            networkConnectionObserver.observeNetworkConnectionState().collect {
                state.updateValue { state -> state.copy(networkConnectionState = it) }
            }
        }
    }

    fun addStateListener() {
        coroutineScope.launch {
            state.collect { serviceState ->
                if (!serviceState.isAutoDownloadPending) return@collect
                val mapPackage =
                    exploreMapDownloadManager.getUninstalledBaseMapSuspendable() ?: return@collect

                // Queueing depends on isDownloadAllowed, but the package is offered on the
                // following call either way.
                if (serviceState.isDownloadAllowed) {
                    mapAutomaticDownloadManager.queueDownload(
                        listOf(mapPackage)
                    )
                }
                mapAutomaticDownloadManager.offer(setOf(mapPackage))
            }
        }
    }

    /**
     * Returns false only when the database holds no downloaded packages; otherwise it offers them
     * and returns true.
     */
    suspend fun showInProgressMaps(): Boolean {
        // Clear any displayed maps
        mapAutomaticDownloadManager.clearAllAndHideCard()

        var downloadedPackages = exploreMapDownloadManager.getDownloadedPackagesFromDb()
        if (downloadedPackages.isEmpty()) return false
        val hasData = mapActiveDownloadsProvider.fetchData()
        // With no fetched data, the packages are deleted and copies reset to NOT_INSTALLED with
        // each item at NONE and 0 downloaded. For example, two stored packages are both deleted,
        // reset, queued and then offered.
        if (!hasData) {
            exploreMapDownloadManager.deleteMapPackagesRegardlessOfInstalledStatus(
                downloadedPackages.map { it.id }
            )

            downloadedPackages = downloadedPackages.map {
                it.copy(
                    installedStatus = InstalledStatus.NOT_INSTALLED,
                    items = it.items?.map { item ->
                        item.copy(
                            status = MapDownloadStatus.NONE,
                            downloaded = 0,
                        )
                    }
                )
            }


            mapAutomaticDownloadManager.queueDownload(downloadedPackages)
        }
        mapAutomaticDownloadManager.offer(downloadedPackages.toSet())
        return true
    }
}
