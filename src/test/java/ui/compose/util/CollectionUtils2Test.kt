/*
 * Checks sortCollection on collection cards for each sort option, and that boundsOf returns no
 * distance when either end is GeoMath.INVALID_POINT.
 */
package ui.compose.util

import geomath.GeoMath
import geomath.GeoPoint2d
import java.util.Date
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ui.compose.saved.collections.CollectionItemModel

class CollectionUtils2Test {

    private fun card(name: String, edited: Long, distance: Double) =
        CollectionItemModel(UUID.randomUUID(), name, 0, 0, Date(edited), distance, null, null)

    @Test
    fun theCollectionsListSortsByEachChosenOption() {
        // Edit times 1, 3 and 2 and distances 5.0, 1.0 and 9.0 give each sort a different order.
        // Lowercase "alps" sorting first by name shows that case is ignored, since an ordinal
        // comparison puts 'T' before 'a'.
        val cards = listOf(card("Trip 10", 1, 5.0), card("Trip 9", 3, 1.0), card("alps", 2, 9.0))

        // Newest edit first: 3, 2, 1.
        assertEquals(listOf("Trip 9", "alps", "Trip 10"),
            sortCollection(cards, SortPreference.LastModified).map { it.name })
        // Natural order: digit runs compare as numbers, so 9 comes before 10.
        assertEquals(listOf("alps", "Trip 9", "Trip 10"), sortCollection(cards, SortPreference.NameAZ).map { it.name })
        // The exact reverse of the NameAZ order.
        assertEquals(listOf("Trip 10", "Trip 9", "alps"), sortCollection(cards, SortPreference.NameZA).map { it.name })
        // Nearest first: 1.0, 5.0, 9.0.
        assertEquals(listOf("Trip 9", "Trip 10", "alps"), sortCollection(cards, SortPreference.Distance).map { it.name })
        // An option the collection list doesn't offer leaves the order as it came.
        assertEquals(cards, sortCollection(cards, SortPreference.DateCreated))
    }

    @Test
    fun noDistanceIsMeasuredToOrFromTheInvalidPoint() {
        val here = GeoPoint2d(38.0, -94.0)
        // An invalid point at either end yields null rather than a distance.
        assertNull(boundsOf(GeoMath.INVALID_POINT, here))
        assertNull(boundsOf(here, GeoMath.INVALID_POINT))
        // One degree of latitude is about 111 km.
        assertEquals(111_000.0, boundsOf(here, GeoPoint2d(39.0, -94.0))!!.meters, 1_000.0)
    }
}
