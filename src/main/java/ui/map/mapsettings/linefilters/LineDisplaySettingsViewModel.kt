/*
 * Drives a line display settings screen: UI events go in through dispatchEvent, are sent by type
 * to handlers that may write settings or line visibility elsewhere, and come out as results. One
 * shared result stream feeds two consumers. A reducer folds results into a view state that carries
 * a ready-built adapter item list, and a mapper turns two kinds of result into one-shot actions.
 * The reducer writes two mutable fields, the per-line visibility list and the line models, and the
 * list builder reads them, so each reducer branch sets them before it rebuilds the list. The
 * reducer sets lineDisplaySettings only on a load result, and the toggle branches dereference it
 * with !!, so a load has to come first.
 */
package ui.map.mapsettings.linefilters

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import com.garmin.android.apps.explore.R
import com.garmin.explore.assets.Activity
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.LineDisplaySettings
import com.garmin.mapengine.ImportProgressSink
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import rf.Speed
import app.settings2.UnitPreferences
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.CollectionItemModelFactory
import ui.collection.collectionitems.compareByName
import ui.map.mapsettings.MapSettingsAdapterItemModel
import ui.map.mapsettings.MapSettingsAdapterItemModel.FilterLine
import ui.map.mapsettings.MapSettingsAdapterItemModel.Info
import ui.map.mapsettings.MapSettingsAdapterItemModel.Line
import ui.map.mapsettings.MapSettingsAdapterItemModel.Maps
import ui.map.mapsettings.MapSettingsAdapterItemModel.SpeedIndicator
import ui.map.mapsettings.MapSettingsAdapterItemModel.Toggle
import ui.map.mapsettings.MapSettingsAdapterItemModel.ViewAllButton
import ui.map.mapsettings.MapSettingsListBuilder
import ui.settings.units.DistanceSystem
import ui.stringformat.SpeedFormatter
import util.RelayProperty

/**
 * View model for line display settings; it owns every subscription, and onCleared disposes them
 * together.
 */
