/*
 * Checks that LineStatsManager builds the statistics of a line with no cached entry from the
 * line's stored data, writes them once through the stats DAO, and answers a second request from
 * that cache without reading the line data again. A list-backed RoomDao and a LineDataStore that
 * counts its reads stand in for storage, and each dependency the path should not touch is a proxy
 * that throws on any call.
 */
package ui.collection.library

import app.library.entity.LineDao
import app.library.entity.LineEntity
import com.garmin.explore.cache.database.LineStatsDaoImpl
import com.garmin.explore.cache.database.LineStatsEntity
import com.garmin.explore.library.datastore.LineType
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto.LineData
import geo.GeoPacking
import geo.LongUnboxer
import geomath.TileSource
import java.lang.reflect.Proxy
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import librarydata.LineDataStore
import org.junit.Assert.assertEquals
import org.junit.Test
import okhttp3.OkHttpClient
import search.api.BaiduOnlineFindApi
import util.ReverseGeocodingManager

class LineStatsManagerTest {

    /**
     * Proxy for interface T whose every method throws, so the test fails at once if the code under
     * test calls it.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("not used") } as T

    @Test
    fun uncachedLineIsBuiltFromItsDataAndThenServedFromTheCache() = runBlocking {
        val stored = mutableListOf<LineStatsEntity>()
        val roomDao = object : LineStatsDaoImpl.RoomDao {
            override suspend fun insert(list: List<LineStatsEntity>) { stored += list }
            override fun getLinesStats(uuids: Set<UUID>) = flowOf(stored.filter { it.getUuid() in uuids })
            override suspend fun get(uuids: List<UUID>) = stored.filter { it.getUuid() in uuids }
            override fun deleteAll() = stored.clear()
            override suspend fun updateLineName(uuid: UUID?, name: String?) = Unit
        }
        val line = LineEntity(UUID.randomUUID(), LineType.TRACK)
        // Two points at latitude 45.0 and 45.01, longitude 7.0, timed 1000 and 1600, with stored
        // stats of distance 3000 and timer time 600.
        val data = LineData.newBuilder()
            .setPointsPart(LineData.PointsPart.newBuilder()
                .addAllPositions(listOf(45.0, 45.01).map { GeoPacking.pack(LongUnboxer.instance, it, 7.0) })
                .addAllTimestamps(listOf(1000, 1600)))
            .setStatsPart(LineData.StatsPart.newBuilder().setDistance(3000f).setTimerTime(600))
            .build()
        // Counts getLineData calls, to show the second lookup skips the store.
        var reads = 0
        val store = object : LineDataStore {
            override fun clearAll() = Unit
            override fun removeLineData(id: UUID) = Unit
            override fun getLineData(id: UUID): LineData { reads++; return data }
            override fun putLineData(id: UUID, lineData: LineData) = Unit
        }
        val manager = LineStatsManager(store, LineStatsDaoImpl(roomDao), unused<LineDao>(), unused<TileSource>(),
            ReverseGeocodingManager(
                BaiduOnlineFindApi.BaiduOnlineFindApiFactory(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()),
                unused(), unused()))

        val stats = manager.getLineStats(listOf(line)).getValue(line.uuid)

        assertEquals(3000f, stats.distance!!, 0f)
        // Average speed is distance over timer time: 3000 / 600 = 5.
        assertEquals(5f, stats.averageSpeed!!, 1e-6f)
        // The first timestamp, 1000, taken as seconds: 1000 × 1000 ms.
        assertEquals(Date(1_000_000), stats.startDate)
        assertEquals(1, stored.size)
        assertEquals(stats, manager.getLineStats(listOf(line)).getValue(line.uuid))
        // One read for two lookups: the second result came from the cached entity.
        assertEquals(1, reads)
    }
}
