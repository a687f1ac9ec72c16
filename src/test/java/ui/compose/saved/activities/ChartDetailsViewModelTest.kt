/*
 * Builds a ChartDetailsViewModel over a real elevation chart pipeline and three synthetic points.
 * An ElevationProfileUpdater fed those points yields distances and elevations, GradientEntries
 * turns them into chart entries, and the same updater backs the ElevationChartBuilder the view
 * model receives. The test sets the UI state directly instead of loading a line, selects the
 * elevation chart, and simulates a touch through the chart view's value-selected callback. It then
 * reads the mapped point from the replay cache of selectedValueFlow. Choosing another chart type
 * has to push GeoMath.invalidPoint into that flow.
 */
package ui.compose.saved.activities

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import app.chart.ElevationChartBuilder
import app.chart.ElevationDataSource
import app.chart.ElevationProfileModel
import app.chart.ElevationProfileUpdater
import app.chart.GradientEntries
import app.coordinates.DistanceFormatter
import app.coordinates.ElevationFormatter
import app.coordinates.DurationFormatter
import app.formatting.PaceFormatter
import app.formatting.SpeedUnitConverter
import app.settings2.UnitPreferences
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData.PointsPart
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapScaleProvider
import com.garmin.mapengine.SharedState
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import geo.GeoPacking
import geo.LongUnboxer
import geomath.GeoMath
import map.ImportMapsController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import sun.misc.Unsafe
import ui.collection.LibraryLinePoints
import ui.compose.util.ChartType
import ui.elevation.ElevationProfileChartFormatter
import ui.map.MapDirectorySettings
import ui.stringformat.SpeedFormatter
import java.lang.reflect.Proxy

/** The chart details: a touched chart value is marked on the map, until another chart is chosen. */
@RunWith(RobolectricTestRunner::class)
class ChartDetailsViewModelTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val resources = context.resources
    private val preferences = RxSharedPreferences.create(context.getSharedPreferences("chart", Context.MODE_PRIVATE))

    // Dependencies that these paths never reach.
    private inline fun <reified T> unused(): T {
        // Interfaces get a proxy that throws, naming the method; classes are allocated below
        // without running a constructor.
        if (T::class.java.isInterface) {
            return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, _ -> error(m.name) } as T
        }
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * A real ElevationService over a MapEngineEnvironment, with a scale provider that returns
     * fixed values: 0.5 to 16 in steps of 0.125.
     */
    private fun elevationService(): ElevationService {
        val files = MapFilesManager(context, ImportMapsController(MapDirectorySettings(preferences)))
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

    /**
     * At most 100 rounds with 10 ms sleeps, about one second; it returns without failing, and the
     * assertions after it report a miss.
     */
    private fun idleUntil(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun touchedChartValueIsMarkedOnTheMapAndAnotherChartClearsTheMark() {
        val formatter = ElevationProfileChartFormatter(ElevationFormatter(resources), DistanceFormatter(resources))
        val updater = ElevationProfileUpdater(elevationService(), formatter, resources)
        val builder = ElevationChartBuilder(updater, PaceFormatter(), DistanceFormatter(resources),
            SpeedUnitConverter(SpeedFormatter(context)), DurationFormatter(resources), ElevationFormatter(resources), context)
        // The updater is given the model before its distances and elevations are read below; the
        // line-object source matches the stat's best source.
        updater.updateModel(ElevationProfileModel(points, null), ElevationDataSource.LineObject())
        val entries = GradientEntries.buildGradientEntries(
            updater.getDistances(), updater.getElevations(), updater.getDistances(), context)
        // The five unused() dependencies are never reached by the calls below; the builder and the
        // unit preferences carry the whole path.
        val model = ChartDetailsViewModel(unused(), unused(), unused(), unused(), unused(), builder,
            UnitPreferences(resources, preferences))

        // The state is set by hand, so no line is loaded; its only chart is elevation, built from
        // these entries.
        model.uiState.value = ChartDetailsUiState(chartStateList = listOf(
            ChartState(entries, ChartType.ELEVATION, ActivityStat.Elevation("100 m", "40 m", bestDataSource = ElevationDataSource.LineObject()))
        ))
        model.updateSelectedChart(ChartType.ELEVATION)
        // Half way from the first point to the second.
        model.chartView.onValueSelected(entries[0], Highlight(entries[0].x + 556f, 250f, 0f, 0f, 0, YAxis.AxisDependency.LEFT))
        // invalidPoint is ignored, so only a touch that has been mapped onto the line ends the
        // wait.
        idleUntil { model.selectedValueFlow.replayCache.lastOrNull()?.let { it != GeoMath.invalidPoint } == true }

        // 556 m is half of the roughly 1112 m between the first two points, so the mark lands near
        // 45.0 + 0.01 / 2 = 45.005, within 1e-4 degrees.
        assertEquals(45.005, model.selectedValueFlow.replayCache.last().latDegrees, 1e-4)
        // The elevation source shown is the one the activity's elevation stat found best.
        assertEquals(ElevationDataSource.LineObject(), model.elevationSourceState.value)

        // Switching to pace has to clear the mark: afterwards the last replayed value is
        // invalidPoint.
        model.selectChartType(ChartType.PACE)
        idleUntil { model.selectedValueFlow.replayCache.last() == GeoMath.invalidPoint }
        assertEquals(GeoMath.invalidPoint, model.selectedValueFlow.replayCache.last())
    }
}