internal class LineDisplaySettingsViewModel(
    private val playbackLineDisplaySettings: LineFilterCallbacks,
    private val collectionDao: CollectionLineStore,
    private val lineDisplaySettingsRepository: ImportProgressSink,
    private val speedFormatter: SpeedFormatter,
    unitsSettingsRepository: UnitPreferences,
    private val resources: Resources,
    private val collectionItemModelFromDb: CollectionItemModelFactory
) : ViewModel() {

    /**
     * Holds the result subscriptions and the publish connection, so one dispose ends the whole
     * pipeline, including any open line observation.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts with a default state, so subscribers to viewStateObservable get a value at once,
     * before any event has been dispatched.
     */
    private val viewStateRelay =
        BehaviorRelay.createDefault(LineDisplaySettingsViewState())
    /**
     * Publish rather than behavior relay, so a navigation action reaches only the subscribers
     * present at that moment and is not replayed later.
     */
    private val effectRelay: PublishRelay<LineFilterAction> = PublishRelay.create()

    /**
     * Entry point for all events; onClickFilterByLine also watches it directly so that a back
     * event can end a line observation.
     */
    private val eventRelay = PublishRelay.create<LineFilterEvent>()

    /**
     * hide() exposes the state as a read-only Observable, so outside code cannot push states into
     * the relay.
     */
    val viewStateObservable: Observable<LineDisplaySettingsViewState> =
        viewStateRelay.hide()
    val effectObservable: Observable<LineFilterAction> = effectRelay.hide()
    val viewState: LineDisplaySettingsViewState by RelayProperty(viewStateRelay)

    /**
     * Per-line visibility; a load result replaces it, visibility results update it, and the
     * handlers copy from it to build updated lists.
     */
    private var lineFilters = emptyList<LineVisibility>()
    /**
     * Line models shown on the LINE_FILTER view; only an OpenLineFilterSettingsResult sets them.
     */
    private var lines = emptyList<CollectionItemModel>()
    /**
     * Read once at construction, so a later change to the measures preference does not reformat
     * the speed label for this instance.
     */
    private val distanceSystem: DistanceSystem = unitsSettingsRepository.measuresPreference.get()

    init {
        // Events become results once, and those shared results feed both the state and the effect
        // subscriptions.
        eventRelay
            // Pass-through hooks; events and results are not altered here
            .doOnNext { }
            .compose(eventToResult())
            .doOnNext { }
            .publish()
            .let { results ->
                disposables.add(results.compose(resultToViewState()).subscribe(viewStateRelay))
                // Both subscriptions attach before connect below, so neither misses a result
                // emitted early.
                disposables.add(results.compose(resultToViewEffect()).subscribe(effectRelay))
                // publish plus connect runs eventToResult only once per event; without it, each
                // subscriber would rerun the handlers and call every repository setter twice per
                // toggle.
                disposables.add(results.connect())
            }
    }

    /**
     * publish { } shares one upstream subscription among all the ofType branches, and each event
     * type goes only to its own handler; the handlers' outputs are merged into one result stream.
     */
    private fun eventToResult(): ObservableTransformer<LineFilterEvent, LineFilterResult> {
        return ObservableTransformer { upstream: Observable<LineFilterEvent> ->
            upstream
                .publish { stream: Observable<LineFilterEvent> ->
                    Observable.mergeArray(
                        stream.ofType(LineFilterEvent.LoadSettingsEvent::class.java)
                            .compose(onLoadData()),
                        stream.ofType(LineFilterEvent.SetSelectedMapLayerEvent::class.java)
                            .compose(onSetMapFiltered()),
                        stream.ofType(LineFilterEvent.OpenLineFilterEvent::class.java)
                            .compose(onClickMaps()),
                        stream.ofType(LineFilterEvent.CloseLineFilterEvent::class.java)
                            .compose(onClickFilterByLine()),
                        stream.ofType(LineFilterEvent.ToggleLineVisibilityEvent::class.java)
                            .compose(onToggleLineVisibility()),
                        stream.ofType(LineFilterEvent.ToggleAllLinesEvent::class.java)
                            .compose(onToggleAllLines()),
                        stream.ofType(LineFilterEvent.LineNamesVisibilityToggled::class.java)
                            .compose(onLineNamesVisibilityToggled()),
                        stream.ofType(LineFilterEvent.LineDistancesVisibilityToggled::class.java)
                            .compose(onLineDistancesVisibilityToggled()),
                        stream.ofType(LineFilterEvent.LineStatusVisibilityToggled::class.java)
                            .compose(onLineStatusVisibilityToggled()),
                        stream.ofType(LineFilterEvent.ResetLineFiltersEvent::class.java)
                            .compose(onSpeedIndicatorClicked()),
                        stream.ofType(LineFilterEvent.SpeedIndicatorThresholdChanged::class.java)
                            .compose(onSpeedIndicatorThresholdChanged()),
                        stream.ofType(LineFilterEvent.ClickLineFilterBackEvent::class.java)
                            .compose(onBackPress()),
                    )
                }
        }
    }

    /**
     * A back press only switches the state to MAIN; onClickFilterByLine separately ends its line
     * observation on the same event.
     */
    private fun onBackPress(): ObservableTransformer<LineFilterEvent.ClickLineFilterBackEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.ClickLineFilterBackEvent> ->
            stream.map { LineFilterResult.ClosedLineFilterResult }
        }
    }

    /**
     * Opens the per-line filter view and keeps it in sync with the store. switchMap drops any
     * earlier observation when the event repeats, and takeUntil ends the observation on a back
     * event, so updates from the store stop once the user leaves the view.
     */
    private fun onClickFilterByLine(): ObservableTransformer<LineFilterEvent.CloseLineFilterEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.CloseLineFilterEvent> ->
            stream.switchMap {
                // The UUIDs come from lineFilters as it is when the event arrives; lines added to
                // lineFilters later are not observed until the view is opened again.
                val collectionUuids = lineFilters.map { lineVisibility -> lineVisibility.uuid }
                // Every emission from the store becomes a new OpenLineFilterSettingsResult, so the
                // list rebuilds whenever the stored lines change while the view is open.
                Flowable.fromPublisher(collectionDao.observeLines(collectionUuids))
                    .toObservable()
                    .takeUntil(eventRelay.ofType(LineFilterEvent.ClickLineFilterBackEvent::class.java))
                    .map { lineEntities ->
                        LineFilterResult.OpenLineFilterSettingsResult(
                            lineEntities.map { line ->
                                collectionItemModelFromDb.createModel(line)
                            }
                        )
                    }
            }
        }
    }

    /**
     * Emits SavedLineFilterResult, which the reducer leaves as it is and resultToViewEffect turns
     * into OpenLineFilterAction.
     */
    private fun onClickMaps(): ObservableTransformer<LineFilterEvent.OpenLineFilterEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.OpenLineFilterEvent> ->
            stream.map { LineFilterResult.SavedLineFilterResult }
        }
    }

    /**
     * Writes the new value to the repository as a side effect inside map, then reports it, so the
     * reducer can rebuild the list with the distance toggle in the new position.
     */
    private fun onLineDistancesVisibilityToggled(): ObservableTransformer<LineFilterEvent.LineDistancesVisibilityToggled, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.LineDistancesVisibilityToggled> ->
            stream.map { event: LineFilterEvent.LineDistancesVisibilityToggled ->
                lineDisplaySettingsRepository.setVisible(event.visible)
                LineFilterResult.ChangeLineDistanceVisibilityResult(event.visible)
            }
        }
    }

    /**
     * Same pattern as the distance toggle: the repository write happens first, and then the result
     * carries the value to the reducer as showNames.
     */
    private fun onLineNamesVisibilityToggled(): ObservableTransformer<LineFilterEvent.LineNamesVisibilityToggled, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.LineNamesVisibilityToggled> ->
            stream.map { event: LineFilterEvent.LineNamesVisibilityToggled ->
                lineDisplaySettingsRepository.setRunning(event.visible)
                LineFilterResult.ChangeLineNamesVisibilityResult(event.visible)
            }
        }
    }

    /**
     * Same pattern again; the value reaches the reducer as showStatus.
     */
    private fun onLineStatusVisibilityToggled(): ObservableTransformer<LineFilterEvent.LineStatusVisibilityToggled, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.LineStatusVisibilityToggled> ->
            stream.map { event: LineFilterEvent.LineStatusVisibilityToggled ->
                lineDisplaySettingsRepository.setEnabled(event.visible)
                LineFilterResult.ChangeLineStatusVisibilityResult(event.visible)
            }
        }
    }

    /**
     * Loads only while the view is on MAIN, so a load event sent while the line filter view is
     * open is dropped. take(1) uses just the first settings snapshot, and switchMap abandons a
     * load still waiting when another load event arrives. The line visibility list is read from
     * the callbacks at the moment that snapshot arrives.
     */
    private fun onLoadData(): ObservableTransformer<LineFilterEvent.LoadSettingsEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.LoadSettingsEvent> ->
            stream
                .filter { viewState.viewType == LineDisplaySettingViewType.MAIN }
                .switchMap { event: LineFilterEvent.LoadSettingsEvent ->
                    lineDisplaySettingsRepository
                        .stream()
                        .take(1L)
                        .map { lineDisplaySettings: LineDisplaySettings ->
                            LineFilterResult.LoadSettingsResult(
                                event.forPlayback,
                                playbackLineDisplaySettings.getLines(),
                                lineDisplaySettings,
                                event.activityType
                            )
                        }
                }
        }
    }

    /**
     * Carries only the map type name; the reducer stores it and redraws the Maps row.
     */
    private fun onSetMapFiltered(): ObservableTransformer<LineFilterEvent.SetSelectedMapLayerEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.SetSelectedMapLayerEvent> ->
            stream.map { event: LineFilterEvent.SetSelectedMapLayerEvent ->
                LineFilterResult.SetMapsFilteredResult(event.selectedMapType)
            }
        }
    }

    /**
     * Emits ClearedLineFilterResult, which leaves the state unchanged and becomes
     * CloseLineFilterAction in resultToViewEffect.
     */
    private fun onSpeedIndicatorClicked(): ObservableTransformer<LineFilterEvent.ResetLineFiltersEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.ResetLineFiltersEvent> ->
            stream.map { LineFilterResult.ClearedLineFilterResult }
        }
    }

    /**
     * The repository write comes before the result. A threshold of -1 is shown as off by
     * formatSpeedThreshold.
     */
    private fun onSpeedIndicatorThresholdChanged(): ObservableTransformer<LineFilterEvent.SpeedIndicatorThresholdChanged, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.SpeedIndicatorThresholdChanged> ->
            stream.map { event: LineFilterEvent.SpeedIndicatorThresholdChanged ->
                lineDisplaySettingsRepository.setProgress(event.threshold)
                LineFilterResult.ChangeSpeedIndicatorThresholdResult(event.threshold)
            }
        }
    }

    /**
     * Tells the callbacks first, then builds a copy of every entry with the same enabled flag;
     * lineFilters itself changes only when the reducer handles the result.
     */
    private fun onToggleAllLines(): ObservableTransformer<LineFilterEvent.ToggleAllLinesEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.ToggleAllLinesEvent> ->
            stream.map { event: LineFilterEvent.ToggleAllLinesEvent ->
                playbackLineDisplaySettings.setAllLinesVisible(event.visible)
                val updatedLineVisibilityList =
                    lineFilters.map { lineVisibility ->
                        lineVisibility.copy(enabled = event.visible)
                    }
                LineFilterResult.ChangeLineVisibilityResult(updatedLineVisibilityList)
            }
        }
    }

    /**
     * Flips one line. The new value comes from the event's isCurrentlyEnabled, not from
     * lineFilters. For example, for line A with isCurrentlyEnabled true, the code calls
     * setLineVisibility(A, false) and copies only A with enabled false; other entries are kept as
     * they are.
     */
    private fun onToggleLineVisibility(): ObservableTransformer<LineFilterEvent.ToggleLineVisibilityEvent, LineFilterResult> {
        return ObservableTransformer { stream: Observable<LineFilterEvent.ToggleLineVisibilityEvent> ->
            stream.map { event: LineFilterEvent.ToggleLineVisibilityEvent ->
                playbackLineDisplaySettings.setLineVisibility(event.uuid, !event.isCurrentlyEnabled)
                val updatedLineVisibilityList =
                    lineFilters.map { lineVisibility ->
                        if (lineVisibility.uuid == event.uuid) {
                            lineVisibility.copy(enabled = !event.isCurrentlyEnabled)
                        } else {
                            lineVisibility
                        }
                    }
                LineFilterResult.ChangeLineVisibilityResult(updatedLineVisibilityList)
            }
        }
    }

    /**
     * Only Saved and Cleared results get past the filter, Saved mapping to OpenLineFilterAction
     * and Cleared to CloseLineFilterAction, so the throwing branch is never reached by a filtered
     * result.
     */
    private fun resultToViewEffect(): ObservableTransformer<LineFilterResult, LineFilterAction> {
        return ObservableTransformer { stream: Observable<LineFilterResult> ->
            stream
                .filter { result: LineFilterResult ->
                    result is LineFilterResult.SavedLineFilterResult || result is LineFilterResult.ClearedLineFilterResult
                }
                .map { result: LineFilterResult ->
                    if (result is LineFilterResult.SavedLineFilterResult) {
                        LineFilterAction.OpenLineFilterAction
                    } else if (result is LineFilterResult.ClearedLineFilterResult) {
                        LineFilterAction.CloseLineFilterAction
                    } else {
                        throw IllegalStateException("Result cannot be converted to a view effect")
                    }
                }
        }
    }

    /**
     * scan is seeded with viewState as read when the state subscription is made, and it emits that
     * seed first. distinctUntilChanged then drops a state equal to the one before it, such as the
     * unchanged state returned for Saved and Cleared results.
     */
    private fun resultToViewState(): ObservableTransformer<LineFilterResult, LineDisplaySettingsViewState> {
        return ObservableTransformer { stream: Observable<LineFilterResult> ->
            stream
                .scan(
                    viewState,
                    { viewState: LineDisplaySettingsViewState, result: LineFilterResult ->
                        reduceViewState(
                            viewState,
                            result
                        )
                    })
                .distinctUntilChanged()
        }
    }

    /**
     * Pure apart from writing lineFilters and lines. generateList's defaults come from the
     * previous state, so any value the branch changes has to be passed in explicitly, or the list
     * is built from stale data.
     */
    private fun reduceViewState(
        viewState: LineDisplaySettingsViewState,
        result: LineFilterResult
    ): LineDisplaySettingsViewState {
        return when (result) {
            is LineFilterResult.LoadSettingsResult -> {
                // Assigned before generateList, because the MAIN list reads lineFilters to decide
                // whether to show the filter row and what value it carries.
                lineFilters = result.lineVisibilityList
                val viewType: LineDisplaySettingViewType =
                    LineDisplaySettingViewType.MAIN
                viewState.copy(
                    viewType = viewType,
                    list = viewState.generateList(
                        viewType = viewType,
                        forPlayback = result.forPlayback,
                        lineDisplaySettings = result.lineDisplaySettings,
                        activityType = result.activityType
                    ),
                    lineDisplaySettings = result.lineDisplaySettings,
                    playback = result.forPlayback,
                    activityType = result.activityType
                )
            }

            is LineFilterResult.SetMapsFilteredResult -> viewState.copy(
                list = viewState.generateList(selectedMapType = result.mapTypeName),
                selectedMapType = result.mapTypeName
            )

            is LineFilterResult.ClosedLineFilterResult -> {
                // Returns to MAIN with the back button flag taken from the view type, and keeps
                // every other stored setting.
                val viewType: LineDisplaySettingViewType =
                    LineDisplaySettingViewType.MAIN
                viewState.copy(
                    viewType = viewType,
                    list = viewState.generateList(viewType = viewType),
                    showBackButton = viewType.hasBackButton
                )
            }

            is LineFilterResult.OpenLineFilterSettingsResult -> {
                // Stored before generateList so that the LINE_FILTER branch renders the newly
                // received models.
                lines = result.lineModels
                val lineFilter: LineDisplaySettingViewType =
                    LineDisplaySettingViewType.LINE_FILTER
                viewState.copy(
                    viewType = lineFilter,
                    list = viewState.generateList(lineFilter),
                    showBackButton = true
                )
            }

            is LineFilterResult.ChangeLineVisibilityResult -> {
                // The rebuilt list reads the updated lineFilters, which refreshes the Line rows,
                // the ViewAllButton and the FilterLine row.
                lineFilters = result.updatedLineVisibilityList
                viewState.copy(
                    list = viewState.generateList()
                )
            }

            is LineFilterResult.ChangeLineNamesVisibilityResult -> {
                // Throws if no load result has set lineDisplaySettings. The updated copy is passed
                // to generateList because the receiver still holds the old settings.
                val updatedLineDisplaySettings =
                    viewState.lineDisplaySettings!!.copy(showNames = result.showNames)
                viewState.copy(
                    list = viewState.generateList(
                        lineDisplaySettings = updatedLineDisplaySettings
                    ),
                    lineDisplaySettings = updatedLineDisplaySettings
                )
            }

            is LineFilterResult.ChangeLineDistanceVisibilityResult -> {
                val updatedLineDisplaySettings =
                    viewState.lineDisplaySettings!!.copy(showDistances = result.showDistances)
                viewState.copy(
                    list = viewState.generateList(
                        lineDisplaySettings = updatedLineDisplaySettings
                    ),
                    lineDisplaySettings = updatedLineDisplaySettings
                )
            }

            is LineFilterResult.ChangeLineStatusVisibilityResult -> {
                val updatedLineDisplaySettings =
                    viewState.lineDisplaySettings!!.copy(showStatus = result.showStatus)
                viewState.copy(
                    list = viewState.generateList(
                        lineDisplaySettings = updatedLineDisplaySettings
                    ),
                    lineDisplaySettings = updatedLineDisplaySettings
                )
            }

            is LineFilterResult.ChangeSpeedIndicatorThresholdResult -> {
                // The list and the stored settings both get the new mph threshold, so the speed
                // label and the saved state stay in step.
                val updatedSettings =
                    viewState.lineDisplaySettings!!.copy(speedIndicatorThresholdInMph = result.newThreshold)
                viewState.copy(
                    list = viewState.generateList(lineDisplaySettings = updatedSettings),
                    lineDisplaySettings = updatedSettings
                )
            }

            is LineFilterResult.ClearedLineFilterResult -> viewState
            is LineFilterResult.SavedLineFilterResult -> viewState
        }
    }

    /**
     * Any event type is accepted; routing by class happens in eventToResult.
     */
    fun dispatchEvent(event: LineFilterEvent) {
        eventRelay.accept(event)
    }

    /**
     * Ends every subscription, including the store observation that takeUntil would otherwise stop
     * only on a back event.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Builds adapter items for the state it is called on, and any argument overrides the matching
     * state field. Every list starts with a display info header and ends with a space; view types
     * other than MAIN and LINE_FILTER get only those two items.
     */
    private fun LineDisplaySettingsViewState.generateList(
        viewType: LineDisplaySettingViewType = this.viewType,
        selectedMapType: String? = this.selectedMapType,
        forPlayback: Boolean = this.playback,
        lineDisplaySettings: LineDisplaySettings? = this.lineDisplaySettings,
        activityType: Activity? = this.activityType
    ): List<MapSettingsAdapterItemModel> {
        return MapSettingsListBuilder.build {
            addItem(
                Info(
                    resources.getString(R.string.label_display)
                )
            )
            when (viewType) {
                LineDisplaySettingViewType.MAIN -> {
                    // For example, with forPlayback true and an activity other than
                    // HUNTING_WITH_DOGS, showAdvanced is true and MAIN shows only the Maps row and
                    // maybe the filter row. With forPlayback false, it shows the three toggles and
                    // the speed indicator.
                    val showAdvanced = activityType !== Activity.HUNTING_WITH_DOGS && forPlayback

                    // lineDisplaySettings must be non-null here; the !! throws if it is not.
                    if (showAdvanced.not()) {
                        // Line Names Switch
                        addItemAndSeparator(
                            Toggle(
                                Toggle.ToggleType.ShowNames,
                                lineDisplaySettings!!.showNames
                            )
                        )

                        // The distance toggle appears only when not in playback, so playback with
                        // HUNTING_WITH_DOGS shows the names and status toggles only.
                        if (!forPlayback) {
                            // Line Distances Switch
                            addItemAndSeparator(
                                Toggle(
                                    Toggle.ToggleType.ShowDistances,
                                    lineDisplaySettings.showDistances
                                )
                            )
                        }

                        // Line Status Switch
                        addItemAndSeparator(
                            Toggle(
                                Toggle.ToggleType.ShowStatus,
                                lineDisplaySettings.showStatus
                            )
                        )
                        // Spacer
                        addSpace()
                    }

                    // Map item and separator
                    if (forPlayback) {
                        // The Maps row is added only in playback and shows the selected map type,
                        // which may be null before a SetMapsFilteredResult.
                        addItemAndSeparator(
                            Maps(
                                selectedMapType,
                                false
                            )
                        )
                    }

                    // The filter row appears only in playback when there are two or more lines;
                    // its flag is the negation of noLinesVisible, so it is false when every line
                    // is enabled.
                    if (forPlayback && hasMultipleLinesInList(lineFilters)) {
                        // Filter by line item
                        addItemAndSeparator(FilterLine(!noLinesVisible(lineFilters)))
                    }

                    // Shown under the same condition as the toggles, after an extra separator.
                    if (showAdvanced.not()) {
                        // Divider
                        addSeparator()
                        // Settings are dereferenced again, so the same non-null requirement
                        // applies as for the toggles.
                        val speedIndicator =
                            formatSpeedThreshold(lineDisplaySettings!!.speedIndicatorThresholdInMph)
                        // Speed indicator item and separator
                        addItemAndSeparator(
                            SpeedIndicator(speedIndicator)
                        )
                    }
                }

                LineDisplaySettingViewType.LINE_FILTER -> {
                    // The button's flag is true when every line is enabled, which includes an
                    // empty lineFilters.
                    addItemAndSeparator(ViewAllButton(noLinesVisible(lineFilters)))
                    // Rows are sorted by name, and a row is enabled only if lineFilters has an
                    // entry with the same UUID and that entry is enabled; a line with no entry
                    // shows as off.
                    lines
                        .sortedWith(compareByName)
                        .map { model ->
                            Line(
                                model,
                                lineFilters.find { it.uuid == model.uuid }?.enabled == true
                            )
                        }
                        .forEach { addItemAndSeparator(it) }
                }

                else -> Unit
            }
            // Spacer
            addSpace()
        }
    }

    /**
     * all returns true for an empty list, so with no lines this reports true.
     */
    private fun noLinesVisible(lineVisibility: List<LineVisibility>) =
        lineVisibility.all { it.enabled }

    /**
     * Turns a stored mph threshold into the label text in the user's speed unit, with no decimals.
     */
    fun formatSpeedThreshold(speedThreshold: Int): String {
        // -1 is the off value; any other value is formatted as a speed.
        return if (speedThreshold == -1) {
            resources.getString(R.string.label_off)
        } else {
            // Worked value: 10 mph becomes Speed(10 × 0.4470408941) = about 4.47 m/s, which the
            // formatter then shows in the unit chosen for distanceSystem.
            resources.getString(
                R.string.label_over_formatted,
                speedFormatter.format(
                    // mph to m/s
                    Speed(speedThreshold * 0.4470408941),
                    speedFormatter.speedUnitFor(distanceSystem),
                    SpeedFormatter.SpeedDecimalFormat.NoDecimal
                )
            )
        }
    }

    /**
     * True only for two or more entries, so a single line never gets a filter row.
     */
    private fun hasMultipleLinesInList(lineFilters: List<LineVisibility>): Boolean =
        lineFilters.size > 1
}
