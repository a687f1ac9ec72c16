/*
 * Builds a CollectionItemProvider through CollectionItemProviderFactory, with real managers and
 * caches wired over in-memory fakes. It checks that getCollectionItems lists a collection's
 * waypoints first, then its routes, courses and tracks. Collaborators this path should not touch
 * are proxies that throw on any call, so reaching one fails the test.
 */
package ui.collection.collectionitems

import app.library.entity.LineDao
import app.library.entity.LineEntity
import app.library.entity.WaypointEntity
import com.garmin.explore.cache.database.LinePointDerivedDao
import com.garmin.explore.cache.database.LineStatsDaoImpl
import com.garmin.explore.cache.database.LineStatsEntity
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.explore.library.datastore.LineType
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import java.lang.reflect.Proxy
import java.util.UUID
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import search.api.BaiduOnlineFindApi
import ui.collection.CollectionDbToUiConverter
import ui.collection.library.LinePointDerivedDataCache
import ui.collection.library.LineStatsManager
import ui.details.MapInsets
import ui.stringformat.DateFormatter
import util.ReverseGeocodingManager

@RunWith(RobolectricTestRunner::class)
class CollectionItemProviderTest {

    /**
     * A proxy for T whose every method calls error and throws IllegalStateException; used for
     * collaborators and as the delegate behind the store's overrides.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    @Test
    fun collectionItemsAreItsWaypointsThenRoutesCoursesAndTracks() = runBlocking {
        val collection = UUID.randomUUID()
        val waypoint = WaypointEntity()
        val lines = listOf(LineType.TRACK, LineType.COURSE, LineType.ROUTE).map { LineEntity(UUID.randomUUID(), it) }
        // Only the collection's own queries answer: a read of all lines or waypoints fails the test.
        val store = object : CollectionLineStore by unused<CollectionLineStore>() {
            // Returns the waypoint only when asked for exactly this one collection.
            override suspend fun getWaypointsForCollectionsSuspend(uuids: List<UUID>) =
                if (uuids == listOf(collection)) listOf(waypoint) else emptyList()
            // Answers with the lines whose type is among lineTypes, and only when the uuid list is
            // exactly this collection's; otherwise it returns none.
            override suspend fun removeLinesByIdsSuspend(uuids: List<UUID>, lineTypes: List<LineType>) =
                lines.filter { uuids == listOf(collection) && it.lineType in lineTypes }
        }
        // A stats DAO that stores nothing and reports no stats, so items are built without stats.
        val stats = object : LineStatsDaoImpl.RoomDao {
            override suspend fun insert(list: List<LineStatsEntity>) = Unit
            override fun getLinesStats(uuids: Set<UUID>) = flowOf(emptyList<LineStatsEntity>())
            override suspend fun get(uuids: List<UUID>) = emptyList<LineStatsEntity>()
            override fun deleteAll() = Unit
            override suspend fun updateLineName(uuid: UUID?, name: String?) = Unit
        }
        // A line data store that holds nothing: every read gives LineData's default instance.
        val data = object : LineDataStore {
            override fun clearAll() = Unit
            override fun removeLineData(id: UUID) = Unit
            override fun getLineData(id: UUID): LineData = LineData.getDefaultInstance()
            override fun putLineData(id: UUID, lineData: LineData) = Unit
        }
        val context = RuntimeEnvironment.getApplication()
        // The arguments are positional; collaborators this path doesn't need are unused proxies.
        // The reverse geocoding manager is built with a real Baidu API factory over a default
        // Moshi and OkHttpClient.
        val provider = CollectionItemProviderFactory.createProvider(
            store, LineStatsManager(data, LineStatsDaoImpl(stats), unused<LineDao>(), unused(), ReverseGeocodingManager(
                BaiduOnlineFindApi.BaiduOnlineFindApiFactory(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()),
                unused(), unused())), data,
            CollectionItemModelFactory(DateFormatter(context)), CollectionDbToUiConverter(), unused(), unused(),
            context.resources, context, MapInsets(context.resources), LinePointDerivedDataCache(data, unused<LinePointDerivedDao>()))

        val items = provider.getCollectionItems(collection)

        // The lines were stored TRACK, COURSE, ROUTE but come back ROUTE, COURSE, TRACK after the
        // waypoint, so the order is by kind, not by the store's order.
        assertEquals(listOf(ItemType.WAYPOINT, ItemType.ROUTE, ItemType.COURSE, ItemType.TRACK), items.map { it.itemType })
        // The uuids confirm each item is the matching entity: lines[2] is the route, lines[1] the
        // course and lines[0] the track.
        assertEquals(listOf(waypoint.uuid, lines[2].uuid, lines[1].uuid, lines[0].uuid), items.map { it.uuid })
    }
}
