/*
 * Fans one stream of UI events out into per-class branches and merges their outputs into one
 * stream of list results. Each branch keeps a single event class with ofType and composes it with
 * a transformer held by the view model, so what an event produces is decided by that transformer.
 * The merged stream emits results in the order the branches produce them, not in the order of the
 * merge list, so slow branches such as downloads may trail later events.
 */
package ui.map.download

import io.reactivex.Observable
import io.reactivex.ObservableSource
import ui.map.download.MapDownloadEvent.BackEvent
import ui.map.download.MapDownloadEvent.CancelDownloadOfPackageEvent
import ui.map.download.MapDownloadEvent.CancelDownloadOfTypeEvent
import ui.map.download.MapDownloadEvent.ClearSearchEvent
import ui.map.download.MapDownloadEvent.CollapseAllEvent
import ui.map.download.MapDownloadEvent.DismissEvent
import ui.map.download.MapDownloadEvent.DownloadMapPackageEvent
import ui.map.download.MapDownloadEvent.DownloadMapTypeEvent
import ui.map.download.MapDownloadEvent.LoadPackagesEvent
import ui.map.download.MapDownloadEvent.RefreshEvent
import ui.map.download.MapDownloadEvent.RetryEvent
import ui.map.download.MapDownloadEvent.SelectTypeEvent
import ui.map.download.MapDownloadEvent.ShowAllTypesEvent
import ui.map.download.MapDownloadEvent.StartDownloadEvent
import ui.map.download.MapDownloadEvent.ToggleProgressLayoutEvent

class EventToResultMapper(private val viewModel: MapDownloadViewModel) : (Observable<MapDownloadEvent>) -> ObservableSource<MapDownloadListResult> {
    override fun invoke(eventStream: Observable<MapDownloadEvent>): ObservableSource<MapDownloadListResult> =
            toResult(eventStream)

    private fun toResult(eventStream: Observable<MapDownloadEvent>): ObservableSource<MapDownloadListResult> {
        // ofType filters by class and casts, so an event reaches every branch whose class it is an
        // instance of. A MapDownloadEvent of any class not listed here produces no result.
        val emitOnLoadPackages = eventStream.ofType(LoadPackagesEvent::class.java)
                .compose(viewModel.loadPackagesTransformer)
        // Pairings follow the ofType class, not the variable names. RetryEvent goes to
        // loadProgressTransformer, DismissEvent to toggleListTransformer, CollapseAllEvent to
        // selectWaypointTransformer and ClearSearchEvent to openMapHelpTransformer.
        val emitProgressOnTick = eventStream.ofType(RetryEvent::class.java)
                .compose(viewModel.loadProgressTransformer)
        val emitOnDownloadMapType = eventStream.ofType(DownloadMapTypeEvent::class.java)
                .compose(viewModel.downloadTypeTransformer)
        val emitOnDownloadMapPackage = eventStream.ofType(DownloadMapPackageEvent::class.java)
                .compose(viewModel.downloadPackageTransformer)
        val emitOnCancelDownloadMapType = eventStream.ofType(CancelDownloadOfTypeEvent::class.java)
                .compose(viewModel.cancelDownloadOfTypeTransformer)
        val emitOnCancelDownloadMapPackage = eventStream.ofType(CancelDownloadOfPackageEvent::class.java)
                .compose(viewModel.cancelDownloadOfPackageTransformer)
        val emitOnSelectTypeMap = eventStream.ofType(SelectTypeEvent::class.java)
                .compose(viewModel.selectTypeTransformer)
        val emitOnZoomOutInitialState = eventStream.ofType(ShowAllTypesEvent::class.java)
                .compose(viewModel.zoomTypeTransformer)
        val emitSelectedMapOnBackPressed = eventStream.ofType(DismissEvent::class.java)
                .compose(viewModel.toggleListTransformer)
        val emitOnCloseExpandedMapType = eventStream.ofType(ToggleProgressLayoutEvent::class.java)
                .compose(viewModel.toggleProgressTransformer)
        val emitOnSelectRegion = eventStream.ofType(StartDownloadEvent::class.java)
                .compose(viewModel.selectRegionTransformer)
        val emitOnSelectSpecificWaypoint = eventStream.ofType(CollapseAllEvent::class.java)
                .compose(viewModel.selectWaypointTransformer)
        val emitOnOpenHelp = eventStream.ofType(ClearSearchEvent::class.java)
                .compose(viewModel.openMapHelpTransformer)
        val emitOnBackPressedSharedExtra = eventStream.ofType(BackEvent::class.java)
                .compose(viewModel.backPressTransformer)
        val emitOnRefreshScreen = eventStream.ofType(RefreshEvent::class.java)
                .compose(viewModel.setupAutomaticTransformer)
        // mergeArray subscribes to all fifteen branches, so eventStream gets fifteen
        // subscriptions, and a cold source restarts for each. An error from any branch ends the
        // merged stream and disposes the other branches.
        return Observable.mergeArray(
                emitOnLoadPackages,
                emitProgressOnTick,
                emitOnDownloadMapType,
                emitOnDownloadMapPackage,
                emitOnCancelDownloadMapType,
                emitOnCancelDownloadMapPackage,
                emitOnSelectTypeMap,
                emitOnZoomOutInitialState,
                emitSelectedMapOnBackPressed,
                emitOnCloseExpandedMapType,
                emitOnSelectRegion,
                emitOnSelectSpecificWaypoint,
                emitOnOpenHelp,
                emitOnBackPressedSharedExtra,
                emitOnRefreshScreen)
    }
}
