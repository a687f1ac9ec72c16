/*
 * Writes a ManageMapsViewState into a Parcel, reads it back through CREATOR, and compares the two
 * with equals. One state sets every field, including a selected type, and the other relies on the
 * defaults with no type selected.
 */
package ui.map.mapsettings.maps

import android.os.Parcel
import map.MapType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The manage-maps screen's state survives a Parcel, with or without a selected map type. */
@RunWith(RobolectricTestRunner::class)
class ManageMapsViewStateTest {

    private fun roundTrip(state: ManageMapsViewState): ManageMapsViewState {
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Rewinds to the start, because reading from the write position would find no data.
        parcel.setDataPosition(0)
        // Recycles the parcel only after the copy has been read out of it.
        return ManageMapsViewState.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun stateSurvivesParcel() {
        val packages = ManageMapsViewState(
            title = "Topo", showToolbarDeleteButton = true, viewType = ManageMapsViewType.MapPackages,
            selectedType = MapType.TPFIND, showNoMapsLabel = false, overrideBack = true,
        )
        assertEquals(packages, roundTrip(packages))
        val types = ManageMapsViewState(title = "Maps", showNoMapsLabel = true)
        assertEquals(types, roundTrip(types))
    }
}
