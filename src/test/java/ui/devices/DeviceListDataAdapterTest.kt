/*
 * Checks DeviceListDataAdapter.buildState, which turns a GarminDevicesModel, a feedback banner
 * state and the expanded and header flags into the ordered list of rows. The test then shows that
 * list in a measured RecyclerView and checks the first row's views and tap action. Five devices
 * with ids 1 to 5 are spread over the model's three lists, so each row type can be traced back to
 * one device.
 */
package ui.devices

import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.squareup.picasso.Picasso
import devices.ParcelableUnitId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.devices.DeviceListDataAdapter.Item
import ui.feedback.FeedbackManager.FeedbackBannerState
import ui.stringformat.DateFormatter

@RunWith(RobolectricTestRunner::class)
class DeviceListDataAdapterTest {
    /**
     * The app theme is wrapped around the context so the rows' layouts can resolve theme
     * attributes when inflated.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Devices default to disconnected, supported and sync-enabled, all with the same pairing
     * strategy.
     */
    private fun device(id: Long, name: String, connected: Boolean = false, supported: Boolean = true) =
        DeviceListItemModel(
            ParcelableUnitId(id), name, isConnected = connected, isSupported = supported, isSyncEnabled = true,
            pairingStrategy = PairingStrategy.PairBleInExplore
        )

    private val explore = device(1, "Alpha")
    private val connectOn = device(2, "Fenix", connected = true)
    private val connectOff = device(3, "Edge")
    private val available = device(4, "Oregon")
    private val unsupported = device(5, "Old", supported = false)
    /**
     * The first list holds connectOn and connectOff, the second holds explore, and the third holds
     * available and unsupported.
     */
    private val model = GarminDevicesModel(
        listOf(connectOn, connectOff), listOf(explore), listOf(available, unsupported)
    )

    /**
     * Collapsed, only explore, the connected connectOn and a toggle(false) are shown. Expanded,
     * the header appears when asked for, and the toggle(true) is followed by connectOff, then
     * available as a RegisteredDevice. The unsupported device becomes a single count row,
     * UnsupportedDevicesItem(1).
     */
    @Test
    fun collapsedListShowsExploreAndConnectedDevicesAndTheRestOnlyWhenExpanded() {
        val hidden = FeedbackBannerState.FEEDBACK_BANNER_HIDDEN
        assertEquals(
            listOf(Item.PairedDevice(explore), Item.GcmDevice(connectOn), Item.AllDevicesToggleItem(false)),
            DeviceListDataAdapter.buildState(model, hidden, isExpanded = false, showExploreHeader = false).list
        )
        assertEquals(
            listOf(
                Item.ExploreFeatureHeader, Item.PairedDevice(explore), Item.GcmDevice(connectOn),
                Item.AllDevicesToggleItem(true), Item.GcmDevice(connectOff), Item.RegisteredDevice(available),
                Item.UnsupportedDevicesItem(1)
            ),
            DeviceListDataAdapter.buildState(model, hidden, isExpanded = true, showExploreHeader = true).list
        )
        // A shown feedback banner replaces the toggle and the collapsed rows.
        val banner = FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NONE
        // The banner case passes isExpanded = true, yet connectOff, available and the unsupported
        // count row still don't appear.
        assertEquals(
            listOf(Item.FeedbackBannerItem(banner), Item.PairedDevice(explore), Item.GcmDevice(connectOn)),
            DeviceListDataAdapter.buildState(model, banner, isExpanded = true, showExploreHeader = false).list
        )
        // With all three lists empty, the only row is NoDevicesItem, and the toggle is left out
        // too.
        assertEquals(
            listOf(Item.NoDevicesItem),
            DeviceListDataAdapter.buildState(GarminDevicesModel(emptyList(), emptyList(), emptyList()), hidden, false, false).list
        )
    }

    @Test
    fun deviceRowShowsTheDeviceAndATapOpensIt() {
        val adapter = DeviceListDataAdapter(context.resources, DateFormatter(context), Picasso.Builder(context).build())
        adapter.updateState(
            DeviceListDataAdapter.buildState(model, FeedbackBannerState.FEEDBACK_BANNER_HIDDEN, false, false)
        )
        // The test observer subscribes before the click, so the action emitted by the tap is
        // captured.
        val actions = adapter.actionStream.test()
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Exact measuring and layout at 1080 by 4000 make the RecyclerView create and bind its
            // rows. Without this, findViewHolderForAdapterPosition would return null.
            measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, 1080, 4000)
        }

        // Position 0 is PairedDevice(explore), the first row of the collapsed list built above.
        val row = list.findViewHolderForAdapterPosition(0) as DeviceViewHolder
        assertEquals("Alpha", row.deviceName.text.toString())
        // A device with no sync time shows the not-synced label, and its progress bar is gone.
        assertEquals(context.getString(R.string.label_not_synced), row.deviceLastSync.text.toString())
        assertEquals(View.GONE, row.syncProgressBar.visibility)
        row.itemView.performClick()
        actions.assertValue(DeviceListDataAdapter.Action.Device(explore))
    }
}
