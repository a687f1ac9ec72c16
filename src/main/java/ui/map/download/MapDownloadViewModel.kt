package ui.map.download

import android.app.Application
import android.util.Log

import androidx.lifecycle.AndroidViewModel

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import map.MapType
import map.download.ExploreMapDownloadManager
import map.models.DownloadPackage

import sf.t_2
import sf.x_2

import ui.map.MapSettingsRepository

import util.NetworkConnectionObserver

class MapDownloadViewModel(
    private val app: Application,
    private val mapSettingsRepository: MapSettingsRepository,
    private val downloadManager: ExploreMapDownloadManager,
    private val networkConnectionObserver: NetworkConnectionObserver,
) : AndroidViewModel(app) {

    private var items: List<MapDownloadTypeGroup> = emptyList()
    private var disposables = wf.a_2()

    /**
     * BehaviorRelay hands its latest state to each new subscriber. PublishRelay does not, so an
     * effect sent while nothing is subscribed is lost.
     */
    private val stateRelay = BehaviorRelay.createDefault(MapDownloadViewState())
    val stateObservable: t_2<MapDownloadViewState> = stateRelay.hide()
    private val viewEffectRelay = PublishRelay.create<MapDownloadViewEffect>()
    val viewEffectObservable: t_2<MapDownloadViewEffect> = viewEffectRelay.hide()
    private val inputRelay = PublishRelay.create<MapDownloadEvent>()
    init {
        val viewChanges = inputRelay
            .R { event -> Log.d("MapDownloadViewModel", "Event: $event") }
            .v(eventToResult())
            .R { result -> Log.d("MapDownloadViewModel", "Result: $result") }
            .L0()

        disposables.e(
            viewChanges
                .v(resultToViewState())
                .subscribe(stateRelay)
        )

        disposables.e(
            viewChanges
                .v(resultToViewEffect())
                .subscribe(viewEffectRelay)
        )

        disposables.e(viewChanges.P1())

        disposables.e(
            handleShowHuntMapDataWarning()
        )
    }

    private fun eventToResult() = x_2<MapDownloadEvent, MapDownloadResult> { upstream ->
        upstream.M0 { shared ->
            t_2.A0<MapDownloadResult>(
                shared.X { it is MapDownloadEvent.LoadPackages }
                    .v0 { it as MapDownloadEvent.LoadPackages }.v(onLoadPackages()),
                shared.X { it is MapDownloadEvent.ZoomForType }
                    .v0 { it as MapDownloadEvent.ZoomForType }.v(onZoomForType()),
                shared.X { it is MapDownloadEvent.DownloadMapPackage }
                    .v0 { it as MapDownloadEvent.DownloadMapPackage }.v(onDownloadMapPackage()),
                shared.X { it is MapDownloadEvent.CancelDownloadOfPackage }
                    .v0 { it as MapDownloadEvent.CancelDownloadOfPackage }.v(onCancelDownloadOfPackage()),
                shared.X { it is MapDownloadEvent.CancelDownloadOfType }
                    .v0 { it as MapDownloadEvent.CancelDownloadOfType }.v(onCancelDownloadOfType()),
                shared.X { it is MapDownloadEvent.DownloadMapType }
                    .v0 { it as MapDownloadEvent.DownloadMapType }.v(onDownloadMapType()),
                shared.X { it is MapDownloadEvent.LoadProgressPackages }
                    .v0 { it as MapDownloadEvent.LoadProgressPackages }.v(onLoadProgressPackages()),
                shared.X { it is MapDownloadEvent.SelectRegion }
                    .v0 { it as MapDownloadEvent.SelectRegion }.v(onSelectRegion()),
                shared.X { it is MapDownloadEvent.SelectType }
                    .v0 { it as MapDownloadEvent.SelectType }.v(onSelectType()),
                shared.X { it is MapDownloadEvent.SelectWaypoint }
                    .v0 { it as MapDownloadEvent.SelectWaypoint }.v(onSelectWaypoint()),
                shared.X { it is MapDownloadEvent.OpenMapHelp }
                    .v0 { it as MapDownloadEvent.OpenMapHelp }.v(onOpenMapHelp()),
                shared.X { it is MapDownloadEvent.ToggleList }
                    .v0 { it as MapDownloadEvent.ToggleList }.v(onToggleList()),
                shared.X { it is MapDownloadEvent.ToggleProgressLayout }
                    .v0 { it as MapDownloadEvent.ToggleProgressLayout }.v(onToggleProgressLayout()),
                shared.X { it is MapDownloadEvent.SetupForAutomaticDownload }
                    .v0 { it as MapDownloadEvent.SetupForAutomaticDownload }.v(onSetupForAutomaticDownload()),
                shared.X { it is MapDownloadEvent.BackPress }
                    .v0 { it as MapDownloadEvent.BackPress }.v(onBackPress()),
            )
        }
    }

    private fun resultToViewState() = x_2<MapDownloadResult, MapDownloadViewState> { upstream ->
        val initialState = stateRelay.value ?: MapDownloadViewState()
        upstream.U0(initialState) { state, result -> state.reduce(result) }.distinctUntilChanged()
    }

    /**
     * Only ViewEffect results become effects; all other results change state only.
     */
    private fun resultToViewEffect() = x_2<MapDownloadResult, MapDownloadViewEffect> { upstream ->
        upstream
            .X { result -> result is MapDownloadResult.ViewEffect }
            .v0 { result -> (result as MapDownloadResult.ViewEffect).viewEffect }
    }

    /**
     * Events from all given sources feed the one input relay; an error only prints its stack
     * trace.
     */
    fun processInputs(vararg eventSources: t_2<MapDownloadEvent>) = t_2.A0(*eventSources)
        .subscribe(inputRelay::accept) { it.printStackTrace() }

    /**
     * The warning is shown at most once, since the flag is stored in the repository before the
     * effect is sent. It fires only when some package has a GMU package.
     */
    private fun handleShowHuntMapDataWarning() = getAreGmusPackagesInProgressObservable()
        .subscribe { areGmuPackagesInProgress ->
            if (areGmuPackagesInProgress && !mapSettingsRepository.huntMapDataWarningShown) {
                mapSettingsRepository.huntMapDataWarningShown = true
                viewEffectRelay.accept(MapDownloadViewEffect.ShowHuntMapDataWarning)
            }
        }

    private fun getAreGmusPackagesInProgressObservable(): t_2<Boolean> {
        // Only changes of the flag are passed on, so identical package updates do not recheck the
        // warning.
        return downloadManager.observePackages().v0 { packages ->
            packages.any { downloadPackage -> downloadPackage.hasGmuPackage() }
        }.distinctUntilChanged()
    }

    private fun toMapDownloadTypeGroups(
        packages: List<DownloadPackage>,
        typeNames: Map<MapType, String>,
    ): List<MapDownloadTypeGroup> {
        // Sorting by id before groupBy orders groups by their lowest id and packages by id inside
        // each group. For example, ids 3(A), 1(B), 2(A) give B:[1] and then A:[2, 3].
        val packagesByType = packages.sortedBy { it.id }.groupBy { it.mapType }
        return packagesByType.keys.map { type ->
            val typePackages = packagesByType[type] ?: emptyList()
            // Types without a display name fall back to the enum name.
            val typeName = typeNames[type] ?: type.name
            // Only packages still in DOWNLOAD add to the size. For example, 100 in DOWNLOAD plus
            // 50 in COMPLETE gives 100.
            val downloadSize = typePackages
                .filter { it.toMapDownloadItemState() == MapDownloadItemState.DOWNLOAD }
                .map { it.size }
                .sum()
            val typeState = typePackages.toMapDownloadItemState()
            // Outside IN_PROGRESS and PAUSED, the first value is the count of packages still to
            // download and total is the size of all packages. For example, sizes 10, 20 and 30
            // with two in DOWNLOAD give (2, total 60).
            val typeProgress = if (typeState != MapDownloadItemState.IN_PROGRESS && typeState != MapDownloadItemState.PAUSED) {
                DownloadProgress(
                    typePackages.count { it.toMapDownloadItemState() == MapDownloadItemState.DOWNLOAD }.toLong(),
                    total = typePackages.map { it.size }.sum(),
                )
            } else {
                // Only packages flagged isInProgress count here.
                typePackages.toTypeDownloadProgress()
            }
            val typeItem = MapDownloadListItemType(type, typeName, downloadSize, typeState, typeProgress, false)
            val isSinglePackageType = MapType.singlePackageTypes.contains(type)
            // CDOQQ packages can never be selected.
            val isSelectable = type != MapType.CDOQQ
            val packageItems = typePackages.map { downloadPackage ->
                MapDownloadListItemPackage(
                    downloadPackage.id,
                    if (isSinglePackageType) typeName else downloadPackage.name,
                    downloadPackage.size,
                    downloadPackage.toMapDownloadItemState(),
                    DownloadProgress(downloadPackage.downloadedSize, downloadPackage.size),
                    isSelectable,
                    isSinglePackageType,
                )
            }
            MapDownloadTypeGroup(typeItem, packageItems)
        }
    }

    // First available map type in order of preference, OSM16 if none is available
    private fun getDefaultMapType(): MapType {
        val mapTypes = items.map { it.typeItem.mapType }
        return when {
            mapTypes.any { it == MapType.OSM16 } -> MapType.OSM16
            mapTypes.any { it == MapType.TPFIND } -> MapType.TPFIND
            mapTypes.any { it == MapType.HERE } -> MapType.HERE
            mapTypes.any { it == MapType.NAV } -> MapType.NAV
            else -> MapType.OSM16
        }
    }

    /**
     * The order matters: a null or empty zoomLevels gives NEED_ZOOM even when the package is
     * complete, paused or in progress.
     */
    private fun DownloadPackage.toMapDownloadItemState(): MapDownloadItemState {
        return when {
            zoomLevels.isNullOrEmpty() -> MapDownloadItemState.NEED_ZOOM
            isComplete -> MapDownloadItemState.COMPLETE
            isPaused -> MapDownloadItemState.PAUSED
            isInProgress -> MapDownloadItemState.IN_PROGRESS
            else -> MapDownloadItemState.DOWNLOAD
        }
    }

    /**
     * Sums only isInProgress packages. For example, 40/100 and 10/50 give count 2, downloaded 50,
     * total 150. No such packages give (0, 0, 0).
     */
    private fun List<DownloadPackage>.toTypeDownloadProgress(): DownloadProgress {
        val progresses = filter { it.isInProgress }
            .map { DownloadProgress(it.downloadedSize, it.size) }
        var count = 0L
        var downloaded = 0L
        var total = 0L
        for (progress in progresses) {
            downloaded += progress.downloaded
            total += progress.total
            count += 1L
        }
        return DownloadProgress(count, downloaded, total)
    }

    /**
     * With no packages the state is NONE, and a single package keeps its own state. Otherwise the
     * priority is PAUSED, then DOWNLOAD, then IN_PROGRESS, and anything else counts as COMPLETE.
     */
    private fun List<DownloadPackage>.toMapDownloadItemState() = when {
        isEmpty() -> MapDownloadItemState.NONE
        size == 1 -> first().toMapDownloadItemState()
        any { it.toMapDownloadItemState() == MapDownloadItemState.PAUSED } -> MapDownloadItemState.PAUSED
        any { it.toMapDownloadItemState() == MapDownloadItemState.DOWNLOAD } -> MapDownloadItemState.DOWNLOAD
        any { it.toMapDownloadItemState() == MapDownloadItemState.IN_PROGRESS } -> MapDownloadItemState.IN_PROGRESS
        else -> MapDownloadItemState.COMPLETE
    }

    private fun toListItems(
        typeGroups: List<MapDownloadTypeGroup>,
        listState: MapDownloadListState = MapDownloadListState.ExpandedTypeView,
        selectedType: MapType? = null,
        hideFooter: Boolean = true,
    ): List<MapDownloadListItem> {
        // In the expanded view, or with no selected type, every group is kept. Otherwise only the
        // selected type and the single-package types remain.
        val listItems = typeGroups
            .filter { group ->
                listState == MapDownloadListState.ExpandedTypeView || selectedType == null ||
                    group.typeItem.mapType == selectedType ||
                    MapType.singlePackageTypes.contains(group.typeItem.mapType)
            }
            .flatMap { group ->
                when {
                    // Single-package types show their package rows and no header row.
                    MapType.singlePackageTypes.contains(group.typeItem.mapType) -> group.packageItems
                    // A type that needs zoom levels shows only its header, whatever the list
                    // state.
                    group.typeItem.state == MapDownloadItemState.NEED_ZOOM -> listOf<MapDownloadListItem>(group.typeItem)
                    listState == MapDownloadListState.ExpandedTypeView -> listOf<MapDownloadListItem>(group.typeItem)
                    else -> listOf<MapDownloadListItem>(group.typeItem) + if (group.typeItem.mapType == MapType.CDOQQ) {
                        group.packageItems.map { it.copy(isSelectable = false) }
                    } else {
                        group.packageItems
                    }
                }
            }
            .map { item ->
                if (item is MapDownloadListItemType) {
                    // Headers are expanded only in the expanded view and only when zoom levels are
                    // set.
                    item.copy(
                        isExpanded = listState == MapDownloadListState.ExpandedTypeView &&
                            item.state != MapDownloadItemState.NEED_ZOOM
                    )
                } else {
                    item
                }
            }
        return when (listState) {
            MapDownloadListState.ExpandedTypeView, MapDownloadListState.SingleTypeView -> {
                // The footer is dropped for an empty list or when a NAV header is present. Since
                // hideFooter defaults to true, it only appears when a caller passes false.
                var footer: MapDownloadListItemFooter? =
                    MapDownloadListItemFooter(listState == MapDownloadListState.ExpandedTypeView)
                if (listItems.isEmpty()) {
                    footer = null
                }
                // No footer when navigation maps are listed
                if (listItems.any { it is MapDownloadListItemType && it.mapType == MapType.NAV }) {
                    footer = null
                }
                listItems + listOfNotNull(if (!hideFooter) footer else null)
            }
            // These views never get a footer.
            MapDownloadListState.PackageView,
            MapDownloadListState.ProgressView,
            MapDownloadListState.UpdatesView -> listItems
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposables.a()
    }

    private fun onCancelDownloadOfPackage() =
        x_2<MapDownloadEvent.CancelDownloadOfPackage, MapDownloadResult> { upstream ->
            upstream.E0(gg.a_2.c())
                .o1 { event -> downloadManager.cancelPackageDownload(event.packageId) }
        }

    private fun onCancelDownloadOfType() =
        x_2<MapDownloadEvent.CancelDownloadOfType, MapDownloadResult> { upstream ->
            upstream.E0(gg.a_2.c())
                .v0 { event ->
                    downloadManager.cancelTypeDownload(event.mapType)
                    // The cancel call has returned before the result is emitted.
                    MapDownloadResult.TypeDownloadCancelled(event.mapType)
                }
        }

    private fun onDownloadMapPackage() =
        x_2<MapDownloadEvent.DownloadMapPackage, MapDownloadResult> { upstream ->
            upstream.E0(gg.a_2.c())
                .o1 { event -> networkConnectionObserver.onConnected(event) }
                .o1 { event -> downloadManager.downloadPackage(event.packageId) }
        }

    private fun onDownloadMapType() =
        x_2<MapDownloadEvent.DownloadMapType, MapDownloadResult> { upstream ->
            upstream.E0(gg.a_2.c())
                .o1 { event -> networkConnectionObserver.onConnected(event) }
                .o1 { event -> downloadManager.downloadType(event.mapType) }
        }

    private fun onLoadPackages() =
        x_2<MapDownloadEvent.LoadPackages, MapDownloadResult> { upstream ->
            upstream.l1 {
                // Each emitted package list replaces items before getDefaultMapType runs, so the
                // default type is picked from the new list. ToggleList and getDefaultMapType read
                // this field, so they see an empty list until packages first load.
                downloadManager.observePackages().v0 { packages ->
                    items = toMapDownloadTypeGroups(packages, MapType.getDisplayNames(app))
                    MapDownloadResult.PackagesLoaded(toListItems(items), getDefaultMapType())
                }
            }
        }

    private fun onLoadProgressPackages() =
        x_2<MapDownloadEvent.LoadProgressPackages, MapDownloadResult> { upstream ->
            upstream.l1 {
                downloadManager.observePackages().v0 { packages ->
                    MapDownloadResult.ProgressPackagesLoaded(
                        toMapDownloadTypeGroups(packages.filter { it.isInProgress }, MapType.getDisplayNames(app))
                    )
                }
            }
        }

    private fun onToggleList() =
        x_2<MapDownloadEvent.ToggleList, MapDownloadResult> { upstream ->
            upstream.v0 { event ->
                MapDownloadResult.ListToggled(
                    event.listState,
                    toListItems(items, event.listState, event.mapType, event.hideFooter),
                )
            }
        }

    private fun onZoomForType() =
        x_2<MapDownloadEvent.ZoomForType, MapDownloadResult> { upstream ->
            upstream.v0 { event -> MapDownloadResult.ZoomForType(event.mapType) }
        }

    private fun onSelectRegion() =
        x_2<MapDownloadEvent.SelectRegion, MapDownloadResult> { upstream ->
            upstream.v0 { event -> MapDownloadResult.SelectRegion(event.region) }
        }

    private fun onSelectType() =
        x_2<MapDownloadEvent.SelectType, MapDownloadResult> { upstream ->
            upstream.v0 { event -> MapDownloadResult.SelectType(event.mapType) }
        }

    private fun onSelectWaypoint() =
        x_2<MapDownloadEvent.SelectWaypoint, MapDownloadResult> { upstream ->
            upstream.v0 { event -> MapDownloadResult.SelectWaypoint(event.waypoint) }
        }

    private fun onOpenMapHelp() =
        x_2<MapDownloadEvent.OpenMapHelp, MapDownloadResult> { upstream ->
            upstream.v0 { MapDownloadResult.OpenMapHelp }
        }

    private fun onToggleProgressLayout() =
        x_2<MapDownloadEvent.ToggleProgressLayout, MapDownloadResult> { upstream ->
            upstream.v0 { MapDownloadResult.ToggleProgressLayout }
        }

    private fun onSetupForAutomaticDownload() =
        x_2<MapDownloadEvent.SetupForAutomaticDownload, MapDownloadResult.SetupForAutomaticDownload> { upstream ->
            upstream.v0 { event -> MapDownloadResult.SetupForAutomaticDownload(event.mapType) }
        }

    private fun onBackPress() =
        x_2<MapDownloadEvent.BackPress, MapDownloadResult> { upstream ->
            upstream.v0 { MapDownloadResult.BackPress }
        }
}
