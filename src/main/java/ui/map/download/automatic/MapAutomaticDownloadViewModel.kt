/*
 * Merges the automatic-download manager's state with the installed, in-progress and map-type-name
 * streams into one screen state, then splits it into header and list LiveData. Each emission
 * rebuilds (package, selected) pairs, derives an overall percentage from two byte sums and maps
 * packages to display items. cancelDownload and startDownload only forward to the manager; their
 * effect comes back through stateFlow.
 */
package ui.map.download.automatic

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import map.MapType
import map.automatic.AutomaticDownloadManagerState
import map.automatic.MapAutomaticDownloadError
import map.automatic.MapAutomaticDownloadManager
import map.download.ExploreMapDownloadManager
import map.models.DownloadPackage
import map.models.InstalledStatus
import util.pairWithPreviousOrNull

class MapAutomaticDownloadViewModel(
    exploreMapDownloadManager: ExploreMapDownloadManager,
    private val manager: MapAutomaticDownloadManager
) : ViewModel() {
    private val progress = MutableLiveData<MapAutomaticDownloadHeaderState>()
    private val packages = MutableLiveData<MapAutomaticDownloadItemsUpdate>()
    /**
     * combine emits nothing until each of the four sources has emitted once, then re-emits
     * whenever any of them changes.
     */
    private val mapDownloadState = combine(
        manager.stateFlow,
        exploreMapDownloadManager.getInstalledPackageIdVersionPairs().asFlow(),
        exploreMapDownloadManager.getInProgressPackages().asFlow(),
        exploreMapDownloadManager.getMapTypeNames().asFlow()
    ) { state, installedPackages, progressPackages, mapTypeNames ->
        val availableMaps = state.availableMaps
        val queuedPackages = state.queuedPackages
        val cancelledMaps = state.cancelledMaps
        val installedMapPackages = state.installedMapPackages
        val error = state.error

        // If two in-progress packages share an id, associateBy keeps the last one.
        val inProgressById = progressPackages.associateBy { it.id }

        val packageStates = buildPackageStates(
            availableMaps,
            installedPackages,
            inProgressById,
            cancelledMaps,
            queuedPackages
        )

        val isAnyDownloads = packageStates.any { (pkg, isSelected) -> isSelected && pkg.isAnyItemReady }
        val totalBytes = estimateBytes(packageStates, installedMapPackages)
        // The zero guard covers the case with nothing selected and nothing installed. Example: one
        // selected downloading package with downloadBytes 200 and storageBytes 50, plus an
        // installed package of 100, gives (50 + 100) / (200 + 100) * 100 = 50.
        val overallProgress = if (totalBytes == 0L) 0f else (estimateTotalBytes(packageStates, installedMapPackages).toFloat() / totalBytes) * 100
        val items = toDownloadItems(packageStates, mapTypeNames)

        MapAutomaticDownloadFragmentState(items, isAnyDownloads, overallProgress, error)
    }

    init {
        viewModelScope.launch {
            // Pairs without a current state are dropped. prev can still be null, which the safe
            // calls below handle.
            mapDownloadState.pairWithPreviousOrNull().mapNotNull { (prev, cur) ->
                if (cur != null) {
                    prev to cur
                } else {
                    null
                }
            }.collect { (prev, cur) ->
                progress.value = MapAutomaticDownloadHeaderState(
                    isDownloading = cur.isDownloading,
                    overallProgress = cur.overallProgress,
                    error = cur.error,
                    numOfAvailableMaps = cur.items.size
                )
                // The elvis binds tighter than the comparison. With no previous state, the size is
                // compared against 0, so any non-empty first list asks to scroll.
                packages.value = MapAutomaticDownloadItemsUpdate(
                    items = cur.items,
                    shouldScrollToTop = cur.items.size > prev?.items?.size ?: 0
                )
            }
        }
    }

    fun cancelDownload(id: String) {
        viewModelScope.launch {
            manager.cancelDownload(id)
        }
    }

    fun startDownload(id: String) {
        viewModelScope.launch {
            manager.queueDownloadById(id)
        }
    }

    fun getProgress(): LiveData<MapAutomaticDownloadHeaderState> = progress

    fun getPackages(): LiveData<MapAutomaticDownloadItemsUpdate> = packages

    private fun estimateTotalBytes(
        items: List<Pair<DownloadPackage, Boolean>>,
        installedMapPackages: Set<DownloadPackage>
    ): Long {
        // Downloading is checked before installed, so a package that is both counts only its bytes
        // on disk. Selected packages that have not started count nothing yet.
        val selectedTotal = items.mapNotNull { (info, isSelected) ->
            when {
                !isSelected -> null
                info.isAnyItemDownloading -> info.storageBytes
                info.isAlreadyInstalled -> info.downloadBytes
                else -> null
            }
        }.sum()

        // Installed packages add their full size to both this numerator and the estimateBytes
        // denominator, which pulls the percentage up.
        val availableTotal = installedMapPackages.map { it.downloadBytes }.sum()

        return selectedTotal + availableTotal
    }

    private fun toDownloadItems(
        packageStates: List<Pair<DownloadPackage, Boolean>>,
        mapTypeNames: Map<MapType, String>
    ): List<MapDownloadItemInfo> {
        return packageStates.mapNotNull { (pkg, isSelected) ->
            val mapType = mapTypeNames[pkg.type] ?: return@mapNotNull null
            val progressValue = when {
                // Otherwise the percentage is stored over download size, truncated. For example,
                // 30 of 120 bytes gives 25.
                pkg.areAllItemsReady -> 100L
                else -> ((pkg.storageBytes.toDouble() / pkg.downloadBytes.toDouble()) * 100).toLong()
            }
            MapDownloadItemInfo(
                id = pkg.id,
                mapTypeName = mapType,
                name = if (!MapType.baseTypes.contains(pkg.type)) pkg.name else null,
                size = pkg.downloadBytes,
                progress = progressValue,
                isDownloadStarted = isSelected
            )
        }
    }

    private fun buildPackageStates(
        availableMaps: Set<DownloadPackage>,
        installedPackages: List<Pair<String, Int>>,
        progressPackagesById: Map<String, DownloadPackage>,
        cancelledMaps: Set<String>,
        queuedPackages: Set<String>
    ): List<Pair<DownloadPackage, Boolean>> {
        return availableMaps.map { pkg ->
            val isDownloading = pkg.isAnyItemDownloading
            val isInstalled = pkg.isAlreadyInstalled
            // Only an exact id and version match counts as installed. Another installed version of
            // the same id yields NOT_INSTALLED.
            val installedStatus = if (installedPackages.contains(pkg.id to pkg.version)) {
                InstalledStatus.ALREADY_INSTALLED
            } else {
                InstalledStatus.NOT_INSTALLED
            }
            // Items from the in-progress stream replace the available package's items, so download
            // flags reflect live progress.
            val inProgressItems = progressPackagesById[pkg.id]?.items ?: pkg.items
            val packageWithStatus = pkg.copy(installedStatus = installedStatus, items = inProgressItems)
            val isQueued = queuedPackages.contains(pkg.id)
            val isNotCancelled = !cancelledMaps.contains(pkg.id)
            // Cancellation overrides everything. Otherwise the package is selected if it is
            // queued, or if it is downloading or installed in either the original or the updated
            // copy.
            val isPackageSelected =
                isNotCancelled && (isQueued || packageWithStatus.isAnyItemDownloading || packageWithStatus.isAlreadyInstalled
                    || isDownloading || isInstalled)

            packageWithStatus to isPackageSelected
        }
    }

    private fun estimateBytes(
        list: List<Pair<DownloadPackage, Boolean>>,
        installedMapPackages: Set<DownloadPackage>
    ): Long {
        // Denominator of the overall percentage: full download size of each selected package plus
        // every installed package.
        return list.filter { (_, isSelected) -> isSelected }.map { (pkg, _) -> pkg.downloadBytes }
            .sum() + installedMapPackages.map { it.downloadBytes }.sum()
    }
}
