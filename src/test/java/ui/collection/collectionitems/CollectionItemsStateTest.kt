/*
 * Checks CollectionItemsState's Parcelable round trip, with a UUIDAndItemType written after it
 * into the same parcel. It also checks how SameFilterStateChecker compares two states.
 */
package ui.collection.collectionitems

import android.os.Parcel
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The collection screen's state: it survives a parcel with every field in place, and a resume
 * filters again only when category, sort or location changed.
 */
@RunWith(RobolectricTestRunner::class)
class CollectionItemsStateTest {
    private val here = ParcelableGeoPoint2d(45.5, -122.6, GeoCoordinateSystem.WGS84)
    /**
     * Every field is set, with a two-uuid selection; EDIT and DISTANCE differ from the VIEW mode
     * and NAME sort the copies switch to.
     */
    private val state = CollectionItemsState(
        Category.TRACKS, Mode.EDIT, Sort.DISTANCE, here, setOf(UUID.randomUUID(), UUID.randomUUID())
    )

    @Test
    fun parcelRoundTripKeepsEveryField() {
        val parcel = Parcel.obtain()
        state.writeToParcel(parcel, 0)
        // Written after the state into the same parcel, so the state must read back exactly its
        // own bytes for this second read to match.
        UUIDAndItemType(UUID(1, 2), ItemType.DOG_TRACK).writeToParcel(parcel, 0)
        // Rewinds to the start so reading begins at the first byte written.
        parcel.setDataPosition(0)

        assertEquals(state, CollectionItemsState.CREATOR.createFromParcel(parcel))
        assertEquals(UUIDAndItemType(UUID(1, 2), ItemType.DOG_TRACK), UUIDAndItemType.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun filterStateIgnoresModeAndSelection() {
        // Mode and selection differ, yet the checker still reports the same filter state; a
        // changed category or sort makes it report a difference.
        assertTrue(SameFilterStateChecker(state, state.copy(mode = Mode.VIEW, selected = emptySet())))
        assertFalse(SameFilterStateChecker(state, state.copy(category = Category.ALL)))
        assertFalse(SameFilterStateChecker(state, state.copy(sort = Sort.NAME)))
    }
}
