package ui.map.mapsettings.maps

import analytics.ExploreAnalytics
import android.app.Application
import android.util.Log
import androidx.lifecycle.ViewModel
import com.garmin.analytics.AnalyticsTracker2
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapEngine
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asObservable
import map.MapType
import map.download.ExploreMapDownloadManager
import sf.Observable
import sf.ObservableTransformer
import ui.map.ChinaMapModeSettingsRepository
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsListBuilder
import wf.CompositeDisposable
import wf.Disposable

class ManageMapsViewModel(
    private val app: Application,
    private val chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository,
    private val downloadManager: ExploreMapDownloadManager,
    private val mapEngine: MapEngine,
    private val mapConnectionManager: MapConnectionManager,
    private val eventAnalytics: AnalyticsTracker2,
    private val mapEngineBackground: MapEngine,
) : ViewModel() {

    /** Whether a default map selection may still be requested **/
    private var allowDefaultSelection = true
    private var subscriptions = CompositeDisposable()
    /**
     * The seeded relay gives every state subscriber a value immediately.
     */
    private val stateRelay = BehaviorRelay.createDefault(ManageMapsViewState())
    val state: Observable<ManageMapsViewState> = stateRelay.hide()

    private val eventRelay = PublishRelay.create<ManageMapsEffect>()
    /**
     * Effects emitted while nobody is subscribed are dropped, not replayed.
     */
    val results: Observable<ManageMapsEffect> = eventRelay.hide()
    private val inputRelay = PublishRelay.create<ManageMapsEvent>()

    init {
        /* Set up the view model where input are transformed into results and then view states and effects */
        val viewChanges = inputRelay
            .doOnNext { event -> Log.d("ManageMapsViewModel", "event: $event") }
            .compose(eventToResult())
            .doOnNext { result -> Log.d("ManageMapsViewModel", "result: $result") }
            .publish()
        // scan is seeded with the relay's value at subscription time. distinctUntilChanged stops
        // results that leave the state equal, such as effects, from re-emitting it.
        subscriptions.add(viewChanges.compose(resultToViewState()).subscribe(stateRelay)) /* state */
        subscriptions.add(viewChanges.compose(resultToViewEffect()).subscribe(eventRelay)) /* effects */
        // Connect only after both the state and effect branches are subscribed, so neither branch
        // misses results that are emitted early.
        subscriptions.add(viewChanges.connect())
        subscriptions.add(logEventAnalyticsForMapLayerSelection())
    }

    /**
     * A hidden layer or a null type falls back to the default load, but only while
     * allowDefaultSelection is true.
     */
    fun emitMapLayerSelection(visible: Boolean, mapType: MapType?) {
        if (visible && mapType != null) {
            inputRelay.accept(ManageMapsEvent.LoadItemsEvent(mapType))
        } else if (allowDefaultSelection) {
            // No visible map layer was given, so request the default selection
            inputRelay.accept(ManageMapsEvent.LoadItemsEvent())
        }
    }

    private fun logEventAnalyticsForMapLayerSelection(): Disposable {
        // Log the current map type layer for analytics
        return mapConnectionManager.currentMapFlow
            .map { it.currentMap }
            .asObservable()
            .filter { it.isPresent }
            .map { it.get().mapType }
            .distinctUntilChanged()
            .take(1)
            .subscribe { mapType ->
                val parameter = when (mapType) {
                    MapType.TPFIND -> ExploreAnalytics.Parameter.MapTypeParameter.Topo
                    MapType.OSM16 -> ExploreAnalytics.Parameter.MapTypeParameter.OSM
                    MapType.DAE16 -> ExploreAnalytics.Parameter.MapTypeParameter.DAE
                    MapType.CDOQQ -> ExploreAnalytics.Parameter.MapTypeParameter.CAI
                    MapType.QUAD -> ExploreAnalytics.Parameter.MapTypeParameter.USGS
                    MapType.NAV -> ExploreAnalytics.Parameter.MapTypeParameter.NAV
                    MapType.PUB -> ExploreAnalytics.Parameter.MapTypeParameter.PUB
                    MapType.HEMA -> ExploreAnalytics.Parameter.MapTypeParameter.HEMA
                    else -> null
                }
                if (parameter != null) {
                    eventAnalytics.logEvent(ExploreAnalytics.Event.MapLayerSelected, parameter)
                }
            }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every pipeline started in init so that none outlives the ViewModel.
        subscriptions.clear()
    }

    /**
     * The caller owns the returned Disposable. An error in any source is logged and ends this
     * merge only; inputRelay never receives it.
     */
    fun processInputs(vararg eventSources: Observable<ManageMapsEvent>): Disposable =
        Observable.mergeArray(*eventSources)
            .subscribe(
                { event -> inputRelay.accept(event) },
                { error -> Log.e("ManageMapsViewModel", "Failed to process inputs", error) }
            )

    private fun eventToResult() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { upstream ->
        upstream.publish { shared ->
            Observable.merge(
                listOf(
                    shared.ofType(ManageMapsEvent.ConfirmDeleteMapEvent::class.java)
                        .compose(onConfirmedDeleteMapType()),
                    shared.ofType(ManageMapsEvent.ConfirmDeleteMapPackageEvent::class.java)
                        .compose(onDeleteMapPackage()),
                    shared.ofType(ManageMapsEvent.DeleteMapEvent::class.java)
                        .compose(onDeleteMapType()),
                    shared.ofType(ManageMapsEvent.DoneButtonEvent::class.java)
                        .compose(onDoneButtonPressed()),
                    shared.ofType(ManageMapsEvent.LoadItemsEvent::class.java)
                        .compose(onLoadItems()),
                    shared.ofType(ManageMapsEvent.OpenMapHelpEvent::class.java)
                        .compose(onOpenMapHelp()),
                    shared.ofType(ManageMapsEvent.SelectChinaMapsModeEvent::class.java)
                        .compose(onSelectChinaMapsMode()),
                    shared.ofType(ManageMapsEvent.SelectDownloadMapsEvent::class.java)
                        .compose(onSelectDownloadMaps()),
                    shared.ofType(ManageMapsEvent.SelectMapUpdatesEvent::class.java)
                        .compose(onSelectMapUpdates()),
                    shared.ofType(ManageMapsEvent.ShowMoreMapTypesEvent::class.java)
                        .compose(onShowMoreMapTypesPressed()),
                    shared.ofType(ManageMapsEvent.ToggleMapLayerVisibilityEvent::class.java)
                        .compose(onToggleMapLayerVisibility())
                )
            )
        }
    }

    fun onConfirmedDeleteMapType() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.flatMapMaybe {
            // The event carries no map type. The type comes from the state that
            // ConfirmActionResult set, so it is null if no delete was requested first.
            val mapType = stateRelay.value?.mapTypeToDelete
            downloadManager.deleteMapType(mapType)
                .toSingleDefault<ManageMapsResult>(ManageMapsResult.ConfirmDeleteResult(mapType))
                .toMaybe()
        }
    }

    fun onDeleteMapPackage() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream
            .flatMapMaybe { event ->
                val mapPackage = (event as ManageMapsEvent.ConfirmDeleteMapPackageEvent).item
                // A failed package delete becomes MapDeleteErrorResult instead of an error, which
                // would otherwise end the shared event stream and every later result.
                mapEngine.deleteMapPackage(mapPackage.path).toMaybe<ManageMapsResult>()
                    .onErrorReturn { ManageMapsResult.MapDeleteErrorResult(mapPackage.path) }
            }
    }

    fun onDeleteMapType() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream
            .map { event ->
                val mapType = (event as ManageMapsEvent.DeleteMapEvent).mapType
                // This only opens the confirm sheet. The actual delete waits for
                // ConfirmDeleteMapEvent.
                ManageMapsResult.ConfirmActionResult(mapType)
            }
    }

    fun onDoneButtonPressed() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.map { ManageMapsResult.DoneResult }
    }

    fun onLoadItems() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream
            .switchMap { event ->
                val mapTypeToSelect = (event as ManageMapsEvent.LoadItemsEvent).mapTypeToSelect
                if (mapTypeToSelect != null) {
                    // Once a specific type has been requested, emitMapLayerSelection stops sending
                    // default loads. Nothing in this class sets the flag back to true.
                    allowDefaultSelection = false
                }
                // combineLatest emits only after all three sources have emitted, then again
                // whenever any of them changes. switchMap drops the previous load, so only the
                // latest selection drives the list.
                Observable.combineLatest(
                    mapEngine.installedMapTypes,
                    mapEngine.mapNamesObservable,
                    chinaMapModeSettingsRepository.observeChinaMapMode()
                ) { mapTypes: List<MapType>, mapNames: Map<MapType, String>, isChinaModeEnabled: Boolean ->
                    val result: ManageMapsResult = ManageMapsResult.LoadedItemsResult(
                        generateMapTypeListItems(mapTypes, -1, mapNames, mapTypeToSelect, isChinaModeEnabled) +
                            generateMapPackageListItems(mapTypes, mapTypeToSelect, mapNames)
                    )
                    result
                }
            }
    }

    private fun onOpenMapHelp() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.map { ManageMapsResult.OpenMapHelpResult }
    }

    fun onSelectChinaMapsMode() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.map { ManageMapsResult.SelectChinaMapsModeResult }
    }

    fun onSelectDownloadMaps() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.map { ManageMapsResult.SelectDownloadMapsResult }
    }

    fun onSelectMapUpdates() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.map { ManageMapsResult.SelectMapUpdatesResult }
    }

    fun onShowMoreMapTypesPressed() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.map {
            val showMoreMapTypes = (it as ManageMapsEvent.ShowMoreMapTypesEvent).visible
            ManageMapsResult.ShowMoreMapTypesResult(showMoreMapTypes)
        }
    }

    fun onToggleMapLayerVisibility() = ObservableTransformer<ManageMapsEvent, ManageMapsResult> { downstream ->
        downstream.switchMapSingle { event ->
            val toggleEvent = event as ManageMapsEvent.ToggleMapLayerVisibilityEvent
            val mapType = toggleEvent.mapType
            // switchMapSingle cancels a pending lookup when a newer toggle arrives, so only the
            // latest toggle produces a result.
            mapEngineBackground.getMapInfo(mapType)
                .map<ManageMapsResult> { mapInfo ->
                    if (mapInfo.isVisible != toggleEvent.visible) {
                        // Visibility is written only when it differs from the engine's current
                        // value.
                        mapEngineBackground.setMapTypeVisible(mapType, toggleEvent.visible)
                    }
                    ManageMapsResult.MapLayerToggledResult(mapType)
                }
        }
    }

    private fun resultToViewState(): ObservableTransformer<ManageMapsResult, ManageMapsViewState> {
        return ObservableTransformer { result ->
            result.scan(stateRelay.value ?: ManageMapsViewState()) { currentState, nextResult ->
                when (nextResult) {
                    is ManageMapsResult.ConfirmActionResult -> currentState.copy(
                        isConfirmDeleteSheetVisible = true,
                        mapTypeToDelete = nextResult.mapType
                    )
                    is ManageMapsResult.ConfirmDeleteResult -> currentState.copy(isConfirmDeleteSheetVisible = false)
                    is ManageMapsResult.LoadedItemsResult -> currentState.copy(items = nextResult.items)
                    is ManageMapsResult.ShowMoreMapTypesResult -> currentState.copy(showMoreMapTypes = nextResult.showMoreMapTypes)
                    else -> currentState // always return a state
                }
            }.distinctUntilChanged()
        }
    }

    private fun resultToViewEffect(): ObservableTransformer<ManageMapsResult, ManageMapsEffect> {
        return ObservableTransformer { result ->
            result.filter { it.isViewEffectResult() }
                .map { it.toViewEffect() }
        }
    }

    private fun generateMapPackageListItems(
        mapTypes: List<MapType>,
        mapTypeToSelect: MapType?,
        mapNames: Map<MapType, String>
    ): List<Any> {
        return MapSettingsListBuilder.build {
            mapTypes.filter {
                !it.isHidden
            }
                .forEach { mapType ->
                    val defaultName = mapNames[mapType] ?: mapType.name
                    // A named type shows as its name with the type in parentheses, for example
                    // "Name (TYPE)". An unnamed type shows only its type name.
                    val mapName = mapNames[mapType]?.let { "$it ($mapType)" } ?: mapType.name

                    // At most one package is marked selected; none are when mapTypeToSelect is
                    // null.
                    val selected = mapType == mapTypeToSelect
                    addItem(ManageMapsAdapterItemModel.MapTypeName(mapName))
                    addItem(
                        ManageMapsAdapterItemModel.MapPackageItem(
                            mapType,
                            null,
                            defaultName,
                            selected
                        )
                    )
                }
        }
    }

    private fun generateMapTypeListItems(
        mapTypes: List<MapType>,
        selectedId: Int,
        mapNames: Map<MapType, String>,
        mapTypeToSelect: MapType?,
        showMessage: Boolean?
    ): List<Any> {
        val mapLayers = buildMapLayerItems(mapTypes, mapNames, mapTypeToSelect, showMessage)
        return MapSettingsListBuilder.build {
            mapLayers.forEach { mapLayer ->
                addItem(mapLayer)
            }
            // The message item is always appended after the layers, but it is visible only when
            // showMessage is true; a null value counts as false.
            addItem(ManageMapsAdapterItemModel.MessageItem(selectedId, showMessage == true))
        }
    }

    // In China map mode only the NAV layer is listed
    private fun buildMapLayerItems(
        mapTypes: List<MapType>,
        mapNames: Map<MapType, String>,
        mapTypeToSelect: MapType?,
        showMessage: Boolean?
    ): List<MapSettingsAdapterItemModel.MapLayer> = mapTypes
        .filter { !it.isHidden && (showMessage != true || it === MapType.NAV) }
        .map { type ->
            MapSettingsAdapterItemModel.MapLayer(
                type,
                mapNames[type] ?: type.name,
                type === mapTypeToSelect,
                showMessage != true && type !== MapType.NAV
            ) }
        .sortedBy { it.mapType.sortOrder }
}
