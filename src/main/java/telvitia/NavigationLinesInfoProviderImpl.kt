/*
 * Streams a unit id and display name for each navigation-type active line, one pair per emission.
 * Each list from the data source keeps only lines that run on a unit device and carry a non-empty
 * navigation item name. Those lines are then flattened so their pairs arrive in list order, and
 * one list finishes before the next starts.
 */
package telvitia

import app.device.UnitId
import com.garmin.explore.activeline.database.ActiveLine
import com.garmin.explore.deviceinteraction.navigation.NavigationStateSource
import com.garmin.explore.sync.library.device.ActiveLineDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.asFlow

/**
 * An implementation of [NavigationStateSource].
 */
internal class NavigationLinesInfoProviderImpl(private val activeLineDataSource: ActiveLineDataSource) : NavigationStateSource {
    override fun observeState(): Flow<Pair<UnitId, String>> {
        return activeLineDataSource.getLinesOfTypes(ActiveLine.Type.navigationTypes().toList()).asFlow().map { listOfActivityLines ->
            listOfActivityLines.mapNotNull { activityLine ->
                val unitId = (activityLine.device as? ActiveLine.ActiveLineDevice.UnitDevice)?.unitId
                val unitName = activityLine.navigationItemName?.takeIf { it.isNotEmpty() }

                if (unitId != null && unitName != null) {
                    unitId to unitName
                } else {
                    null
                }
            }
        }.flatMapConcat { namedUnits ->
            // Emits each unit and its name of an update as a separate value.
            flow {
                // An empty filtered list emits nothing, so that update produces no value
                // downstream.
                for ((unitId, unitName) in namedUnits) {
                    emit(unitId to unitName)
                }
            }
        }
    }
}
