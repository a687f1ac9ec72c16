/*
 * Builds an edit-coordinates view model from a real formatter and coordinate parser around a
 * starting point, then checks the view states it emits as its two text fields change. Before each
 * test the computation scheduler is swapped for the trampoline, and after each test it is
 * restored. Parsing therefore runs on the calling thread, and the state an update produces is
 * already the last value on the test observer when the assertions read it.
 */
package ui.details.editcoordinates

import android.content.Context
import app.coordinates.CoordinateFormatter
import com.garmin.android.apps.explore.R
import geomath.CoordinateParserFactory
import geomath.DatumConverter
import geomath.GeoDatum
import geomath.GeoPoint2d
import geomath.UtmConverter
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.settings.units.CoordinateFormat

@RunWith(RobolectricTestRunner::class)
class EditCoordinatesViewModelTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Work handed to the computation scheduler now runs at once on the calling thread; without
     * this, states.values().last() could still be the state from before the update.
     */
    @Before
    fun parseOnTheCallingThread() = RxJavaPlugins.setComputationSchedulerHandler { Schedulers.trampoline() }

    /**
     * Drops the handler so later tests in the same process get the normal Rx schedulers again.
     */
    @After
    fun reset() = RxJavaPlugins.reset()

    @Test
    fun enteredTextsAreParsedAndTextsThatNameNoPointCannotBeSaved() {
        val viewModel = EditCoordinatesViewModel(
            CoordinateFormatter(context, UtmConverter(), DatumConverter()),
            CoordinateParserFactory.createCoordinateParser(
                CoordinateParserFactory.createCardinalDirectionResources(context.resources),
                CoordinateParserFactory.createParserLogger(),
                UtmConverter()
            ),
            context.resources,
            GeoPoint2d(38.85, -94.79),
            GeoDatum.WGS84,
            CoordinateFormat.DEGREES,
            null
        )
        // test() subscribes and records every emitted state; the untouched starting point does not
        // show the save item.
        val states = viewModel.viewStateStream.test()
        assertFalse(states.values().last().isSaveMenuItemVisible)

        // Only the top text changes. The traced result is latitude 40.5 replacing 38.85 while
        // longitude stays -94.79 from the starting point, which makes the point savable.
        viewModel.updateTopText("40.5")
        val edited = states.values().last()
        assertEquals(40.5, edited.updatedPoint!!.latitude, 1e-9)
        assertEquals(-94.79, edited.updatedPoint!!.longitude, 1e-9)
        assertTrue(edited.isSaveMenuItemVisible)

        // A bottom text that names no coordinate drops the whole point, not just one part. Save is
        // hidden again and the header falls back to the no-data string.
        viewModel.updateBottomText("east")
        val rejected = states.values().last()
        assertNull(rejected.updatedPoint)
        assertFalse(rejected.isSaveMenuItemVisible)
        assertEquals(context.getString(R.string.info_field_value_no_data), rejected.headerText)
    }
}
