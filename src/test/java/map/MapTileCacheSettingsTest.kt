/*
 * Builds a MapEngineEnvironment with a shadowed memory class of 256 and the app's
 * MapTileCacheSettings, then checks getTileCacheSize against the same formula recomputed from the
 * display metrics.
 */
package map

import android.app.ActivityManager
import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.MapEngineEnvironment
import com.garmin.mapengine.MapFilesManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ui.map.MapDirectorySettings

/** The map engine's tile cache, sized by the app's tile cache settings. */
@RunWith(RobolectricTestRunner::class)
class MapTileCacheSettingsTest {
    @Test
    fun theCacheIsAnEighthOfTheMemoryClassSixteenMegabytesAMegapixelAndTheAppsAddition() {
        val context = RuntimeEnvironment.getApplication()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(activityManager).setMemoryClass(256)
        val environment = MapEngineEnvironment(
            MapFilesManager(context, ImportMapsController(MapDirectorySettings(RxSharedPreferences.create(context.getSharedPreferences("maps", 0))))),
            activityManager,
            context.resources,
            context.assets,
            MapTileCacheSettings(context.resources)
        )

        val metrics = context.resources.displayMetrics
        // This works in megabytes: 256 / 8 = 32, plus 16 for each million screen pixels, plus the
        // app's 100. For example, a 1000×2000 screen gives 32 + 32 + 100 = 164.
        val megabytes = 256 / 8.0 + 16 * metrics.widthPixels * metrics.heightPixels / 1E6 + 100
        // The megabytes are multiplied by 1048576 bytes and rounded to the nearest byte before
        // conversion to Int.
        assertEquals(Math.round(megabytes * 1048576).toInt(), environment.getTileCacheSize())
    }
}
