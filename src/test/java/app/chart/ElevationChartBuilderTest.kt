/*
 * Turns a three-point line into an elevation profile along two paths and checks both: the
 * app.chart updater with its chart builder, and the ui.elevation controller of the profile screen.
 * Each path is expected to give distances in metres along the line, the line's own altitudes, the
 * total ascent and descent, a coordinate for a selected chart position and the coordinates inside
 * a visible range.
 */
package app.chart

import android.app.ActivityManager
import android.content.Context
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import app.formatting.PaceFormatter
import app.formatting.SpeedUnitConverter
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapScaleProvider
import com.garmin.mapengine.SharedState
import geo.GeoPacking
import geo.LongUnboxer
import map.ImportMapsController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.collection.LibraryLinePoints
import ui.compose.saved.activities.ChartSelectionValue
import ui.compose.saved.activities.ChartVisibleRange
import ui.elevation.ElevationProfileChartFormatter
import ui.elevation.ElevationProfileController
import com.garmin.chart.elevation.ElevationProfileSelectedValue
import com.garmin.chart.elevation.VisibleRange
import ui.map.MapDirectorySettings
import ui.settings.units.DistanceSystem
import ui.stringformat.SpeedFormatter

@RunWith(RobolectricTestRunner::class)
class ElevationChartBuilderTest {

    /**
     * Robolectric supplies the application, so real resources and assets back the formatters and
     * the map environment.
     */
    private val context = RuntimeEnvironment.getApplication() as Context
    private val resources = context.resources

    /**
     * Builds a real ElevationService over map files set up from a private preferences file named
     * chart, with fixed scale values for the map environment; each call makes a new service, so
     * the two tests share no engine.
     */
    private fun elevationService(): ElevationService {
        val files = MapFilesManager(context, ImportMapsController(MapDirectorySettings(
            RxSharedPreferences.create(context.getSharedPreferences("chart", Context.MODE_PRIVATE)))))
        val scales = object : MapScaleProvider {
            override fun maxScale() = 16.0
            override fun minScale() = 0.5
            override fun scaleStep() = 0.125
        }
        return ElevationService(SharedState(), MapEngineEnvironment(files,
            context.getSystemService(ActivityManager::class.java), resources, context.assets, scales))
    }

    // Three points 0.01 degrees of latitude apart (about 1112 m), climbing 100 m, then 40 m down.
    private val points = LibraryLinePoints.Generic.create(LineData.newBuilder().setPointsPart(
        PointsPart.newBuilder()
            .addAllPositions((0..2).map { GeoPacking.pack(LongUnboxer.instance, 45.0 + it * 0.01, 7.0) })
            .addAllAltitudes(listOf(200f, 300f, 260f))
    ).build())!!

    @Test
    fun lineProfileBecomesChartEntriesInMetresAndTheSelectionFindsItsPoint() {
        val chartFormatter = ElevationProfileChartFormatter(ElevationFormatter(resources), DistanceFormatter(resources))
        // US units only change how labels read; the distances stay in metres, as the distance
        // assertions below show.
        chartFormatter.setDistanceSystem(DistanceSystem.US)
        val updater = ElevationProfileUpdater(elevationService(), chartFormatter, resources)
        val builder = ElevationChartBuilder(updater, PaceFormatter(), DistanceFormatter(resources),
            SpeedUnitConverter(SpeedFormatter(context)), DurationFormatter(resources), ElevationFormatter(resources), context)

        updater.updateModel(ElevationProfileModel(points, null), ElevationDataSource.LineObject())

        // Two steps of 0.01° latitude, about 1112 m each, add up to about 2224 m; the 1 m
        // tolerance allows for rounding in the distance calculation.
        assertEquals(2224f, updater.getDistances().last(), 1f)
        assertEquals(listOf(200f, 300f, 260f), updater.getElevations())
        // Ascent sums the rises (200 to 300 is 100 m) and descent sums the drops (300 to 260 is 40
        // m).
        assertEquals(100f, updater.totalAscent)
        assertEquals(40f, updater.totalDescent)
        // The axis labels the metres in the user's units: 2224 m are 1.4 miles.
        assertEquals("1.4 mi", chartFormatter.formatLabel(updater.getDistances().last(), true))

        // The updater's distances serve both as x values and as distances, so each entry's x is
        // its distance in metres.
        val entries = GradientEntries.buildGradientEntries(
            updater.getDistances(), updater.getElevations(), updater.getDistances(), context)
        // interpolateAt and getVisibleSubList are called inside with(builder), which is where they
        // can be reached.
        with(builder) {
            // The selection reaches 556 m past the first entry, half of the first 1112 m segment,
            // so the expected latitude 45.005 lies half way between the first two points.
            val halfway = entries.interpolateAt(ChartSelectionValue(entries[0].x, 200f, entries[0].x + 556f, 250f))
            assertEquals(45.005, halfway.latDegrees, 1e-4)
            // The range runs from the second entry to the third, so just those two points are
            // expected; latitudes are rounded to two decimals so that small differences in the
            // stored coordinates don't fail the comparison.
            val visible = entries.getVisibleSubList(ChartVisibleRange(entries[1].x, entries[2].x, entries[1].x, entries[2].x))
            assertEquals(listOf(45.01, 45.02), visible.map { Math.round(it.latDegrees * 100) / 100.0 })
        }
    }

    @Test
    fun profileScreenSelectionStepsBackIntoTheSegmentBeforeTheEntry() {
        val chartFormatter = ElevationProfileChartFormatter(ElevationFormatter(resources), DistanceFormatter(resources))
        val controller = ElevationProfileController(elevationService(), chartFormatter, resources)
        controller.updateModel(ui.elevation.ElevationProfileModel(points, null), ui.elevation.ElevationDataSource.LineObject())
        // chartPoints carry each point's cumulative distance, so distances[1] is about 1112 m and
        // distances[2] about 2224 m.
        val distances = controller.chartPoints.map { it.currentDistance }

        // Half way back from the second point lies between the first two.
        controller.selectPoint(ElevationProfileSelectedValue(distances[1], distances[1] / 2, 250f))
        // The viewport centre follows the selection: half of 1112 m from the start is half way
        // from 45.00 to 45.01.
        assertEquals(45.005, controller.getViewportCenter().latDegrees, 1e-4)
        controller.setVisibleRange(VisibleRange(distances[1], distances[2]))
        // A range from the second point to the third holds those two coordinates.
        assertEquals(2, controller.getVisibleCoordinates().size)
    }
}
