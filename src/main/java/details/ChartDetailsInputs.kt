package details

import app.chart.ElevationDataSource
import app.library.entity.LineEntity
import com.garmin.explore.cache.database.LinePointDerived
import com.garmin.explore.cache.database.LinePointDerivedRecord
import java.util.Optional
import ui.compose.saved.activities.XAxisOption
import ui.settings.units.DistanceSystem

/**
 * What the chart details of one activity are built from; Rx streams carry no null, so the stats and
 * the derived point data are optional.
 */
data class ChartDetailsInputs(
    val activityEntity: LineEntity,
    val stats: Optional<LinePointDerivedRecord>,
    val linePointsData: Optional<LinePointDerived>,
    val distanceSystem: DistanceSystem,
    val xAxisOption: XAxisOption,
    val elevationDataSource: ElevationDataSource,
)
