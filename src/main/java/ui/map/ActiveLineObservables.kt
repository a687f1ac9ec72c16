/*
 * Builds a single stream of map line state by merging three event sources (visible-line changes,
 * stored line data operations and real-time navigation line ids) and folding each event into an
 * immutable LoadedState. observeState is the entry point: buildEvents produces the events, reduce
 * applies each one to the previous state, and getLineData loads point data on demand. Line data is
 * kept only for lines that are currently visible. Each reducer step may make synchronous reads
 * through the collection store and the data source.
 */
package ui.map

import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.deviceinteraction.navigation.NavigationDelegate
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.garmin.mapengine.ImportProgressSink
import com.garmin.mapengine.MapLineInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.asObservable
import librarydata.LibraryStorageProvider
import librarydata.LineDataEvent
import app.library.entity.LineEntity
import java.util.Optional
import java.util.UUID

class ActiveLineObservables(
    private val lineDataObservables: LibraryStorageProvider,
    private val mapActiveLines: MapActiveLines,
    private val activeLineDataSource: ActiveLineDataSource,
    private val activeLineMapLineInfoFactory: LineAnnotationMapTransformer,
    private val collectionDao: CollectionLineStore,
    private val mapSettingsRepository: MapSettingsRepository,
    private val navigationManager: NavigationDelegate,
    private val libraryRepository: ImportProgressSink
) {
    /**
     * scan emits the empty initial state first and then one new state per event, so subscribers
     * always see an empty state before any lines.
     */
    fun observeState(activeLineTypes: List<ActiveLine.Type>): Observable<LoadedState> {
        return buildEvents(activeLineTypes)
            .scan(
                LoadedState(
                    info = emptyMap(),
                    lines = emptyMap(),
                    types = emptyMap()
                )
            ) { state, event ->
                state.reduce(event)
            }
    }

    private fun buildEvents(activeLineTypes: List<ActiveLine.Type>): Observable<ActiveLineEvent> {
        val showCurrentActivityLineObservable = mapSettingsRepository.showCurrentActivityOnMapObservable
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())

        // Only the ordered list of uuid and device pairs is compared, so a change to any other
        // field of the same lines emits nothing.
        val activeLines = mapActiveLines.getVisibleLines(activeLineTypes)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .distinctUntilChanged { list: List<ActiveLine> ->
                list.map { line ->
                    line.lineUuid to line.device
                }
            }

        // Reduces the navigation map to the first key whose value is primary navigation (an empty
        // Optional if there is none), paired with the set of all device keys.
        val devicesObservable = navigationManager.observeState.asObservable()
            .observeOn(Schedulers.io())
            .map { map ->
                val navigateToState = map.filterValues { it?.isPrimaryNavigation == true }
                Optional.ofNullable(navigateToState.keys.firstOrNull()) to map.keys
            }
            .distinctUntilChanged()

        val visibilityThreshold = libraryRepository.errorFlow

        // combineLatest emits nothing until all four sources have emitted at least once.
        val viewStates = Observable.combineLatest(
            showCurrentActivityLineObservable,
            activeLines,
            devicesObservable,
            visibilityThreshold,
        ) { showCurrentLine, visibleActiveLines, devicesObjects, visibilityThreshold ->
            val ( primaryDevice, devices ) = devicesObjects

            // Non-device lines are kept only while the current-activity setting is on; device
            // lines go through the filter below either way.
            var filteredLines = if (showCurrentLine) visibleActiveLines.filterNot { it.type.isDeviceLine } else emptyList()
            val deviceLines = visibleActiveLines.filter { it.type.isDeviceLine }
            filteredLines += deviceLines.filter {
                val deviceId = (it.device as? ActiveLine.ActiveLineDevice.UnitDevice)?.unitId
                // A device line is kept when it has no unit id, its unit is not a known device, or
                // its unit is the primary one. For example, with devices {A, B} and primary A,
                // lines of A and of an unknown C are kept, and lines of B are dropped.
                deviceId == null || (!devices.contains(deviceId)) || (devices.contains(deviceId) && deviceId == primaryDevice.orElse(null))
            }
            ActiveLineEvent.VisibleActiveLinesChanged(visibilityThreshold, filteredLines)
        }

        val operationsProducer = lineDataObservables.storage.map { operation ->
            ActiveLineEvent.LineDataOperationReceived(operation)
        }

        val navigationPointsObservable = activeLineDataSource.getNavigationLinesObservable().map { lineId ->
            ActiveLineEvent.RealTimeTrackingPointsReceived(lineId)
        }

        // Events from the three sources are interleaved in arrival order, so each state reflects
        // whichever event came last.
        return Observable.merge(
            listOf(
                viewStates,
                operationsProducer,
                navigationPointsObservable
            )
        )
    }

    private fun LoadedState.reduce(event: ActiveLineEvent): LoadedState = when (event) {
        is ActiveLineEvent.LineDataOperationReceived -> when (val operation = event.op) {
            is LineDataEvent.Updated -> {
                // Updates for lines that are not visible are ignored. If the reload returns null,
                // the old entry stays as it was.
                if (info.containsKey(operation.uuid)) {
                    copy(
                        lines = lines + (getLineData(operation.uuid)?.let { mapOf(operation.uuid to it) }
                            ?: emptyMap()),
                    )
                } else this
            }

            is LineDataEvent.Removed -> {
                // Removal drops the info and the data but leaves the types entry in place.
                copy(
                    info = info - operation.uuid,
                    lines = lines - operation.uuid
                )
            }
        }

        is ActiveLineEvent.VisibleActiveLinesChanged -> {
            // If the same uuid appears twice, associateBy keeps the later line.
            val newLines = event.activeLines.associateBy { it.lineUuid }
            // newly visible lines whose data is not in the state yet
            val toLoad = newLines.filterKeys { !lines.keys.contains(it) }
            val loadedLines = toLoad.mapNotNull { (lineId, _) ->
                getLineData(lineId)?.let { lineData -> lineId to lineData }
            }.toMap()
            val idsToSave = newLines.keys
            // info and types are replaced wholesale. lines is pruned to the visible ids and only
            // the missing ones are loaded, so data already held is not reloaded. Lines that fail
            // to load stay absent until the next visibility change.
            copy(
                info = newLines.mapValues { activeLineMapLineInfoFactory.toActiveLineAnnotation(it.value) },
                types = newLines.mapValues { it.value.type },
                lines = lines.filterKeys { it in idsToSave } + loadedLines,
                visibilityThreshold = event.visibilityThreshold
            )
        }

        is ActiveLineEvent.RealTimeTrackingPointsReceived -> {
            // A missing or pointless line leaves the state unchanged.
            val lineData =
                getLineData(event.lineUuid) ?: return this
            copy(
                lines = lines + (event.lineUuid to lineData)
            )
        }
    }

    /**
     * Both branches read from activeLineDataSource with the same id. The collection lookup only
     * picks which helper is used.
     */
    private fun getLineData(lineId: UUID): LineData? {
        val lineSummary = collectionDao.getLine(lineId)

        return if (lineSummary != null && lineSummary.uuid == lineId) {
            // line present in collection
            getLineDataOf(lineSummary)
        } else fetchLineData(lineId)
    }

    private fun getLineDataOf(line: LineEntity): LineData? {
        val data = activeLineDataSource.getLineData(line.uuid)
        // Data without a points part is treated as absent, so callers never store a line that has
        // no points.
        return if (!data.hasPointsPart()) null else data
    }

    private fun fetchLineData(lineId: UUID): LineData? {
        val data = activeLineDataSource.getLineData(lineId)
        return if (!data.hasPointsPart()) null else data
    }

    private sealed class ActiveLineEvent {
        data class VisibleActiveLinesChanged(
            val visibilityThreshold: Int,
            val activeLines: List<ActiveLine>
        ) : ActiveLineEvent()

        data class LineDataOperationReceived(val op: LineDataEvent) : ActiveLineEvent()
        data class RealTimeTrackingPointsReceived(val lineUuid: UUID) : ActiveLineEvent()
    }

    data class LoadedState(
        val info: Map<UUID, MapLineInfo>,
        val lines: Map<UUID, LineData>,
        val types: Map<UUID, ActiveLine.Type>,
        val visibilityThreshold: Int = -1
    )
}
