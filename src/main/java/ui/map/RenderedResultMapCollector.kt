/*
 * Classifies each list of rendered types from the map engine as a MapRenderedResultState and
 * forwards it downstream. A lone INCOMPLETE entry means Loading, and any PARTIAL entry means the
 * selected type is not rendered. Otherwise the entries become map types and are checked against
 * every type in MapType.all, then against the type selected in the listener's state.
 */
package ui.map

import com.garmin.mapengine.MapRenderedType
import com.garmin.mapengine.ConnectionType
import kotlinx.coroutines.flow.FlowCollector
import map.MapType
import map.fromGarminMapType
import map.toRendererMapTypes

internal class RenderedResultMapCollector(
  private val downstream: FlowCollector<MapRenderedResultState>,
  private val listener: MapAutomaticDownloadGestureListener,
) : FlowCollector<List<MapRenderedType>> {


    override suspend fun emit(value: List<MapRenderedType>) {
        val result = mapRenderedResultToState(value)
        return downstream.emit(result)
    }

    private fun mapRenderedResultToState(value: List<MapRenderedType>): MapRenderedResultState {
        return when {
            // Order matters: exactly [INCOMPLETE] is Loading, but [INCOMPLETE, PARTIAL] has two
            // entries and falls to the PARTIAL branch.
            value.isIncompleteResult() -> MapRenderedResultState.Loading
            value.containsPartialRender() -> MapRenderedResultState.NotRenderedSelectedMapType
            else -> mapRenderedTypesToState(value.toRendererMapTypes())
        }
    }

    /**
     * True only for a one-element list; an empty list gives false and goes on to the type
     * conversion.
     */
    private fun List<MapRenderedType>.isIncompleteResult(): Boolean =
        this.size == 1 && this.last() == MapRenderedType.INCOMPLETE

    private fun List<MapRenderedType>.containsPartialRender(): Boolean =
        this.contains(MapRenderedType.PARTIAL)

    private fun mapRenderedTypesToState(renderedTypes: List<ConnectionType?>): MapRenderedResultState {
        // Null connection types and those without a map-type equivalent are dropped before the
        // checks.
        val mapTypes = renderedTypes.mapNotNull { it?.fromGarminMapType() }
        return when {
            // When every known map type is present, the result counts as rendered whichever type
            // is selected.
            MapType.all.all { it in mapTypes } -> MapRenderedResultState.SelectedMapTypeRendered
            else -> checkSelectedTypeRendered(mapTypes)
        }
    }

    private fun checkSelectedTypeRendered(mapTypes: List<MapType>): MapRenderedResultState {
        // A null selection always yields NotRenderedSelectedMapType here.
        val selectedMapType = listener.state.value.selectedMapType
        return if (selectedMapType != null && selectedMapType in mapTypes) {
            MapRenderedResultState.SelectedMapTypeRendered
        } else {
            MapRenderedResultState.NotRenderedSelectedMapType
        }
    }

  }
