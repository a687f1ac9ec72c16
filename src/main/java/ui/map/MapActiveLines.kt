/*
 * Supplies the active lines to draw on the map according to a Filter. The filter lives in a
 * BehaviorRelay seeded from the map view configuration and is exposed as trackFilter. Through
 * switchMap, getVisibleLines starts a new database query on each filter change and drops the
 * previous one.
 */
package ui.map

import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import util.RelayProperty
import java.util.UUID

class MapActiveLines(
    private val activeLineDataSource: ActiveLineDataSource,
    mapViewConfiguration: MapViewConfiguration,
) {

    sealed class Filter {
        object ShowAll : Filter()
        data class ShowLine(val lineUuid: UUID) : Filter()
        object HideAll : Filter()
    }

    private val filterRelay =
        BehaviorRelay.createDefault(mapViewConfiguration.activeLinesFor())

    var trackFilter: Filter by RelayProperty(filterRelay)

    fun getVisibleLines(activeLineTypes: List<ActiveLine.Type>): Observable<List<ActiveLine>> =
        filterRelay.switchMap { filter -> getLinesFromDatabase(activeLineTypes, filter) }

    fun getLinesFromDatabase(
        lineTypes: List<ActiveLine.Type>,
        filter: Filter
    ): Observable<List<ActiveLine>> {

        return when (filter) {
            Filter.ShowAll -> activeLineDataSource.getLinesOfTypes(lineTypes)

            is Filter.ShowLine -> {
                // lineTypes is not applied here, so the chosen line is shown regardless of its
                // type.
                activeLineDataSource
                    .getActiveLineObservable(filter.lineUuid)
                    .map { if (it.isPresent) listOf(it.get()) else emptyList() }
            }

            Filter.HideAll -> {
                // HideAll emits a single empty list, which stays current until the filter changes.
                Observable.just<List<ActiveLine>>(emptyList())
            }
        }
    }
}
