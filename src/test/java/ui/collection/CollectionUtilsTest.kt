/*
 * Checks CollectionUtils.scheduleAddItemsToCollection with DAO and store doubles that record every
 * interface call in order. The IO scheduler is swapped for trampoline so the scheduled work runs
 * synchronously inside the call, and the recorded calls can be read straight after it; reset after
 * each test restores the default scheduler handlers.
 */
package ui.collection

import app.library.entity.TransactionDao
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.garmin.explore.library.datastore.TagInfo
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import ui.collection.collectionitems.CollectionItemModel
import ui.collection.collectionitems.ItemType

/** Adding items to a collection tags each one, under one transaction time, with its reference type. */
class CollectionUtilsTest {
    /**
     * Each entry is the called method's name and its arguments, appended in call order by every
     * recorder proxy.
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /**
     * Builds a java.lang.reflect.Proxy for interface T that records each call and returns result
     * from every method, whatever its name.
     */
    private inline fun <reified T> recorder(result: Any? = null): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            calls += method.name to (args ?: emptyArray()).toList()
            result
        } as T

    @After
    fun reset() = RxJavaPlugins.reset()

    private fun item(uuid: UUID, type: ItemType) = CollectionItemModel(
        uuid, null, null, null, null, null, null, type, ParcelableGeoPoint2d(0.0, 0.0, GeoCoordinateSystem.WGS84), Date(0), null, null, null, false
    )

    @Test
    fun scheduledAddTagsEveryItemWithItsType() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val collection = UUID(1, 0)
        // Every TransactionDao call returns 42L, so the transaction time read first becomes the
        // transactionId of the tags' part.
        val utils = CollectionUtils(recorder<TransactionDao>(42L), recorder<CollectionLineStore>())

        val event = utils.scheduleAddItemsToCollection(
            listOf(item(UUID(0, 1), ItemType.WAYPOINT), item(UUID(0, 2), ItemType.DOG_TRACK)), collection
        )

        // collectionIndex comes out as 2 for the two items added here.
        assertEquals(2 to collection, event.collectionIndex to event.collectionUuid)
        assertEquals("getTransactionTime", calls[0].first)
        val (name, args) = calls[1]
        assertEquals("insertTags", name)
        @Suppress("UNCHECKED_CAST")
        val tags = args[0] as List<TagEntity>
        // The part is taken from the first tag and then required in both expected tags, so both
        // items share one part under transaction 42.
        val part = tags[0].info.part
        assertEquals(42, part.transactionId)
        // WAYPOINT becomes reference type POINT and DOG_TRACK becomes TRACK.
        assertEquals(
            listOf(
                TagEntity(collection, UUID(0, 1), TagInfo(part, false, CollectionObjectReference.Type.POINT)),
                TagEntity(collection, UUID(0, 2), TagInfo(part, false, CollectionObjectReference.Type.TRACK))
            ),
            tags
        )
    }
}
