/*
 * Checks getClosestMapPick with a MapEngine proxy whose pick returns three fixed picks and which
 * throws on any other member. The test expects the rank to be decided before distance: "low rank"
 * lies exactly at the query latitude 45.0 but has priority 2, so among the priority-1 picks "near"
 * at 45.1 (0.1 away) wins over "far" at 45.5 (0.5 away).
 */
package util

import azurekeyvault.BaiduCredentialsManager
import com.garmin.mapengine.FeatureType
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapPick
import com.garmin.mapengine.MapPickResult
import com.garmin.mapengine.MapRegulatoryRegime
import com.garmin.network.ErrorParser
import com.squareup.moshi.Moshi
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import geomath.MapViewport
import geomath.Rect2
import java.lang.reflect.Proxy
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import search.api.BaiduOnlineFindApi

class ReverseGeocodingManagerTest {

    /**
     * Each pick's box spans lat ± 0.001 and longitudes 10.0 to 10.002, so every pick is centred on
     * the query longitude 10.001 and the picks differ only in latitude.
     */
    private fun pick(title: String, priority: Int, lat: Double) = MapPick(
        title, "", "", 0L, 0L, 0, priority,
        GeoRect2(GeoPoint2d(lat + 0.001, 10.0), GeoPoint2d(lat - 0.001, 10.002)), FeatureType.values().first()
    )

    @Test
    fun closestPickIsTheNearestOfTheHighestRankedPriority() {
        val picks = listOf(pick("far", 1, 45.5), pick("low rank", 2, 45.0), pick("near", 1, 45.1))
        val engine = Proxy.newProxyInstance(MapEngine::class.java.classLoader, arrayOf(MapEngine::class.java)) { _, method, _ ->
            if (method.name == "pick") MapPickResult(MapRegulatoryRegime.values().first(), GeoCoordinateSystem.WGS84, picks)
            else throw UnsupportedOperationException(method.name)
        } as MapEngine
        val credentials = object : BaiduCredentialsManager { override val accessKey = "key" }
        val manager = ReverseGeocodingManager(
            BaiduOnlineFindApi.BaiduOnlineFindApiFactory(ErrorParser(Moshi.Builder().build(), emptyList()), OkHttpClient()),
            credentials,
            engine
        )
        val viewport = MapViewport.create(0f, Rect2(400, 800), GeoPoint2d(45.0, 10.0))

        // The query point 45.0, 10.001 sits on the same longitude as every pick centre.
        assertEquals("near", manager.getClosestMapPick(viewport, GeoPoint2d(45.0, 10.001))?.title)
    }
}
