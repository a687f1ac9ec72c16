/*
 * Checks that the unsupported-devices adapter shows a header row followed only by the devices
 * marked unsupported. It runs under Robolectric with the app theme so the row layouts inflate. The
 * test builds adapter state from two models, then creates and binds each row's view holder by hand
 * from its view type and reads the bound views.
 */
package ui.devices.pairing

import android.view.View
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
import ui.devices.DeviceInfoTextViewHolder
import ui.devices.DeviceListItemModel
import ui.devices.RegisteredDeviceViewHolder

@RunWith(RobolectricTestRunner::class)
class UnsupportedDevicesAdapterTest {
    /**
     * The theme wrapper lets layouts that use theme attributes inflate without an activity.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    /**
     * Every model uses the same pairing strategy, so rows differ only in id, name, support and
     * sharing flags.
     */
    private fun device(id: Long, name: String, supported: Boolean, shared: Boolean = false) = DeviceListItemModel(
        ParcelableUnitId(id), name, isSupported = supported, isShared = shared, pairingStrategy = PairingStrategy.PairBleInExplore
    )

    @Test
    fun theConnectDevicesThatTheAppDoesntSupportAreListedUnderTheHeader() {
        val adapter = UnsupportedDevicesAdapter(context.resources, Picasso.Builder(context).build())
        adapter.updateState(adapter.createState(listOf(device(1, "Fenix", true), device(2, "Old", false, shared = true))))
        val parent = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }

        // There are two items, not three: the header and the one unsupported device. The supported
        // Fenix is left out.
        assertEquals(2, adapter.itemCount)
        // Position 0 is the header, so its view type creates the info text holder.
        val header = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)) as DeviceInfoTextViewHolder
        adapter.onBindViewHolder(header, 0)
        assertEquals(context.getString(R.string.message_unsupported_devices), header.deviceInfoText.text.toString())
        val row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) as RegisteredDeviceViewHolder
        adapter.onBindViewHolder(row, 1)
        assertEquals("Old", row.deviceName.text.toString())
        // The shared flag on the unsupported device shows the guest label, and the beta label
        // stays hidden.
        assertEquals(View.VISIBLE, row.guestDeviceLabel.visibility)
        assertEquals(View.GONE, row.betaDeviceLabel.visibility)
    }
}
