/*
 * Checks the state DownloadPackage derives from its items and its Parcelable round trip. item
 * builds one item, 100 bytes by default, in a given status, and pack wraps a list or null into one
 * package. That way each assertion varies only the items.
 */
package map.models

import android.os.Parcel
import com.garmin.explore.mapdownload.database.MapDownloadStatus
import map.MapType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A package's download state comes from its items' states; it travels through a Parcel whole. */
@RunWith(RobolectricTestRunner::class)
class DownloadPackageTest {

    private fun item(status: MapDownloadStatus, size: Long = 100, downloaded: Long = 0) =
        DownloadItem("a.img", "https://maps.invalid/a.img", "p1", 3, size = size, downloaded = downloaded, status = status)

    private fun pack(items: List<DownloadItem>?) =
        DownloadPackage("p1", 3, MapType.OSM16, "Region", InstalledStatus.NOT_INSTALLED, items)

    @Test
    fun stateFollowsTheItems() {
        // The sizes 100 + 100 give downloadBytes 200, and storageBytes is 140 here, matching the
        // downloaded counts 40 + 100. The COMPLETED item alone makes isAnyItemReady true, while
        // the PAUSED one keeps areAllItemsReady false.
        val paused = pack(listOf(item(MapDownloadStatus.PAUSED, downloaded = 40), item(MapDownloadStatus.COMPLETED, downloaded = 100)))
        assertTrue(paused.isPaused)
        assertTrue(paused.isAnyItemReady)
        assertFalse(paused.areAllItemsReady)
        assertEquals(200L, paused.downloadBytes)
        assertEquals(140L, paused.storageBytes)

        // One item still downloading keeps the package from counting as paused.
        assertFalse(pack(listOf(item(MapDownloadStatus.PAUSED), item(MapDownloadStatus.DOWNLOADING))).isPaused)
        // DOWNLOADED counts as ready just as COMPLETED does.
        assertTrue(pack(listOf(item(MapDownloadStatus.DOWNLOADED), item(MapDownloadStatus.COMPLETED))).areAllItemsReady)
        // A null item list is neither paused nor all ready.
        assertFalse(pack(null).isPaused)
        assertFalse(pack(null).areAllItemsReady)
    }

    @Test
    fun parcelKeepsNullApartFromAnEmptyList() {
        // setDataPosition(0) rewinds the parcel so CREATOR reads from the start what writeToParcel
        // wrote; the parcel is recycled once read.
        fun roundTrip(p: DownloadPackage): DownloadPackage {
            val parcel = Parcel.obtain()
            p.writeToParcel(parcel, 0)
            parcel.setDataPosition(0)
            return DownloadPackage.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
        }
        val full = pack(listOf(item(MapDownloadStatus.QUEUED)))
        assertEquals(full, roundTrip(full))
        // null and an empty list must each come back as themselves, so the parcel format must tell
        // them apart.
        assertNull(roundTrip(pack(null)).items)
        assertEquals(emptyList<DownloadItem>(), roundTrip(pack(emptyList())).items)
    }
}
