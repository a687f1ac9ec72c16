/*
 * Keeps the automatic map download card's state (shown or hidden, expanded, visible, error header,
 * maps installed while minimized) in one MutableStateFlow that every reader and setter goes
 * through. Collectors started in init turn the manager's card events, error flag, navigation
 * changes and installed packages into updates of that state. They also clear the manager when the
 * available map list goes from non-empty to empty. Only after addAutoMapDownloadListeners is
 * called does a combined watch ask the manager to hide the card once downloads finish or the
 * rendered map still waits on data with nothing downloading.
 */
package ui.map.download.automatic

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.mapengine.ConnectionType
import com.garmin.mapengine.MapConnectionManager
import com.garmin.mapengine.MapProjectionController
import com.garmin.mapengine.MapRenderedType
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import map.automatic.MapAutomaticDownloadCardEvent
import map.automatic.MapAutomaticDownloadError
import map.automatic.MapAutomaticDownloadManager
import map.download.ExploreMapDownloadManager
import map.toRendererMapTypes
import util.CoroutineDispatcherProvider
import util.pairWithPreviousOrNull
import util.update

class MapAutomaticDownloadSharedViewModel(
    private val mapAutomaticDownloadManager: MapAutomaticDownloadManager,
    private val exploreMapDownloadManager: ExploreMapDownloadManager,
    private val mapConnectionManager: MapConnectionManager,
    private val navigationManager: NavigationDelegate,
    coroutineDispatcherProvider: CoroutineDispatcherProvider,
) : ViewModel() {
    /**
     * Single source of truth for the card; every change goes through update with copy, so
     * collectors see whole, consistent snapshots.
     */
    private val state = MutableStateFlow(
        MapAutomaticDownloadSharedViewModelState()
    )
    val cardStateFlow = state.asStateFlow().map { it.cardState }

    /**
     * Coroutines launched with workContext get this job as their parent instead of
     * viewModelScope's job, so cancelScope stops them and cancelling viewModelScope does not.
     */
    private val scope = SupervisorJob()
    private val workContext = scope + coroutineDispatcherProvider.main

    init {
        viewModelScope.launch(workContext) {
            // firstOrNull suspends until the first emission and gives null if the flow ends
            // without one; isNullOrEmpty treats that null like an empty set.
            val isAvailableMapSetEmpty = mapAutomaticDownloadManager.availableMaps.firstOrNull().isNullOrEmpty()
            if (isAvailableMapSetEmpty) {
                mapAutomaticDownloadManager.clearAllAndHideCard()
            }
        }

        viewModelScope.launch {
            mapAutomaticDownloadManager.cardEventFlow.collect { event ->
                event.take()?.let { cardEvent ->
                    val newCardState = when (cardEvent) {
                        MapAutomaticDownloadCardEvent.EXPAND -> {
                            MapAutomaticDownloadCardState.Shown(
                                isExpanded = true,
                                isVisible = isNavigationIdle()
                            )
                        }
                        MapAutomaticDownloadCardEvent.HIDE -> {
                            MapAutomaticDownloadCardState.Hidden
                        }
                    }
                    // hasInstalledMapsWhileMinimized is reset only when the card becomes Hidden,
                    // so an expand event keeps a flag set while the card was collapsed.
                    state.update {
                        copy(
                            cardState = newCardState,
                            hasInstalledMapsWhileMinimized = if (newCardState == MapAutomaticDownloadCardState.Hidden) {
                                false
                            } else {
                                hasInstalledMapsWhileMinimized
                            }
                        )
                    }
                }
            }
        }

        viewModelScope.launch {
            mapAutomaticDownloadManager.getHasError()
                .collect { error ->
                    state.update { copy(isErrorHeaderShown = error) }
                }
        }

        // Reacts only to the transition into emptiness: previous false and current true clears;
        // true then true, or the very first value, does nothing.
        viewModelScope.launch {
            mapAutomaticDownloadManager.availableMaps
                .map { it.isEmpty() }
                .pairWithPreviousOrNull()
                .mapNotNull { (previous, current) ->
                    if (previous != null && current != null) {
                        previous to current
                    } else {
                        null
                    }
                }
                .collect { (previousIsEmpty, currentIsEmpty) ->
                    if (currentIsEmpty && !previousIsEmpty) {
                        mapAutomaticDownloadManager.clearAllExceptCanceledListAndHideCard()
                    }
                }
        }

        viewModelScope.launch {
            // The emitted navigation state is ignored; isNavigating is read from the delegate at
            // the moment each emission arrives.
            navigationManager.observeState.map { navigationManager.isNavigating }
                .collect {
                    state.update {
                        // Navigation only toggles visibility of a Shown card; a Hidden card stays
                        // Hidden, and the else branch is reached only by a card state that is
                        // neither.
                        val newCardState = when {
                            cardState == MapAutomaticDownloadCardState.Hidden -> {
                                cardState
                            }
                            cardState is MapAutomaticDownloadCardState.Shown -> {
                                cardState.copy(isVisible = !it)
                            }
                            else -> {
                                throw NoWhenBranchMatchedException()
                            }
                        }
                        copy(cardState = newCardState)
                    }
                }
        }

        // Installed packages are merged from the previous and current manager states, so a package
        // seen in either of the last two states still counts.
        viewModelScope.launch {
            mapAutomaticDownloadManager.stateFlow
                .pairWithPreviousOrNull()
                .map { (previous, current) ->
                    val previousInstalledMapSet = previous?.installedMapPackages.orEmpty()
                    val currentInstalledMapSet = current?.installedMapPackages.orEmpty()
                    // Example: previous {A}, current {} gives {A}, which is still non-empty and
                    // still sets the flag if the card is collapsed.
                    currentInstalledMapSet.plus(previousInstalledMapSet)
                }
                .distinctUntilChanged()
                .collect { installedMapSet ->
                    if (installedMapSet.isNotEmpty() && state.value.isCardCollapsed) {
                        state.update { copy(hasInstalledMapsWhileMinimized = true) }
                    }
                }
        }
    }

    fun addAutoMapDownloadListeners(mapViewModel: MapProjectionController): Unit {
        viewModelScope.launch(workContext) {
            // States with no available maps are filtered out, so the combine below emits nothing
            // until the manager has maps to offer.
            val availableMapsFlow = mapAutomaticDownloadManager.stateFlow
                .filter { it.availableMaps.isNotEmpty() }
            val installedMapsFlow = exploreMapDownloadManager.getSharedInstalledPackages()
                .map { it.map { installedPack -> installedPack.id } }
                .asFlow()
            val inProgressPackages = exploreMapDownloadManager.getInProgressPackagesWithoutThrottle()
                .asFlow()
            // combine waits for every source to emit once; startWith gives renders an empty list
            // so the check can run before the first render result.
            val renderedMaps = mapViewModel
                .renderResultsFlowable
                .map { results -> results.filterIsInstance<MapRenderedType>() }
                .startWith(emptyList<MapRenderedType>())
                .asFlow()

            // Emits true when the card should be hidden.
            combine(
                availableMapsFlow,
                installedMapsFlow,
                inProgressPackages,
                renderedMaps,
                state.asSharedFlow(),
            ) { state, installedMaps, inProgressPackages, renderedMaps, cardState ->
                val inCard = cardState.cardState is MapAutomaticDownloadCardState.Shown
                // While the card is Hidden nothing is hidden again, so the manager is not cleared
                // repeatedly.
                if (!inCard) return@combine false

                val rendered = renderedMaps.toRendererMapTypes()
                    .filterNotNull()
                    .filter { it != ConnectionType.EmptyType }

                // A PARTIAL render result means the map is not waiting on downloads, whatever
                // connection types were rendered.
                val mapHasPendingDownloads = !renderedMaps.contains(MapRenderedType.PARTIAL) && hasPendingDownloads(list = rendered)
                val areAllMapsDownloaded = state.availableMaps.map { it.id }.all { installedMaps.contains(it) }
                val isCardExpanded = !cardState.isCardCollapsed
                // A NoInternet error makes in-progress packages count as not downloading, which
                // lets both hide rules below fire.
                val isDownloadingInProgress = inProgressPackages.isNotEmpty() && state.error != MapAutomaticDownloadError.NoInternet

                val shouldHideCard = computeCardVisibility(
                    isAllMapsDownloaded = areAllMapsDownloaded,
                    isCardExpanded = isCardExpanded,
                    hasInstalledMapsWhileMinimized = cardState.hasInstalledMapsWhileMinimized,
                    isAnyDownloadingInProgress = isDownloadingInProgress
                )
                if (shouldHideCard) return@combine true
                // The rendered area still needs the current map type, yet nothing is downloading,
                // so the card is hidden too.
                if (mapHasPendingDownloads && !isDownloadingInProgress) return@combine true

                false
            }
                .collectLatest {
                    if (it) {
                        mapAutomaticDownloadManager.clearAllExceptCanceledListAndHideCard()
                    }
                }
        }
    }

    private fun hasPendingDownloads(list: List<ConnectionType>): Boolean {
        // Read at call time rather than combined, so switching the map type alone does not re-run
        // the check until another source emits.
        val currentMap = mapConnectionManager.currentState

        return when {
            // Hybrid aerial imagery counts either an aerial layer or the truck type as pending.
            currentMap is ConnectionType.ColorAerialImagery && currentMap.hybrid -> {
                list.any { (it == ConnectionType.TruckType) || (it is ConnectionType.ColorAerialImagery) }
            }
            currentMap is ConnectionType.ColorAerialImagery -> {
                list.any { it is ConnectionType.ColorAerialImagery }
            }
            else -> list.any { it == currentMap}
        }
    }

    val cardState: MapAutomaticDownloadCardState
        get() = state.value.cardState

    val isErrorHeaderShown: Boolean
        get() = state.value.isErrorHeaderShown


    fun isErrorHeaderShownFlow(): Flow<Boolean> {
        // Emits on every state update, including ones that leave the error flag unchanged.
        return state.asSharedFlow().map { it.isErrorHeaderShown }
    }

    override fun onCleared() {
        // Cancels only coroutines under viewModelScope's own job; those launched with workContext
        // run under scope and need cancelScope.
        viewModelScope.coroutineContext.cancel()
    }

    fun cancelScope() {
        scope.cancel()
    }

    fun setMapAutomaticDownloadCardState(state: MapAutomaticDownloadCardState) {
        val currentCardState = this.state.value.cardState

        // From Hidden, only an expanded Shown state is accepted; from a shown card, any different
        // state, Hidden included, is accepted. Example: Hidden with Shown(isExpanded = false) is
        // ignored.
        val newCardState = when {
            currentCardState == MapAutomaticDownloadCardState.Hidden &&
                state is MapAutomaticDownloadCardState.Shown &&
                state.isExpanded -> {
                state
            }
            currentCardState != MapAutomaticDownloadCardState.Hidden && state != currentCardState -> {
                state
            }
            else -> {
                null
            }
        }

        if (newCardState != null) {
            this.state.update { copy(cardState = state) }
        }
    }

    private fun computeCardVisibility(
        isAllMapsDownloaded: Boolean,
        isCardExpanded: Boolean,
        hasInstalledMapsWhileMinimized: Boolean,
        isAnyDownloadingInProgress: Boolean
    ): Boolean {
        // Example: all maps installed and expanded hides the card; collapsed with maps installed
        // while minimized and nothing downloading hides it too.
        if (
            isAllMapsDownloaded &&
            isCardExpanded
        ) {
            return true
        } else if (
            hasInstalledMapsWhileMinimized &&
            !isCardExpanded &&
            !isAnyDownloadingInProgress
        ) {
            return true
        }

        return false
    }

    /**
     * Used when an EXPAND event builds the Shown state, so a card opened during navigation starts
     * invisible.
     */
    fun isNavigationIdle(): Boolean {
        return !navigationManager.isNavigating
    }
}
