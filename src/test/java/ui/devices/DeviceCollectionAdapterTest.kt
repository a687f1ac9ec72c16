/*
 * Feeds SyncSettingsState values to DeviceCollectionAdapter through submitState and checks the
 * flat CollectionItem list it derives as currentList. It then binds that list in a measured
 * RecyclerView, checks one collection row's texts and image, and clicks it. Taps come out on
 * eventStream, which has to be subscribed before the click for the event to be recorded.
 */
package ui.devices

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coordinates.CollectionNameFormatter
import app.library.entity.WellKnownUuids
import com.garmin.android.apps.explore.R
import com.garmin.explore.devicedefs.pairing.PairingStrategy
import devices.ParcelableUnitId
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ui.devices.DeviceCollectionAdapter.CollectionEvent
import ui.devices.DeviceCollectionAdapter.CollectionItem

@RunWith(RobolectricTestRunner::class)
class DeviceCollectionAdapterTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val adapter = DeviceCollectionAdapter(context.resources, CollectionNameFormatter(context.resources))
    private val device = DeviceListItemModel(
        ParcelableUnitId(7), "Trail", isSyncEnabled = true, pairingStrategy = PairingStrategy.PairBleInExplore
    )

    /**
     * Only the name, uuid and track count vary; the 3 passed before the track count is what the
     * bound row later shows as its waypoint count.
     */
    private fun collection(name: String, uuid: UUID, tracks: Int) =
        CollectionItemModel(uuid, name, "", true, 3, tracks, 1, 0, 0, null)

    private fun state(primary: CollectionItemModel, collections: List<CollectionItemModel>) =
        SyncSettingsState(device, primary, collections, false, null, null, false)

    @Test
    fun selectedCollectionsAreListedShownAndSwitchedOffByATapOnTheRow() {
        val hikes = collection("Hikes", UUID.randomUUID(), tracks = 5)
        adapter.submitState(state(collection("Primary", UUID.randomUUID(), 0), listOf(hikes)))
        // Subscribed before the click so the SwitchClicked emission is captured.
        val events = adapter.eventStream.test()
        val recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@DeviceCollectionAdapterTest.adapter
            // An exact 1080 by 20000 pixel size, followed by layout, makes the RecyclerView bind
            // every row synchronously, so position 9 has a view holder to find.
            measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY)
            )
            layout(0, 0, 1080, 20000)
        }

        assertEquals(
            listOf(
                CollectionItem.TopSpacer, CollectionItem.SyncSettingsSelector(false), CollectionItem.PrimarySpacer,
                CollectionItem.PrimaryCollectionHelp("Trail"), CollectionItem.Separator,
                CollectionItem.PrimaryCollection("Primary", true), CollectionItem.Separator,
                CollectionItem.CollectionHeader("Trail"), CollectionItem.CollectionHelp("Trail", false, false),
                CollectionItem.Collection(hikes), CollectionItem.Separator, CollectionItem.BottomSpacer
            ),
            adapter.currentList
        )
        // Position 9 is CollectionItem.Collection(hikes) in the list asserted above: it comes
        // after two spacers, two help rows, the selector, the primary row, the header and two
        // separators.
        val row = recyclerView.findViewHolderForAdapterPosition(9) as CollectionManagerViewHolder
        assertEquals("Hikes", row.collectionText.text.toString())
        assertEquals("3", row.collectionSummary.numWaypoints.text.toString())
        // Five tracks make the collection large.
        assertEquals(View.VISIBLE, row.collectionLargeImage.visibility)
        // A tap on the row's button emits SwitchClicked for that collection with false, which asks
        // to deselect it.
        row.button.performClick()
        events.assertValues(CollectionEvent.SwitchClicked(hikes, false))
    }

    @Test
    fun syncingEverythingListsOnlyTheSelector() {
        // A primary whose uuid is WellKnownUuids.firstUuid, with no other collections, flips the
        // selector to true. It also drops the help, separator and collection rows, leaving a
        // single EmptyState.
        adapter.submitState(state(collection("All", WellKnownUuids.firstUuid, 0), emptyList()))

        assertEquals(
            listOf(CollectionItem.TopSpacer, CollectionItem.SyncSettingsSelector(true), CollectionItem.EmptyState),
            adapter.currentList
        )
    }
}
