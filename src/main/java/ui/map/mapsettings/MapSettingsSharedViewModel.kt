/*
 * Shared state for the map settings pages: a back stack of page states whose top is copied into
 * LiveData after each push, replace or pop, plus a relay holding the shared settings model. Two
 * reactive pipelines combine render results, connection state, installed packages and downloaded
 * map type names. One yields tooltip visibility and label and stores tooltipData as a side effect.
 * The other writes the selected map type label into the relay.
 */
package ui.map.mapsettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapConnection
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRenderedType
import com.garmin.mapengine.getMapTypeLabel
import com.garmin.mapengine.isUnrendered
import com.garmin.mapengine.pairWithPrevious
import com.jakewharton.rxrelay2.BehaviorRelay
import dk.Logger2
import geomath.GeoPoint2d
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.asObservable
import map.MapType
import map.download.ExploreMapDownloadManager
import map.fromGarminMapType
import map.toRendererMapTypes
import ui.map.MapSettingsRepository
import ui.map.MapSettingsVisibilities
import java.util.Optional

internal class MapSettingsSharedViewModel(
    private val repository: MapSettingsRepository,
    private val connectionManager: MapConnectionManager,
    private val downloadManager: ExploreMapDownloadManager,
    private val mapViewModel: MapProjectionController
) : ViewModel() {

    private var mapLocation: GeoPoint2d? = null
    /**
     * Starts with a default model, so the relay has a value when subscribeMapFiltered first copies
     * it.
     */
    private val stateRelay: BehaviorRelay<MapSettingsSharedModel> =
        BehaviorRelay.createDefault(MapSettingsSharedModel())
    /**
     * The top of this stack is the current page; each mutator below assigns toolTipState.value,
     * which LiveData requires on the main thread.
     */
    private val backStack = ArrayDeque<MapSettingsPageState>()
    private val toolTipState = MutableLiveData<MapSettingsPageState?>(null)
    /**
     * Written inside the Dispatchers.Default pipeline of getToolTipStateFlow and read through
     * getTooltipData, so volatile makes the latest write visible across threads.
     */
    @Volatile
    private var tooltipData: MapLayerTooltipData? = null

    fun getStateRelay(): BehaviorRelay<MapSettingsSharedModel> {
        return stateRelay
    }

    fun clearStates() {
        backStack.clear()
        // Because the stack was just emptied, this always assigns null.
        toolTipState.value = backStack.lastOrNull()
    }

    fun clearAll() {
        backStack.clear()
        toolTipState.value = null
    }

    fun pushState(state: MapSettingsPageState) {
        backStack.add(state)
        toolTipState.value = backStack.lastOrNull()
    }

    fun replaceState(state: MapSettingsPageState) {
        // On an empty stack nothing is added, and the LiveData is set to null.
        if (backStack.isNotEmpty()) {
            backStack.removeLast()
            backStack.add(state)
        }
        toolTipState.value = backStack.lastOrNull()
    }

    fun peekState(): MapSettingsPageState? {
        return backStack.lastOrNull()
    }

    fun popState() {
        if (backStack.isNotEmpty()) {
            backStack.removeLast()
        }
        toolTipState.value = backStack.lastOrNull()
    }

    fun setMapLocation(location: GeoPoint2d?) {
        mapLocation = location
    }

    fun setTooltipData(tooltipData: MapLayerTooltipData?) {
        this.tooltipData = tooltipData
    }

    fun getMapLocation(): GeoPoint2d? {
        return mapLocation
    }

    fun getTooltipData(): MapLayerTooltipData? {
        return tooltipData
    }

    fun getToolTipState(): LiveData<MapSettingsPageState?> = toolTipState

    /**
     * The stored map visibility settings (data fields, scale bar, current activity, messages), as
     * the map screen redraws on each change.
     */
    fun settingsChanges(): Flow<MapSettingsVisibilities> = repository.mapVisibilityState.asFlow()

    /**
     * Returns the deque itself, so later pushes and pops show through this list.
     */
    fun getBackStack(): List<MapSettingsPageState> = backStack
    /**
     * Passes a render result only when it and the one before it, both filtered to MapRenderedType,
     * pass isUnrendered and are equal. Each such result is combined with the latest map type names
     * on Dispatchers.Default, and a repeated (visible, label) pair is dropped.
     */
    fun getToolTipStateFlow(): Flow<Pair<Boolean, CharSequence>> {
        return mapViewModel.renderResultsFlowable
            .map { results -> results.filterIsInstance<MapRenderedType>() }
            .pairWithPrevious()
            .filter { (prev, curr) ->
                isUnrendered(prev) &&
                        isUnrendered(curr) &&
                        prev == curr
            }
            .map { (_, curr) -> curr }
            .asFlow()
            .combine(downloadManager.getMapTypeNames().asFlow()) { renderedTypes, mapTypeLabels ->
                val groupType = connectionManager.currentState
                val converted = renderedTypes.toRendererMapTypes()
                val mapRenderedType = converted.firstOrNull()

                // Uses the downloaded name of the first converted type, falling back to
                // getMapTypeLabel when there is no first type or no name for it.
                val mapLabel = mapTypeLabels[mapRenderedType?.fromGarminMapType()]
                    ?: getMapTypeLabel(renderedTypes)

                // Example: connection state A, converted types [B] and label "X" give (true, "X");
                // if converted contained A or the label were empty, visibility is false.
                val isVisible = converted.contains(groupType).not() && mapLabel.isNotEmpty()

                // Non-null only when the latest computed state is visible, so getTooltipData
                // returns null while the tooltip is hidden.
                tooltipData =
                    if (isVisible)
                        MapLayerTooltipData(
                            selectedMapConnectionGroupType = groupType,
                            renderedTypes = renderedTypes
                        ) else {
                        null
                    }

                isVisible to mapLabel
            }.flowOn(Dispatchers.Default)
            .distinctUntilChanged()
    }

    /**
     * The caller owns the returned Disposable; the label is recomputed whenever connection state,
     * map type names or installed packages change.
     */
    fun subscribeMapFiltered(): Disposable {
        return Observable.combineLatest(
            connectionManager.stateFlow
                .map { Optional.ofNullable(it) }
                .asObservable(),
            downloadManager.getMapTypeNames(),
            downloadManager.getSharedInstalledPackages()
        ) { connectionType, mapTypeNames, installedPackages ->
            Triple(connectionType, mapTypeNames, installedPackages)
        }
            .map { (connectionType, availableMapTypes, installedPackages) ->
                val groupType: ConnectionType? = connectionType.orElse(null)
                // A map type doesn't actually get labeled until it is installed
                val availableRenderedTypes = availableMapTypes.filterKeys {
                    // Keeps a name only if its type is among the installed packages; HYBRID_CDOQQ
                    // is kept either way.
                    installedPackages.map { lpd -> lpd.type }.contains(it) || it == MapType.HYBRID_CDOQQ
                }
                val availableTypesMappedToGroupTypes =
                    availableRenderedTypes.mapKeys { (mapType, _) ->
                        MapConnection.fromName(mapType.name)
                    }
                // When there is no label for the current group type, the result is an empty
                // string.
                availableTypesMappedToGroupTypes[groupType] ?: ""
            }.subscribe({ labelToDisplay ->
                getStateRelay().value?.let {
                    // Copies the current model so only selectedMapType changes; when the relay has
                    // no value, an error is logged instead.
                    getStateRelay().accept(
                        it.copy(selectedMapType = labelToDisplay)
                    )
                } ?: Logger2.logError("Unexpectedly null BehaviorRelay")
            }, {
                // Errors are logged, and as with any Rx error the subscription then ends.
                Logger2.logThrowable(it)
            })
    }
}
