/*
 * Loads a saved line and its point data and exposes them as editable state for a line-editing
 * screen. loadLineDetails merges the stored line stream with fetched line data into a
 * LineEditState, writes each result to editState and keeps the first result as baseline.
 * lineMbrFlow turns the current bounds into a map rectangle, and lineHasChangesFlow compares the
 * current state with the baseline. The update methods do nothing until loadLineDetails has
 * produced a baseline.
 */
package ui.compose.saved.line

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.library.entity.LineEntity
import com.garmin.explore.assets.LineColor
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import geomath.GeoMath
import geomath.GeoRect2
import geomath.boundingRect
import geomath.isValidRect
import io.reactivex.Flowable
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.rxSingle
import librarydata.LineDataStore
import location.ExploreLocationManager
import ui.collection.CollectionDbToUiConverter
import ui.collection.computeBounds
import ui.collection.toLibraryLinePoints
import com.garmin.mapengine.CameraUtils

class EditLineViewModel internal constructor(
    private val collectionDao: CollectionLineStore,
    private val lineDataStore: LineDataStore,
    private val exploreLocationManager: ExploreLocationManager,
    private val collectionDbToUiConverter: CollectionDbToUiConverter
) : ViewModel() {

    /**
     * Starts as a default state with an invalid mbr, so lineMbrFlow emits its fallback rectangle
     * until a line loads.
     */
    private val editState = MutableStateFlow(LineEditState())

    // Initialized later after line details are fetched
    private val baseline = MutableStateFlow<LineEditState?>(null)

    /**
     * The same flow as baseline, exposed with a read-only type.
     */
    val baselineFlow: StateFlow<LineEditState?> = baseline

    private val loadedLine = MutableStateFlow<LineEditState?>(null)

    val loadedLineFlow: Flow<LineEditState?> = loadedLine.asStateFlow()

    /**
     * Each access builds a new mapped flow. When the state's rectangle fails isValidRect, it uses
     * the last known location if valid, else the default camera centre, and boxes it with
     * boundingRect(0.001).
     */
    val lineMbrFlow: Flow<GeoRect2>
        get() = editState.map {
            it.mbr?.takeIf { rect -> rect.isValidRect() } ?: run {
                val fallback = exploreLocationManager.getLastKnownGeoPoint().takeIf { point ->
                    GeoMath.isValidPoint(
                        point
                    )
                } ?: CameraUtils.getDefaultCenter()
                fallback.boundingRect(0.001)
            }
        }

    /**
     * Emits false until a baseline exists, then true when name or colour differ. Other fields are
     * not compared.
     */
    val lineHasChangesFlow: Flow<Boolean>
        get() = combine(editState, baseline) { edit, base ->
            if (base == null) return@combine false

            edit.name != base.name || edit.lineColor != base.lineColor
        }

    fun loadLineDetails(uuid: UUID) {
        viewModelScope.launch(Dispatchers.IO) {
            // publish shares one subscription to observeLine between both branches. switchMap
            // drops an unfinished line-data fetch when a newer line arrives, and combineLatest
            // pairs the latest line with its latest data.
            collectionDao.observeLine(uuid)
                .publish { lineFlowable ->
                    val lineDataFlowable = lineFlowable.switchMap { line ->
                        rxSingle { lineDataStore.getLineData(line.uuid) }
                            .toFlowable()
                    }

                    Flowable.combineLatest(lineFlowable, lineDataFlowable) { line, lineData ->
                        line.toEditState(lineData)
                    }
                }
                .asFlow()
                .flowOn(Dispatchers.IO)
                .collect { state ->
                    editState.value = state

                    // Only the first loaded state becomes the baseline; later emissions update
                    // editState alone.
                    if (baseline.value == null) {
                        baseline.value = state
                    }
                }
        }
    }

    /**
     * When computeBounds returns null, the mbr is built from invalid points, and a null colorIndex
     * gives the default colour.
     */
    private fun LineEntity.toEditState(lineData: LibraryLineDataProto.LineData): LineEditState {
        val line = collectionDbToUiConverter.toLineModel(this)
        val lineRecordPoints = line.toLibraryLinePoints(lineData)
        val build = lineRecordPoints.computeBounds()

        return LineEditState(
            uuid = this.uuid,
            lineType = this.lineType,
            name = this.name.orEmpty(),
            creationDate = this.creationDate,
            mbr = build ?: GeoRect2(GeoMath.INVALID_POINT, GeoMath.INVALID_POINT),
            lineColor = this.colorIndex?.let { LineColor.fromIndex(it) }
                ?: LineColor.defaultColor()
        )
    }

    fun updateColor(newColor: LineColor) {
        // Copies the baseline with the new colour; stays null if nothing has loaded yet.
        baseline.value = baseline.value?.copy(lineColor = newColor)
    }

    fun updateName(newName: String) {
        baseline.value = baseline.value?.copy(name = newName)
    }
}
