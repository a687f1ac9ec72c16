/*
 * Drives DeviceInfoAdapter through buildState, setState and replacePlanItems. It reads rows from
 * currentList or, after a RecyclerView is measured and laid out, from bound view holders. The list
 * diff finishes off the main thread, so plan-row checks poll the main looper until the expected
 * item reaches index 5. Click checks subscribe to eventStream before clicking so the emitted event
 * is recorded.
 */
package ui.devices

import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.LteSubscriptionStatus
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import com.squareup.picasso.Picasso
import devices.ParcelableUnitId
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import strings.ActivityStringResources
import ui.devices.DeviceInfoAdapter.DeviceInfoItem
import ui.stringformat.DateFormatter

/** The device screen's list: the device row with its name and sync button, and an LTE device's plan rows. */
@RunWith(RobolectricTestRunner::class)
class DeviceInfoAdapterTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val adapter = DeviceInfoAdapter(context.resources, DateFormatter(context), context,
        Picasso.Builder(context).build(), ActivityStringResources(context.resources))

    /**
     * The unit id is above Int.MAX_VALUE (2,147,483,647), so ParcelableUnitId takes it as a Long.
     */
    private fun device(lte: LteSubscriptionStatus? = null) = DeviceListItemModel(
        ParcelableUnitId(3_000_000_001L), "Trail unit", isConnected = true,
        syncStatus = DeviceListItemModel.SyncStatus.AVAILABLE, lteSubscriptionStatus = lte,
        pairingStrategy = PairingStrategy.PairBleInExplore
    )

    /**
     * The seven false flags and the null stay fixed; only the device and the subscription status
     * vary between cases.
     */
    private fun state(device: DeviceListItemModel, status: SubscriptionDisplayStatus) =
        adapter.buildState(device, false, false, false, false, false, false, false, null, status)

    /** The list's diff runs in the background: the plan row once the new list is in. */
    private fun planRow(expected: DeviceInfoItem): DeviceInfoItem {
        // Up to 300 rounds of about 10 ms each, roughly 3 seconds in all. Each round drains the
        // main looper so posted diff results are applied.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (adapter.currentList[5] == expected) return expected
            Thread.sleep(10)
        }
        // On timeout it returns whatever sits at index 5, so the caller's assertEquals reports the
        // actual item instead of failing here.
        return adapter.currentList[5]
    }

    @Test
    fun theDeviceRowShowsTheNameAndItsSyncButtonAsksForASync() {
        val device = device()
        val events = adapter.eventStream.test()
        adapter.setState(state(device, SubscriptionDisplayStatus.LOADED))
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = this@DeviceInfoAdapterTest.adapter }
        FrameLayout(context).addView(list)
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)

        // With this device and these flags, position 1 holds the device row.
        val row = list.findViewHolderForAdapterPosition(1) as DeviceInfoViewHolder
        assertEquals("Trail unit", row.nameText.text.toString())
        row.deviceInfoSyncButton.performClick()
        // The sync button's click is published as SyncClicked carrying the same device model that
        // built the state.
        events.assertValues(DevicesScreenEvent.SyncClicked(device))
    }

    @Test
    fun anLteDevicesPlanRowsFollowTheSubscriptionStatus() {
        // The first enum constant is enough to give a non-null status, which makes the state
        // include plan rows at index 5.
        val device = device(LteSubscriptionStatus.values().first())
        adapter.setState(state(device, SubscriptionDisplayStatus.LOADING))
        assertEquals(DeviceInfoItem.LargeLoading, planRow(DeviceInfoItem.LargeLoading))

        // replacePlanItems swaps only the plan rows without a new buildState. ERROR yields
        // PlanUnavailable, and LOADED with a null subscription yields NoSubscription.
        adapter.replacePlanItems(SubscriptionDisplayStatus.ERROR)
        assertEquals(DeviceInfoItem.PlanUnavailable, planRow(DeviceInfoItem.PlanUnavailable))
        adapter.replacePlanItems(SubscriptionDisplayStatus.LOADED, null)
        assertEquals(DeviceInfoItem.NoSubscription, planRow(DeviceInfoItem.NoSubscription))
    }

    @Test
    fun thePairWithAnotherCollarRowIsTitledSo() {
        // With no device and the sixth boolean flag true, the list includes a
        // PairWithAnotherCollar row; its position is then looked up instead of assumed.
        adapter.setState(adapter.buildState(null, false, false, false, false, false, true, false, null, SubscriptionDisplayStatus.LOADED))
        val list = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context); adapter = this@DeviceInfoAdapterTest.adapter }
        FrameLayout(context).addView(list)
        list.measure(1080, 4000)
        list.layout(0, 0, 1080, 4000)

        val row = list.findViewHolderForAdapterPosition(adapter.currentList.indexOf(DeviceInfoItem.PairWithAnotherCollar)) as DeviceInfoListItemViewHolder
        assertEquals("Pair with another collar", row.title.text.toString())
    }
}
