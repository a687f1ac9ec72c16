/*
 * Feeds the developer settings adapter a fixed set of arguments through show, where only the crash
 * and imported maps values vary. It first checks the item list the adapter builds before any view
 * exists. It then lays the adapter out in a RecyclerView and clicks the buttons of two rows. Each
 * click must report the action matching its item, in click order.
 */
package ui.accountdetails

import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.mapengine.ImportMapsConfiguration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.accountdetails.DeveloperSettingsAdapter.MapSettingsAction
import ui.accountdetails.DeveloperSettingsAdapter.MapSettingsItem

/** The developer settings rows follow their flags; a button row reports the action of the item it shows. */
@RunWith(RobolectricTestRunner::class)
class DeveloperSettingsAdapterTest {

    /**
     * Every other flag is off, every size is 0 and every optional setting is null, so the item
     * list depends on crash and maps alone.
     */
    private fun DeveloperSettingsAdapter.show(crash: Boolean, maps: ImportMapsConfiguration?) = updateItems(
        overrideDeletesExpirationTime = null, showCrashOptions = crash, showGiveFeedback = false,
        importedMapsConfiguration = maps, showReduceSyncChatterSettings = false, reduceSyncChatter = false,
        showAutoMapDownloadSize = false, autoMapDownloadMaxSize = 0, showIncludeHuntMapData = false,
        includeHuntMapData = false, showMapLocationRefresh = false, twentyFourHoursSelected = false,
        showNotEnoughSpaceThresholdSize = false, notEnoughSpaceThresholdSize = 0,
        syncHistoricalActivitiesOnImport = null, inAppPairingForHandheldsEnabled = null,
        webSyncSerializationFormat = null, mapDownloadEnvironment = null, showHuntDataGeneration = false,
        showSavedTab = false, savedTabEnabled = false, showSyncSettings = false, showDeveloperOptions = false
    )

    @Test
    fun rowsFollowTheFlagsAndEachButtonReportsItsOwnAction() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val adapter = DeveloperSettingsAdapter()
        val actions = mutableListOf<MapSettingsAction>()
        adapter.listener = { actions += it }
        adapter.show(crash = true, maps = ImportMapsConfiguration(true, "/maps"))
        // DeleteAllCollectionsItem comes first, before the maps header. With crash on, a crash
        // header and two crash items follow the maps items.
        assertEquals(listOf(
            MapSettingsItem.DeleteAllCollectionsItem, MapSettingsItem.Header(R.string.header_text_maps),
            MapSettingsItem.ImportMapItem, MapSettingsItem.DeleteImportedMapsItem,
            MapSettingsItem.OverrideDefaultMapsDirectoryItem(true), MapSettingsItem.TrackedDevicesItem,
            MapSettingsItem.Header(R.string.header_text_crashes), MapSettingsItem.CrashMeJavaItem,
            MapSettingsItem.CrashMeCppItem
        ), adapter.currentList)

        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        list.measure(0, 0)
        // The 4000-pixel height lets all nine items be laid out as children, so row indexes match
        // list positions.
        list.layout(0, 0, 480, 4000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(context.getString(R.string.import_map), rows[2].findViewById<TextView>(R.id.title).text)
        // Row 2 is ImportMapItem and row 7 is CrashMeJavaItem, as in the list checked above;
        // headers count as rows too.
        rows[2].findViewById<android.view.View>(R.id.button).performClick()
        rows[7].findViewById<android.view.View>(R.id.button).performClick()
        assertEquals(listOf(MapSettingsAction.ImportMapClick, MapSettingsAction.CrashMeJavaClick), actions)
    }
}
