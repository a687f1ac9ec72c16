/*
 * Tests the collections view model and the add-to-collection view model over a SavedTabHelper
 * built around a proxied line store. The store answers by method name with two fixed collections,
 * Alps and Bay, and reports item as belonging only to Alps. It records removals in removed and
 * written tags in tags. Dependencies these paths skip come from unused. await bounds every
 * suspension, so a flow that never emits fails the test instead of hanging it.
 */
package ui.compose.saved.collections

import android.content.Context
import android.location.LocationManager
import app.library.entity.CollectionEntity
import app.library.entity.CollectionOverviewWithEditDate
import app.library.entity.TransactionDao
import app.settings.AppSettings
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.garmin.explore.library.datastore.TagEntity
import com.synenex.map_snapshots_database.MapSnapshotCollectionDao
import io.reactivex.Single
import io.reactivex.rxjava3.core.Flowable
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import location.ExploreLocationManager
import app.mapservices.FusedLocationSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sun.misc.Unsafe
import ui.collection.CollectionSortSettings
import ui.collection.CollectionUtils
import ui.collection.collectionitems.ItemType
import ui.compose.util.SavedTabHelper
import ui.map.MapSettingsRepository

/** The Saved tab's collections: the list read from the library, and moving an item between collections. */
@RunWith(RobolectricTestRunner::class)
class SavedCollectionsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Fixed ids, so the store's answers and the assertions can name the same collections and item.
     */
    private val alps = UUID(1, 0)
    private val bay = UUID(2, 0)
    private val item = UUID(0, 9)
    /**
     * Holds the first two arguments of each markObjectAsRemovedFromCollections call.
     */
    private val removed = mutableListOf<List<Any?>>()
    private val tags = mutableListOf<TagEntity>()

    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args ?: emptyArray())
        } as T

    // Dependencies that these paths never reach.
    private inline fun <reified T> unused(): T {
        // An interface gets a proxy that throws with the called method's name, so a path that does
        // reach it fails naming the call. Other classes are allocated with no constructor run.
        if (T::class.java.isInterface) return proxy { name, _ -> error(name) }
        val field = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }
        return (field.get(null) as Unsafe).allocateInstance(T::class.java) as T
    }

    /**
     * Every TransactionDao call answers 7L.
     */
    private val transactions = proxy<TransactionDao> { _, _ -> 7L }

    // Alps holds 2 waypoints and 3 lines (one of each line kind but courses), Bay is empty.
    private val store = proxy<CollectionLineStore> { name, args ->
        when (name) {
            "observeCollections" -> Flowable.just(listOf(CollectionEntity(alps, "Alps"), CollectionEntity(bay, "Bay")))
            "collectionOverviewWithMetadata" -> flowOf(
                listOf(CollectionOverviewWithEditDate("Alps", alps, Date(2), 2, 1, 1, 0, 1),
                    CollectionOverviewWithEditDate("Bay", bay, Date(1), 0, 0, 0, 0, 0))
            )
            "observeAllWaypoints", "observeTags" -> Flowable.just(emptyList<Any>())
            "getCollectionOverviewWithMetadataForObject" ->
                flowOf(if (args[0] == item) listOf(CollectionOverviewWithEditDate("Alps", alps, Date(2), 2, 1, 1, 0, 1)) else emptyList())
            "markObjectAsRemovedFromCollections" -> removed.add(args.take(2)).let { Unit }
            "insertTagsSuspend" -> {
                // Recorded so the move test can wait until tagging has happened.
                @Suppress("UNCHECKED_CAST")
                tags += args[0] as List<TagEntity>
                // Unit is returned as the result of the suspending insert.
                Unit
            }
            else -> null
        }
    }

    // Without the location permission the manager answers its default point and has no fix to give.
    private fun locationManager() = ExploreLocationManager(
        context, proxy<FusedLocationSource> { _, _ -> Single.just(false) }, context.getSystemService(LocationManager::class.java),
        unused(), MapSettingsRepository(RxSharedPreferences.create(context.getSharedPreferences("map", Context.MODE_PRIVATE))),
        unused(), unused(), unused(),
    )

    /**
     * Only the context, store, location manager, transactions, resources and a snapshot DAO that
     * answers empty lists are real; every other argument comes from unused.
     */
    private fun helper(): SavedTabHelper {
        return SavedTabHelper(
            context, store, unused(), unused(), unused(), unused(), locationManager(), unused(), transactions,
            unused(), unused(), unused(), unused(), context.resources, unused(), unused(), unused(), unused(), unused(),
            proxy<MapSnapshotCollectionDao> { _, _ -> flowOf(emptyList<Any>()) },
        )
    }

    /**
     * Runs a suspending block from test code, failing after 5 s.
     */
    private fun <T> await(block: suspend () -> T): T = runBlocking { withTimeout(5_000) { block() } }

    @Test
    fun collectionsListShowsEachStoredCollectionWithItsWaypointAndLineCounts() {
        val preferences = RxSharedPreferences.create(context.getSharedPreferences("collections", 0))
        val model = CollectionViewModel(helper(), AppSettings(context.resources, preferences, CollectionSortSettings(preferences)), locationManager())

        // Starts loading; count stays null until the collections arrive.
        model.observeCollections()

        // Two, one per collection entity the store emits.
        assertEquals(2, await { model.count.first { it != null } })
        val rows = await { helper().collectionListFlow().first() }
        // Alps's overview carries 2 waypoints and line counts 1, 1, 0 and 1, which its row shows
        // as 3 lines; Bay has none.
        assertEquals(listOf(Triple("Alps", 2, 3), Triple("Bay", 0, 0)), rows.map { Triple(it.name, it.numberOfWaypoints, it.numberOfLines) })
    }

    @Test
    fun movingAnItemTagsItIntoTheNewCollectionAndRemovesItFromTheOld() {
        // CollectionUtils writes through the same store proxy, so its tags and removals land in
        // the lists above.
        val model = AddToCollectionViewModel(helper(), CollectionUtils(transactions, store))
        model.setItemUuid(item)
        // The store places item only in Alps, so the selection settles at alps alone.
        await { model.selectedCollections.first { it == listOf(alps) } }
        assertEquals(AddToCollectionContentState.CollectionList, await { model.contentState.first { it != AddToCollectionContentState.None } })

        // Unchecks Alps and checks Bay before applying, so item should leave Alps and join Bay.
        model.toggleCollection(alps)
        model.toggleCollection(bay)
        model.updateCollectionsForMapItem(item, ItemType.WAYPOINT)

        // Applying finishes asynchronously, so this polls every 10 ms until a tag is written,
        // within await's 5 s.
        await { while (tags.isEmpty()) kotlinx.coroutines.delay(10) }
        // One removal call, carrying the item list and the collections it leaves.
        assertEquals(listOf(listOf(item), listOf(alps)), removed.single())
        // A WAYPOINT is tagged with the POINT object type.
        assertEquals(listOf(Triple(bay, item, CollectionObjectReference.Type.POINT)),
            tags.map { Triple(it.collection, it.taggedItem, it.info.objectType) })
    }
}
