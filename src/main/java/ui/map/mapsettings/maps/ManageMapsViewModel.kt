/*
 * Runs the manage-maps screen as a one-way stream. Events passed to processInputs go into an input
 * relay, and EventToResultMapper sends each kind to its own transformer. The shared result stream
 * is then read twice: a reducer folds it into the state relay, and filtered results become
 * one-shot effects. The two build functions turn map types or installed packages into adapter
 * items, and the first known map layer is logged once to analytics.
 */
package ui.map.mapsettings.maps

import analytics.ExploreAnalytics
import android.app.Application
import android.os.Parcelable
import android.util.Log
import androidx.lifecycle.ViewModel
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import map.MapType
import map.download.ExploreMapDownloadManager
import map.fromGarminMapType
import map.models.DownloadPackage
import ui.map.ChinaMapModeSettingsRepository
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsListBuilder

class ManageMapsViewModel(
    val application: Application,
    val chinaRepository: ChinaMapModeSettingsRepository,
    val downloadManager: ExploreMapDownloadManager,
    val mapEngine: MapEngine,
    val connectionManager: MapConnectionManager,
    private val eventAnalytics: AnalyticsEventTracker,
    val mapEngineBackground: MapEngine,
) : ViewModel() {

    /** Whether a default map selection may still be requested **/
    var allowDefaultSelection = true
    /**
     * Holds the state, effect, connection and analytics subscriptions, so onCleared can dispose
     * all of them together.
     */
    private var subscriptions = CompositeDisposable()
    /**
     * The default state is the seed that scan reads in init, so the value here is never null, and
     * late subscribers still get the latest state.
     */
    val stateRelay: BehaviorRelay<ManageMapsViewState> = BehaviorRelay.createDefault(ManageMapsViewState())
    val state: Observable<ManageMapsViewState> = stateRelay.hide()

    /**
     * A PublishRelay keeps no history, so an effect emitted while nothing is subscribed is lost.
     */
    private val effectRelay = PublishRelay.create<ManageMapsEffect>()
    val effects: Observable<ManageMapsEffect> = effectRelay.hide()
    private val inputRelay = PublishRelay.create<ManageMapsEvent>()

    // One transformer per event, as EventToResultMapper pairs them.
    val loadItemsTransformer = ObservableTransformer<ManageMapsEvent.LoadItemsEvent, ManageMapsResult> { events ->
        // switchMap drops the previous load, so only the latest selection drives the list.
        events.switchMap(LoadItemsHandler(this)::invoke)
    }
    val selectChinaMapsModeTransformer = ObservableTransformer<ManageMapsEvent.ShowMapsEvent, ManageMapsResult> { events ->
        events.map(ChinaMapsModeToResult::invoke)
    }
    val selectDownloadMapsTransformer = ObservableTransformer<ManageMapsEvent.ShowPackagesEvent, ManageMapsResult> { events ->
        events.map(DownloadMapsToResult::invoke)
    }
    val selectMapUpdatesTransformer = ObservableTransformer<ManageMapsEvent.ShowDownloadsEvent, ManageMapsResult> { events ->
        events.map(MapUpdatesToResult::invoke)
    }
    val openMapHelpTransformer = ObservableTransformer<ManageMapsEvent.DismissEvent, ManageMapsResult> { events ->
        events.map(MapHelpToResult::invoke)
    }
    /**
     * switchMapSingle drops a toggle that is still pending when a newer one arrives, so only the
     * last toggle produces a result.
     */
    val toggleMapLayerTransformer = ObservableTransformer<ManageMapsEvent.ToggleMapLayerVisibilityEvent, ManageMapsResult> { events ->
        events.switchMapSingle(ToggleMapLayerVisibilityHandler(this)::invoke)
    }
    /**
     * flatMapSingle lets deletes run at the same time, and each event produces its own result. A
     * new handler is made for every event.
     */
    val deleteMapPackageTransformer = ObservableTransformer<ManageMapsEvent.DeleteMapPackageEvent, ManageMapsResult> { events ->
        events.flatMapSingle { DeleteMapPackageHandler(this).handleDeletePackage(it) }
    }
    val deleteMapTypeTransformer = ObservableTransformer<ManageMapsEvent.RefreshEvent, ManageMapsResult> { events ->
        events.map { DeleteMapTypeHandler(this).toMapTypeResult(it) }
    }
    /**
     * As with package deletes, confirmed type deletes are not cancelled by later ones.
     */
    val confirmDeleteMapTypeTransformer = ObservableTransformer<ManageMapsEvent.ConfirmedDeleteMapTypeEvent, ManageMapsResult> { events ->
        events.flatMapSingle { ConfirmDeleteMapTypeHandler(this).handleConfirmDelete(it) }
    }
    val doneButtonTransformer = ObservableTransformer<ManageMapsEvent.BackEvent, ManageMapsResult> { events ->
        events.map { DoneButtonResultMapper().toDoneResult(it) }
    }
    val showMoreMapTypesTransformer = ObservableTransformer<ManageMapsEvent.ShowListEvent, ManageMapsResult> { events ->
        events.map(ShowMoreMapTypesToResult::invoke)
    }

    /**
     * The results are shared through publish(), so nothing flows until connect is called. Both
     * subscribers below must attach before that call, or early results would reach only one of
     * them.
     */
    init {
        /* Set up the view model where input are transformed into results and then view states and effects */
        val viewChanges = inputRelay
            .doOnNext { event -> Log.d("ManageMapsViewModel", "event: $event") }
            .publish { EventToResultMapper(this).combineEvents(it) }
            .doOnNext { result -> Log.d("ManageMapsViewModel", "result: $result") }
            .publish()
        val reducer = ResultToViewStateReducer(this)
        // Each result is reduced against the previous state. distinctUntilChanged stops equal
        // states from being pushed to the relay again.
        subscriptions.add(viewChanges.scan(stateRelay.value!!) { state, result -> reducer(state, result) }
            .distinctUntilChanged()
            .subscribe(stateRelay, LogViewStateError::invoke)) /* state */
        // Only results that pass ViewEffectResultFilter become effects, so most results change the
        // state only.
        subscriptions.add(viewChanges.filter(ViewEffectResultFilter::invoke).map(ResultToViewEffectMapper::invoke)
            .subscribe(effectRelay, LogViewEffectError::invoke)) /* effects */
        // Connecting last starts the flow of events into both the state and the effect
        // subscribers.
        subscriptions.add(viewChanges.connect())
        subscriptions.add(logEventAnalyticsForMapLayerSelection())
    }

    /**
     * Maps the engine state to a MapType, skips null states, and take(1) logs only the first type
     * seen during the life of this view model.
     */
    private fun logEventAnalyticsForMapLayerSelection(): Disposable {
        // Log the current map type layer for analytics
        return connectionManager.stateFlow
            .map { java.util.Optional.ofNullable(it?.fromGarminMapType()) }
            .asObservable()
            .filter { it.isPresent }
            .map { it.get() }
            .distinctUntilChanged()
            .take(1)
            .subscribe { mapType ->
                val parameter = ExploreAnalytics.Parameter.MapTypeParameter.fromMapType(mapType)
                // A map type with no matching analytics parameter is not logged.
                if (parameter != null) {
                    eventAnalytics.logEvent(ExploreAnalytics.Event.MapLayerSelected, parameter)
                }
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here also disconnects the shared stream, so no more events reach the state or
        // effect relays after this.
        subscriptions.clear()
    }

    /**
     * An error from any source goes to InputErrorLogger instead of the relay, and it ends the
     * merged stream for all the sources passed in the same call.
     */
    fun processInputs(vararg eventSources: Observable<ManageMapsEvent>): Disposable =
        Observable.mergeArray(*eventSources)
            .subscribe(inputRelay, InputErrorLogger::invoke)

    /** After a delete: the engines reload the maps that are left. */
    suspend fun loadRequestedItems() = refreshMapEngines()

    /**
     * The map types page: the loaded types as layers (the selected one checked), in China map mode
     * only the NAV layer, which can't be switched off there.
     */
    fun buildTypeListItems(
        mapTypes: List<MapType>,
        numAvailableUpdates: Int,
        mapNames: Map<MapType, String>,
        mapTypeToSelect: MapType?,
        chinaMapsModeEnabled: Boolean?
    ): List<Parcelable> {
        // A null China flag counts as off. With China mode on and types [NAV, X], only NAV is
        // kept, and it cannot be toggled. With China mode off both are kept, ordered by sortOrder;
        // NAV still cannot be toggled, and the item equal to mapTypeToSelect is checked. A type
        // with no entry in mapNames shows its enum name.
        val mapLayers = mapTypes
            .filter { !it.isHidden && (chinaMapsModeEnabled != true || it === MapType.NAV) }
            .sortedBy { it.sortOrder }
            .map { type ->
                MapSettingsAdapterItemModel.MapLayer(
                    type,
                    mapNames[type] ?: type.name,
                    type === mapTypeToSelect,
                    chinaMapsModeEnabled != true && type !== MapType.NAV
                )
            }
        // MapTypeListItemsBuilder adds the China flag and update count on top of the layers, and
        // the builder collects everything into one list.
        return MapSettingsListBuilder.build {
            MapTypeListItemsBuilder(chinaMapsModeEnabled, numAvailableUpdates, mapLayers).buildItems(this)
        }
    }

    /** The packages page of a type: its installed packages, by related type. */
    fun buildPackageListItems(
        installedMaps: List<DownloadPackage>,
        mapType: MapType,
        mapTypeNames: Map<MapType, String>
    ): List<Parcelable> = MapSettingsListBuilder.build {
        // The packages page is built in one step, with no filtering here, from the installed
        // packages, the type and the names of related types.
        PackageListItemsBuilder(mapType, installedMaps, mapTypeNames).buildDisplayItems(this)
    }
}
