/*
 * Builds LineEditGestureController on a test map engine and the inflated editor layout. It feeds
 * the controller an editing state and a map projection through its two relays, and records each
 * EditEffect from its operations flow. A first tap yields a single AddPoint. Once the state holds
 * that point, a second tap a few pixels away yields effects that hide the drag indicator and the
 * place pin and show the delete button at the point.
 */
package ui.lineedit

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.ParcelUuid
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.android.apps.explore.databinding.LineEditActivityBinding
import com.garmin.fit.CoursePoint
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapConnectionManagerFactory
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapEngineProviders
import com.garmin.mapengine.MapFilesManager
import com.garmin.mapengine.MapScaleProvider
import com.garmin.mapengine.SharedState
import com.garmin.sync.RoutingMode
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.Rect2
import geomath.ScreenPoint
import geomath.toGeoPoint2d
import geomath.toParcelable
import java.util.Optional
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import map.ImportMapsController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.map.MapDirectorySettings
import ui.map.MapPickWaypointIndex

/**
 * A tap on the course editor's map with no point there adds a point at the tapped place (no waypoint or map
 * feature there, straight routing: no road snap); a tap on a point of the course shows its delete button.
 */
@RunWith(RobolectricTestRunner::class)
class LineEditGestureControllerTest {

    @Test
    fun aTapAddsAPointThereAndATapOnThePointShowsItsDeleteButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // These preferences only back the map directory settings that the file manager is built
        // from.
        val prefs = RxSharedPreferences.create(activity.getSharedPreferences("edit", Context.MODE_PRIVATE))
        val scales = object : MapScaleProvider {
            override fun maxScale() = 16.0
            override fun minScale() = 0.5
            override fun scaleStep() = 0.125
        }
        val environment = MapEngineEnvironment(MapFilesManager(activity, ImportMapsController(MapDirectorySettings(prefs))),
            activity.getSystemService(ActivityManager::class.java), activity.resources, activity.assets, scales)
        val elevation = ElevationService(SharedState(), environment)
        // The engine, the connection manager and the thread manager are real objects, made by the
        // providers' test factory.
        val engine = MapEngineProviders.createMapEngineForTests(environment,
            MapConnectionManagerFactory.createMapConnectionManager(), MapEngineProviders.createMapThreadManager(), elevation)
        val views = LineEditActivityBinding.inflate(activity.layoutInflater)
        val lineUuid = UUID.randomUUID()
        val controller = LineEditGestureController(views, 32, MapPickWaypointIndex(), engine, lineUuid, elevation)
        // A 400 by 800 viewport centred at 45° N, 7° E, with the zoom set explicitly. The tap at
        // 200, 400 falls at half of each side.
        val projection = MapViewport.create(1f, Rect2(400, 800), GeoPoint2d(45.0, 7.0)).apply { zoom = 4096f }
        // Straight routing is expected to appear on both legs of the added point, as the AddPoint
        // check below shows.
        val state = LineEditState.createInitialState(false, false).copy(routingMode = RoutingMode.Straight)
        // State and projection both go in before the first tap, because the tap is turned into a
        // place through the projection.
        controller.stateRelay.accept(state)
        controller.projectionRelay.accept(Optional.of(projection))
        val effects = mutableListOf<EditEffect>()
        // The unconfined dispatcher starts the collector in the calling thread, so effects can
        // arrive while a tap is being dispatched.
        val collection = CoroutineScope(Dispatchers.Unconfined).launch { controller.operations.collect { effects += it } }

        tap(views, 200f, 400f)
        val added = effects.filterIsInstance<EditEffect.ApplyOperation>().single().operation as AddPoint
        // The expected place comes from the same projection, so the check does not rest on the
        // map's own arithmetic.
        val tapped = projection.fromScreen(ScreenPoint(200, 400))
        // The expected AddPoint has a null first value and index 0 on the empty course. Its point
        // has no name, symbol or elevation, and the shaping kind.
        assertEquals(AddPoint(null, 0, LineEditPoint(ParcelUuid(lineUuid), null, null, tapped.toParcelable(), null, null,
            fitType = CoursePoint.SHAPING), RoutingMode.Straight, RoutingMode.Straight), added)

        // The state now holds the added point and one undo entry, as applying the add would leave
        // it, so the next tap can find a point on the course.
        controller.stateRelay.accept(state.copy(operationState = OperationState(ParcelUuid(lineUuid),
            listOf(added.lineEditPoint), emptyList(), null, null, null, listOf(added), emptyList())))
        effects.clear()
        // Five pixels right and two up from the first tap: this must count as a hit on that point,
        // not as a new one.
        tap(views, 205f, 398f)
        // Order matters: both hides come before the delete button. The button sits at the point's
        // own position, not at the tapped one.
        assertEquals(listOf(EditEffect.HideDragIndicator, EditEffect.HidePlacePin,
            EditEffect.ShowDeleteButton(added.lineEditPoint.point.toGeoPoint2d())), effects)
        // Cancelling ends the collection, which would otherwise outlive the test.
        collection.cancel()
    }

    private fun tap(views: LineEditActivityBinding, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        views.map.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        views.map.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // Idling the main looper runs whatever the map posted while it handled the touches.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
