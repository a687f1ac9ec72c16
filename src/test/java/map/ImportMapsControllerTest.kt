/*
 * Connects an ImportMapsController to MapDirectorySettings backed by a named SharedPreferences
 * file, then checks both the controller's current import state and every value its status flow
 * emitted.
 */
package map

import android.content.Context
import android.net.Uri
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.mapengine.ImportMapsConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.map.MapDirectorySettings

/** The map engine's import configuration follows the stored external map directory settings. */
@RunWith(RobolectricTestRunner::class)
class ImportMapsControllerTest {

    @Test
    fun importStateFollowsDirectorySettings() {
        val settings = MapDirectorySettings(RxSharedPreferences.create(
            RuntimeEnvironment.getApplication().getSharedPreferences("import_maps", Context.MODE_PRIVATE)
        ))
        val controller = ImportMapsController(settings)
        // Subscribing before the settings change captures the starting value as well as every
        // update.
        val states = controller.getStatusFlow().test()

        settings.setDirectory(Uri.parse("content://maps/tree/sd"))
        settings.setOverrideDefaultMaps(true)

        assertEquals(ImportMapsConfiguration(true, "content://maps/tree/sd"), controller.getImportState())
        // There are three values: the default on subscribe, then one per change in the order made,
        // first the directory and then the override flag.
        states.assertValues(
            ImportMapsConfiguration(false, ""),
            ImportMapsConfiguration(false, "content://maps/tree/sd"),
            ImportMapsConfiguration(true, "content://maps/tree/sd"),
        )
    }
}
