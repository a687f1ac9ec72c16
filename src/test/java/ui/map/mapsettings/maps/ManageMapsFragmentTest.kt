/*
 * Walks from the map tab to the maps page and checks that choosing a loaded map type reaches the
 * map. It launches MainActivity and opens the map settings, then taps the maps row in the master
 * fragment's frame. It pushes one topo connection into the page's connection manager, as the
 * engine would, and waits for its row. It taps that row and reads the next update the connection
 * manager emits.
 */
package ui.map.mapsettings.maps

import android.content.ComponentName
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import application.AndroidProcessRunner
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.MapConnection
import com.garmin.mapengine.sourceNamePrefix
import java.util.Optional
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import map.MapEngineService
import map.MapType
import map.download.MapDownloadService
import map.toGarminMapType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sync.SyncSchedulerAndroidService
import ui.MainActivity
import ui.map.mapsettings.MapSettingsMasterFragment

/** The map settings' maps row opens the maps page, which lists the map types the engine loaded; choosing one shows it on the map. */
@RunWith(AndroidProcessRunner::class)
@Config(qualifiers = "h2000dp")
class ManageMapsFragmentTest {

    /**
     * Pumps the main looper and polls the condition, for up to 200 rounds 20 ms apart, then
     * returns whether or not the condition came true.
     */
    private fun idleUntil(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theMapsPageListsTheLoadedTypesAndChoosingOneShowsItOnTheMap() {
        val app = RuntimeEnvironment.getApplication()
        listOf(SyncSchedulerAndroidService::class.java, MapEngineService::class.java, MapDownloadService::class.java)
            .forEach { shadowOf(app).declareComponentUnbindable(ComponentName(app, it)) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().single()
        main.findViewById<View>(R.id.settingsButton).performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MapSettingsMasterFragment }
        val master = host.childFragmentManager.primaryNavigationFragment!!
        fun page() = master.childFragmentManager.findFragmentById(R.id.mapSettingsFrame)
        // Every step is null-safe, because the frame may not hold a page yet, or the page may have
        // no view or no list with that id.
        fun row(listId: Int, textId: Int, text: String) = page()?.view?.findViewById<RecyclerView>(listId)
            ?.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
            ?.firstOrNull { it.findViewById<TextView>(textId)?.text == text }
        // The master list's maps row names its title and button with the ids title and button.
        idleUntil { row(R.id.settingsList, R.id.title, app.getString(R.string.button_title_maps)) != null }
        row(R.id.settingsList, R.id.title, app.getString(R.string.button_title_maps))!!.findViewById<View>(R.id.button).performClick()
        // Waits until the frame holds a ManageMapsFragment whose view has been created.
        idleUntil { (page() as? ManageMapsFragment)?.view != null }

        // The engine has loaded a topo map (no names from the server here: the type's own name is shown).
        val maps = page() as ManageMapsFragment
        // The source name is built from TPFIND's enum name with sourceNamePrefix, which lets the
        // page map this connection to that type.
        maps.connectionManager.connectionsRelay.accept(Optional.of(setOf(MapConnection(
            "Topo", "Topo", "GMAP", MapType.TPFIND.name.sourceNamePrefix(), "topo", false, true, true))))
        // With no display names saved, the row is labelled with the enum name itself.
        idleUntil { row(R.id.installed_maps_list, R.id.layerName, MapType.TPFIND.name) != null }
        row(R.id.installed_maps_list, R.id.layerName, MapType.TPFIND.name)!!.findViewById<View>(R.id.button).performClick()

        // Waits at most 5000 ms for the first update after the click; withTimeout throws if none
        // comes.
        val shown = runBlocking { withTimeout(5000) { maps.connectionManager.updates.first() } }
        assertEquals(MapType.TPFIND.toGarminMapType(), shown)
    }
}
