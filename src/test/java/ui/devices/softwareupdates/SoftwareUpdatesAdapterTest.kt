/*
 * Exercises the software updates adapter in three ways: the options it lists for a device, the
 * click on its Wi-Fi setup row, and the text it builds from release notes. The first test lays out
 * a real RecyclerView so that every row has a view holder and a click can be performed on one.
 */
package ui.devices.softwareupdates

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.device.SoftwareUpdateReleaseNote
import app.device.UnitId
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.devices.ListItemButtonWithImageViewHolder
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.SoftwareUpdateItem
import ui.devices.softwareupdates.SoftwareUpdatesAdapter.WifiSetupClicked

@RunWith(RobolectricTestRunner::class)
class SoftwareUpdatesAdapterTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * A small fixed unit id, also used in the expected click event and release notes.
     */
    private val unitId = UnitId(7u)

    @Test
    fun updateOptionsAreNumberedAfterExpressAndTheWifiButtonAsksForSetup() {
        val adapter = SoftwareUpdatesAdapter(context.resources)
        // With an empty notes list, the rows come from the device info alone.
        adapter.submitUpdates(emptyList(), DeviceInfo(unitId, "Alpha 300", true, true, false))
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // The 20000-pixel height lays out every row, so findViewHolderForAdapterPosition finds
            // the setup row instead of returning null.
            measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, 1080, 20000)
        }

        // Option numbers start at 1 and follow list order: ExpressMethod, then AlphaMethod, then
        // WifiMethod.
        assertEquals(
            listOf(
                SoftwareUpdateMethod.ExpressMethod::class to 1,
                SoftwareUpdateMethod.AlphaMethod::class to 2,
                SoftwareUpdateMethod.WifiMethod::class to 3
            ),
            adapter.currentList.filterIsInstance<SoftwareUpdateItem.DownloadAndInstallOption>()
                .map { it.softwareUpdateMethod::class to it.number }
        )
        // The setup row is located by equality with a newly built item for the same unit and name,
        // so the item must compare by value.
        val setup = adapter.currentList.indexOf(SoftwareUpdateItem.SetupWifiAndInstallUpdate(unitId, "Alpha 300"))
        (recyclerView.findViewHolderForAdapterPosition(setup) as ListItemButtonWithImageViewHolder).button.performClick()
        // The click is delivered through wifiSetupEvents. The value must have been set by the
        // click, and take() reads the event from it.
        assertEquals(WifiSetupClicked(unitId, "Alpha 300"), adapter.wifiSetupEvents.value!!.take())
    }

    @Test
    fun releaseNotesAreGroupedByDeviceWithThePrimarySoftwareFirst() {
        val notes = listOf(
            SoftwareUpdateReleaseNote(unitId, "006-B1", "Sensor", false, "2.0", "Sensor fix"),
            SoftwareUpdateReleaseNote(unitId, "006-B2", "Alpha 300", true, "5.1", "New maps\n\nFaster sync")
        )

        // The primary software comes first even though it is second in the input.
        val text = SoftwareUpdatesAdapter(context.resources).buildReleaseNotes(notes, context).toString()

        val version = { v: String -> context.getString(R.string.label_firmware_version, v) }
        // Each block is the device name, its formatted version line, a blank line, the notes and a
        // blank line. The double newline inside the primary's notes comes out as a single line
        // break.
        assertEquals(
            "Alpha 300\n${version("5.1")}\n\nNew maps\nFaster sync\n\nSensor\n${version("2.0")}\n\nSensor fix\n\n",
            text
        )
    }
}
