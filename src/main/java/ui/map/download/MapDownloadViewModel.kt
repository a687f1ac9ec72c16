/*
 * Runs a one-way loop for the map download screen. Events from processInputs go into one input
 * relay, EventToResultMapper turns them into results, and each result is both reduced into view
 * state and, when effectable, mapped to a one-shot effect. State sits in a BehaviorRelay seeded
 * with a default MapDownloadViewState, so new subscribers get the latest state. Effects go through
 * a PublishRelay, so only subscribers present at that moment receive them. Besides the loop, the
 * class keeps the last package list and type names and builds the flat list of type headers,
 * package rows and an optional footer; groupPackagesFor must run before filterItemsFor, or headers
 * fall back to enum names.
 */
package ui.map.download

import android.app.Application
import android.os.Parcelable

import androidx.lifecycle.ViewModel

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import map.MapType
import map.models.DownloadPackage
import map.download.ExploreMapDownloadManager

import ui.map.MapSettingsRepository

import util.NetworkConnectionObserver

class MapDownloadViewModel(
    val application: Application,
    private val mapSettingsRepository: MapSettingsRepository,
    val downloadManager: ExploreMapDownloadManager,
    val networkObserver: NetworkConnectionObserver,
) : ViewModel() {

    /**
     * Replaced by setItems and read only by getDefaultMapType, so while it is empty the default
     * type is OSM16.
     */
    private var items: List<DownloadPackage> = emptyList()
    /**
     * Overwritten on every groupPackagesFor call and read by filterItemsFor, even for a different
     * package list than the one grouped.
     */
    private var typeNames: Map<MapType, String> = emptyMap()
    /**
     * Holds the two subscriptions made in init; Disposables returned by processInputs are not
     * added here and stay with the caller.
     */
    private var disposables = CompositeDisposable()

    /**
     * The default seed lets init read value!! as the scan seed without a null check.
     */
    val stateRelay: BehaviorRelay<MapDownloadViewState> = BehaviorRelay.createDefault(MapDownloadViewState())
    val stateObservable: Observable<MapDownloadViewState> = stateRelay.hide()
    private val viewEffectRelay = PublishRelay.create<MapDownloadEffect>()
    val viewEffectObservable: Observable<MapDownloadEffect> = viewEffectRelay.hide()
    /**
     * Events reach this relay only through processInputs; init subscribes to it in the
     * constructor, before any caller can push.
     */
    private val inputRelay = PublishRelay.create<MapDownloadEvent>()

    /**
     * switchMap drops the previous load's stream when a new LoadPackagesEvent arrives, so only the
     * latest request emits results; the retry transformer below works the same way.
     */
    val loadPackagesTransformer = transformer<MapDownloadEvent.LoadPackagesEvent> { it.switchMap<MapDownloadListResult> { event -> LoadPackagesFunction(this).invoke(event) } }
    val loadProgressTransformer = transformer<MapDownloadEvent.RetryEvent> { it.switchMap<MapDownloadListResult> { event -> LoadProgressPackagesFunction(this).invoke(event) } }
    /**
     * First resolves the connection inputs for the event, then starts the download with them;
     * flatMapSingle runs events concurrently, so results may arrive out of event order.
     */
    val downloadTypeTransformer = transformer<MapDownloadEvent.DownloadMapTypeEvent> {
        it.flatMapSingle { event -> DownloadMapTypeConnectionMapper(this).invoke(event) }
            .flatMapSingle<MapDownloadListResult> { inputs -> DownloadMapTypeMapper(this).invoke(inputs) }
    }
    val downloadPackageTransformer = transformer<MapDownloadEvent.DownloadMapPackageEvent> {
        it.flatMapSingle { event -> DownloadMapPackageConnectionMapper(this).invoke(event) }
            .flatMapSingle<MapDownloadListResult> { inputs -> DownloadPackageOnConnectedMapper(this).invoke(inputs) }
    }
    /**
     * Cancelling a type maps synchronously, while cancelling a package goes through a Single and
     * can finish later.
     */
    val cancelDownloadOfTypeTransformer = transformer<MapDownloadEvent.CancelDownloadOfTypeEvent> { it.map<MapDownloadListResult> { event -> CancelDownloadOfTypeMapper(this).invoke(event) } }
    val cancelDownloadOfPackageTransformer = transformer<MapDownloadEvent.CancelDownloadOfPackageEvent> { it.flatMapSingle<MapDownloadListResult> { event -> CancelDownloadOfPackageMapper(this).invoke(event) } }
    /**
     * From here on, each mapper is a plain function reference that is given no access to this view
     * model.
     */
    val selectTypeTransformer = transformer<MapDownloadEvent.SelectTypeEvent> { it.map<MapDownloadListResult>(SelectTypeResultMapper::invoke) }
    val zoomTypeTransformer = transformer<MapDownloadEvent.ShowAllTypesEvent> { it.map<MapDownloadListResult>(ZoomForTypeMapper::invoke) }
    val toggleListTransformer = transformer<MapDownloadEvent.DismissEvent> { it.map<MapDownloadListResult> { event -> ToggleListMapper(this).invoke(event) } }
    val toggleProgressTransformer = transformer<MapDownloadEvent.ToggleProgressLayoutEvent> { it.map<MapDownloadListResult>(ToggleProgressLayoutMapper::invoke) }
    val selectRegionTransformer = transformer<MapDownloadEvent.StartDownloadEvent> { it.map<MapDownloadListResult>(RegionResultMapper::invoke) }
    val selectWaypointTransformer = transformer<MapDownloadEvent.CollapseAllEvent> { it.map<MapDownloadListResult>(WaypointResultMapper::invoke) }
    val openMapHelpTransformer = transformer<MapDownloadEvent.ClearSearchEvent> { it.map<MapDownloadListResult>(HelpResultMapper::invoke) }
    val backPressTransformer = transformer<MapDownloadEvent.BackEvent> { it.map<MapDownloadListResult>(BackPressDismissMapper::invoke) }
    val setupAutomaticTransformer = transformer<MapDownloadEvent.RefreshEvent> { it.map<MapDownloadListResult>(AutomaticSetupResultMapper::invoke) }

    init {
        // share lets the state and effect subscriptions read one upstream subscription, so the
        // mapper and the result consumer run once per result instead of twice.
        val viewChanges = inputRelay
            .compose<MapDownloadListResult> { events -> EventToResultMapper(this).invoke(events) }
            .doOnNext(MapDownloadListResultConsumer::invoke)
            .share()

        val reducer = ResultToViewStateReducer(this)
        disposables.add(
            viewChanges
                .scan(stateRelay.value!!) { state, result -> reducer(state, result) }
                .distinctUntilChanged()
                .subscribe(stateRelay)
        )

        // Only effectable results become effects; all other results change state only.
        disposables.add(
            viewChanges
                .filter(IsEffectablePredicate::invoke)
                .map(ToViewEffectMapper::invoke)
                .subscribe(viewEffectRelay)
        )
    }

    /**
     * Wraps a lambda as an ObservableTransformer typed by one event subclass, fixing the output to
     * MapDownloadListResult.
     */
    private fun <E : MapDownloadEvent> transformer(apply: (Observable<E>) -> Observable<MapDownloadListResult>) =
        ObservableTransformer<E, MapDownloadListResult> { upstream -> apply(upstream) }

    /**
     * Events from all given sources feed the one input relay; an error is only logged.
     */
    fun processInputs(vararg eventSources: Observable<out MapDownloadEvent>): Disposable = Observable.mergeArray(*eventSources)
        .subscribe(inputRelay::accept, ProcessInputsErrorHandler::invoke)

    fun setItems(packages: List<DownloadPackage>) {
        items = packages
    }

    fun itemsOf(): List<DownloadPackage> = items

    fun currentMapTypeOf(): MapType = getDefaultMapType()

    /**
     * Keeps the type names for the type rows and orders the packages as the list shows them.
     */
    fun groupPackagesFor(packages: List<DownloadPackage>, mapTypeNames: Map<MapType, String>): List<DownloadPackage> {
        // Side effect: the names stored here are used by every later filterItemsFor call.
        typeNames = mapTypeNames
        // Sorting by id before groupBy orders groups by their lowest id and packages by id inside
        // each group.
        return packages.sortedBy { it.id }.groupBy { it.type }.values.flatten()
    }

    /**
     * Passes a null type, so no group is filtered out by type; the footer is hidden only for
     * automatic downloads.
     */
    fun listItemsFor(
        packages: List<DownloadPackage>,
        listState: MapDownloadListState,
        isForAutomaticDownload: Boolean = false,
    ): List<Parcelable> = filterItemsFor(packages, listState, null, isForAutomaticDownload)

    /**
     * Unlike toListItems' own default of hiding the footer, here the footer shows unless
     * isForAutomaticDownload is true.
     */
    fun filterItemsFor(
        packages: List<DownloadPackage>,
        listState: MapDownloadListState,
        mapType: MapType?,
        isForAutomaticDownload: Boolean,
    ): List<Parcelable> = toListItems(
        toMapDownloadTypeAndPackagess(packages, typeNames), listState, mapType, hideFooter = isForAutomaticDownload
    )

    private fun toMapDownloadTypeAndPackagess(
        packages: List<DownloadPackage>,
        typeNames: Map<MapType, String>,
    ): List<MapDownloadTypeAndPackages> {
        // Sorting before grouping orders types by their lowest id; for example, ids 3 HERE, 1 NAV,
        // 2 HERE give NAV [1] and then HERE [2, 3].
        val packagesByType = packages.sortedBy { it.id }.groupBy { it.type }
        return packagesByType.keys.map { type ->
            val typePackages = packagesByType[type] ?: emptyList()
            val typeName = typeNames[type] ?: type.name
            // Only packages still in DOWNLOAD state add bytes; installed, paused, in-progress and
            // NEED_ZOOM packages add nothing.
            val downloadSize = typePackages
                .filter { it.toMapDownloadItemState() == MapDownloadItemState.DOWNLOAD }
                .sumOf { it.downloadBytes }
            val typeState = typePackages.toMapDownloadItemState()
            // A type that is not under way gets the count of packages left to download and the
            // download bytes of all its packages; a paused or running type gets summed progress of
            // its running packages.
            val typeProgress = if (typeState != MapDownloadItemState.IN_PROGRESS && typeState != MapDownloadItemState.PAUSED) {
                DownloadProgress(
                    typePackages.count { it.toMapDownloadItemState() == MapDownloadItemState.DOWNLOAD }.toLong(),
                    total = typePackages.sumOf { it.downloadBytes },
                )
            } else {
                // Only packages with a download under way count here.
                typePackages.toTypeDownloadProgress()
            }
            val typeItem = MapDownloadListItemType(type, typeName, downloadSize, typeState, typeProgress, false)
            // Rows of single-package types carry the type name instead of the package name.
            val isSinglePackageType = MapType.singlePackageTypes.contains(type)
            // CDOQQ packages are never selectable.
            val isSelectable = type != MapType.CDOQQ
            val packageItems = typePackages.map { downloadPackage ->
                MapDownloadListItemPackage(
                    downloadPackage.id,
                    if (isSinglePackageType) typeName else downloadPackage.name,
                    downloadPackage.downloadBytes,
                    downloadPackage.toMapDownloadItemState(),
                    DownloadProgress(downloadPackage.storageBytes, downloadPackage.downloadBytes),
                    isSelectable,
                    isSinglePackageType,
                )
            }
            MapDownloadTypeAndPackages(typeItem, packageItems)
        }
    }

    // First available map type in order of preference, OSM16 if none is available
    private fun getDefaultMapType(): MapType {
        val mapTypes = items.map { it.type }
        return when {
            // OSM16 is both first choice and fallback, so the result is OSM16 whenever the items
            // include it or include none of these four types.
            mapTypes.any { it == MapType.OSM16 } -> MapType.OSM16
            mapTypes.any { it == MapType.TPFIND } -> MapType.TPFIND
            mapTypes.any { it == MapType.HERE } -> MapType.HERE
            mapTypes.any { it == MapType.NAV } -> MapType.NAV
            else -> MapType.OSM16
        }
    }

    /**
     * The order matters: a package without items (a type the server left out of a too large
     * region) gives NEED_ZOOM.
     */
    private fun DownloadPackage.toMapDownloadItemState(): MapDownloadItemState {
        // Earlier checks win: a package that is installed and also paused is COMPLETE, and a
        // package without items is NEED_ZOOM whatever its flags are.
        return when {
            items == null -> MapDownloadItemState.NEED_ZOOM
            isAlreadyInstalled -> MapDownloadItemState.COMPLETE
            isPaused -> MapDownloadItemState.PAUSED
            isAnyItemDownloading -> MapDownloadItemState.IN_PROGRESS
            else -> MapDownloadItemState.DOWNLOAD
        }
    }

    /**
     * Sums only packages with a download under way. For example, 40/100 and 10/50 give count 2, downloaded 50,
     * total 150. No such packages give (0, 0, 0).
     */
    private fun List<DownloadPackage>.toTypeDownloadProgress(): DownloadProgress {
        // Progress values are built from storage and download bytes, then summed, with one count
        // per downloading package.
        val progresses = filter { it.isAnyItemDownloading }
            .map { DownloadProgress(it.storageBytes, it.downloadBytes) }
        var count = 0L
        var downloaded = 0L
        var total = 0L
        for (progress in progresses) {
            downloaded += progress.completed
            total += progress.total
            count += 1L
        }
        return DownloadProgress(count, downloaded, total)
    }

    /**
     * One package keeps its own state, NEED_ZOOM included; with more, PAUSED beats DOWNLOAD beats
     * IN_PROGRESS, and anything else, such as COMPLETE plus NEED_ZOOM, gives COMPLETE.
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
        typeGroups: List<MapDownloadTypeAndPackages>,
        listState: MapDownloadListState = MapDownloadListState.ExpandedTypeView,
        selectedType: MapType? = null,
        hideFooter: Boolean = true,
    ): List<MapDownloadListItem> {
        // All groups stay in the expanded view or when no type is selected; otherwise only the
        // selected type and the single-package types remain.
        val listItems = typeGroups
            .filter { group ->
                listState == MapDownloadListState.ExpandedTypeView || selectedType == null ||
                    group.typeItem.type == selectedType ||
                    MapType.singlePackageTypes.contains(group.typeItem.type)
            }
            .flatMap { group ->
                when {
                    // Single-package types never get a header row, in any list state.
                    MapType.singlePackageTypes.contains(group.typeItem.type) -> group.packageItems
                    // A type needing zoom shows only its header, with no package rows.
                    group.typeItem.itemState == MapDownloadItemState.NEED_ZOOM -> listOf<MapDownloadListItem>(group.typeItem)
                    listState == MapDownloadListState.ExpandedTypeView -> listOf<MapDownloadListItem>(group.typeItem)
                    else -> listOf<MapDownloadListItem>(group.typeItem) + if (group.typeItem.type == MapType.CDOQQ) {
                        group.packageItems.map { it.copy(showDownloadIcon = false) }
                    } else {
                        group.packageItems
                    }
                }
            }
            .map { item ->
                if (item is MapDownloadListItemType) {
                    // Headers open their type only in the expanded view and only when the type's
                    // packages are listed.
                    item.copy(
                        isClickable = listState == MapDownloadListState.ExpandedTypeView &&
                            item.itemState != MapDownloadItemState.NEED_ZOOM
                    )
                } else {
                    item
                }
            }
        // Only the expanded and single-type views can end with a footer; its flag is true only in
        // the expanded view.
        return when (listState) {
            MapDownloadListState.ExpandedTypeView, MapDownloadListState.SingleTypeView -> {
                var footer: MapDownloadListItemFooter? =
                    MapDownloadListItemFooter(listState == MapDownloadListState.ExpandedTypeView)
                // The footer is dropped when the list is empty, when a NAV header is present, or
                // when hideFooter is set.
                if (listItems.isEmpty()) {
                    footer = null
                }
                // No footer when navigation maps are listed
                if (listItems.any { it is MapDownloadListItemType && it.type == MapType.NAV }) {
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
        // Ends the state and effect loops; later events pushed into inputRelay no longer change
        // state or emit effects.
        disposables.dispose()
    }
}
