/*
 * Turns the latest device location and visible map area into query strings for the HERE and Baidu
 * place services, and forwards searches, suggestions and detail lookups to them. Location and
 * viewport updates come in through the two Consumer observers or the update methods. Each update
 * is converted at once into cached strings (bbox, center, radius, location), which the search and
 * suggestion requests then read. Until the first update, those requests send empty strings. Baidu
 * suggestions also need a city name, which comes from reverse geocoding the viewport center and is
 * cached until the bbox changes.
 */
package ui.onlinefind

import android.content.Context
import android.content.res.Resources
import azurekeyvault.BaiduCredentialsManager
import search.api.BaiduOnlineFindApi
import com.garmin.android.apps.explore.R
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.BaiduAutoSuggestResponse
import com.garmin.explore.here.BaiduPlaceResponse
import com.garmin.explore.here.BaiduSearchResponse
import com.garmin.explore.here.HereLookupModel
import com.garmin.explore.here.SearchResponse
import com.garmin.util.StringRetriever
import geomath.GeoCoordinateSystem
import geomath.GeoRect2
import geomath.MapViewport
import geomath.distanceMeters
import geomath.isValid
import geomath.rectCenter
import app.here.api.HereServices
import io.reactivex.Single
import io.reactivex.functions.Consumer
import location.LocationInfo
import util.ReverseGeocodingManager

class OnlineFindManager(
    context: Context,
    hereServiceFactory: HereServices.HereServiceFactory,
    baiduServiceFactory: BaiduOnlineFindApi.BaiduOnlineFindApiFactory,
    private val baiduCredentialsManager: BaiduCredentialsManager,
    resources: Resources,
    private val reverseGeocodingManager: ReverseGeocodingManager
) {
    /**
     * Both service clients are built once per manager against fixed base URLs.
     */
    private val hereService = hereServiceFactory.buildServices(HERE_SERVICE_URL)
    private val baiduService = baiduServiceFactory.createApi(BAIDU_SERVICE_URL)

    /**
     * These cached parameters start empty and change only in updateViewport and updateLocation.
     */
    private var bbox = ""
    private var currentLocation = ""
    var lastLocation: LocationInfo? = null
        private set
    /**
     * Holds the bbox for which city was last resolved. It is compared with the current bbox to
     * decide whether city needs a fresh reverse geocode.
     */
    private var lastQueryLocation = ""
    private var center = ""
    private var radius = ""
    private var city = ""
    private var viewport: GeoRect2? = null

    /**
     * Falls back to an empty string when the retriever returns null. The value is sent as the
     * locale argument on every HERE request.
     */
    private val localeCode = StringRetriever.getStringAt(context, 6) ?: ""
    val onlineFindEnabled = resources.getBoolean(R.bool.show_online_find)

    /**
     * Each location emitted to this consumer replaces lastLocation and the location parameter.
     */
    val locationObserver =
        Consumer<LocationInfo> { this.updateLocation(it) }
    /**
     * Only the viewport's visible rectangle is kept, and it flows into bbox, center and radius.
     */
    val geocodingObserver =
        Consumer<MapViewport> { this.updateViewport(it.visibleRect) }

    fun searchHereByQuery(query: String): Single<SearchResponse> {
        return hereService.discover(currentLocation, bbox, localeCode, query, DEFAULT_LIMIT)
    }

    /**
     * Uses the cached viewport center and radius, both empty until a viewport is set, with GCJ02
     * for both coordinate type arguments.
     */
    fun searchBaidu(query: String): Single<BaiduSearchResponse> {
        return baiduService.searchPlaces(query, center, radius, CoordinateType.GCJ02.toQueryName(), CoordinateType.GCJ02.toApiName(), DEFAULT_LIMIT, "json", fetchAccessKey())
    }

    fun fetchHereByLink(link: String): Single<SearchResponse> {
        return hereService.autoSuggestByLink(link, localeCode)
    }

    fun fetchHereDetail(id: String): Single<HereLookupModel> {
        return hereService.lookupById(id, localeCode)
    }

    fun fetchHereLinkPlace(link: String): Single<SearchResponse> {
        return hereService.searchByLink(link, localeCode)
    }

    /**
     * A null viewport resets bbox, center and radius to empty strings.
     */
    fun updateViewport(viewport: GeoRect2?) {
        this.viewport = viewport
        bbox = computeBbox(viewport)
        center = computeCenter(viewport)
        radius = computeRadius(viewport)
    }

    fun updateLocation(location: LocationInfo?) {
        lastLocation = location
        currentLocation = computeLocationParam(location)
    }

    /**
     * The key is read from the credentials manager for each Baidu request rather than stored in
     * this class.
     */
    private fun fetchAccessKey(): String {
        return baiduCredentialsManager.accessKey
    }

    /**
     * An empty query returns an empty response without a network call. A blank query such as " "
     * still reaches the service.
     */
    fun suggestHere(query: String): Single<AutoSuggestResponse> {
        return if (query.isEmpty()) {
            Single.just(AutoSuggestResponse(emptyList(), emptyList()))
        } else {
            hereService.autoSuggest(currentLocation, bbox, localeCode, query, DEFAULT_LIMIT)
        }
    }

    fun sendBaiduAutoSuggestQuery(query: String): Single<BaiduAutoSuggestResponse> {
        return if (query.isEmpty()) {
            Single.just(BaiduAutoSuggestResponse(emptyList()))
        } else {
            // The city is resolved once per viewport. It is looked up again only when no city is
            // known or the bbox changed. lastQueryLocation is set once the lookup succeeds.
            if (city.isEmpty() || lastQueryLocation != bbox) {
                // Copying bbox before the asynchronous lookup records the viewport the city
                // belongs to, even if updateViewport changes bbox before the lookup returns.
                val queryBbox = bbox
                // If the reverse geocode fails, the error reaches the subscriber and city and
                // lastQueryLocation stay unchanged, so the next query tries again.
                reverseGeocodingManager.reverseGeocode(center, CoordinateType.WGS84.toApiName(), "json")
                    .flatMap { reverseGeocoding ->
                        // Prefer the city, then the province, else search nationwide
                        city = if (reverseGeocoding.result.addressComponent.city.isNullOrEmpty()) {
                            if (reverseGeocoding.result.addressComponent.province.isNullOrEmpty()) "全国" else reverseGeocoding.result.addressComponent.province!!
                        } else reverseGeocoding.result.addressComponent.city!!
                        lastQueryLocation = queryBbox
                        baiduService.getSuggestions(query, city, center, CoordinateType.WGS84.toQueryName(), CoordinateType.GCJ02.toApiName(), "json", fetchAccessKey())
                    }
            } else {
                // A city is already cached for this bbox, so suggestions are requested directly.
                baiduService.getSuggestions(query, city, center, CoordinateType.WGS84.toQueryName(), CoordinateType.GCJ02.toApiName(), "json", fetchAccessKey())
            }
        }
    }

    fun fetchBaiduDetail(uid: String): Single<BaiduPlaceResponse> {
        return baiduService.getPlaceDetail(uid, 2, CoordinateType.GCJ02.toApiName(), "json", fetchAccessKey())
    }

    /**
     * Example: a rectangle with top-left (lat 40, lng 116) and bottom-right (lat 39, lng 117)
     * gives "bbox:116.0,39.0,117.0,40.0" in WGS84. In GCJ02 it gives "39.0,116.0,40.0,117.0", in
     * latitude-first order with no prefix.
     */
    private fun computeBbox(viewport: GeoRect2?): String {
        if (viewport == null) return ""

        val left = viewport.topLeft.lngDegrees
        val bottom = viewport.bottomRight.latDegrees
        val right = viewport.bottomRight.lngDegrees
        val top = viewport.topLeft.latDegrees

        return when (viewport.coordinateSystem) {
            GeoCoordinateSystem.WGS84 -> "bbox:$left,$bottom,$right,$top"
            GeoCoordinateSystem.GCJ02 -> "$bottom,$left,$top,$right"
        }
    }

    private fun computeCenter(viewport: GeoRect2?): String {
        if (viewport == null) return ""

        // The output is latitude then longitude, so a center at lat 39.5, lng 116.5 gives
        // "39.5,116.5".
        return viewport.rectCenter().latDegrees.toString() + "," + viewport.rectCenter().lngDegrees.toString()
    }

    private fun computeRadius(viewport: GeoRect2?): String {
        if (viewport == null) return ""

        // The radius is the distance in meters from the top-left corner to the center. It is empty
        // when topLeftCopy is null.
        val topLeft = viewport.topLeftCopy
        return topLeft?.distanceMeters(viewport.rectCenter())?.toString() ?: ""
    }

    private fun computeLocationParam(location: LocationInfo?): String {
        val point = location?.point
        // A missing or invalid point yields UNKNOWN_LOCATION rather than an empty string.
        if (point != null && point.isValid()) {
            return point.latDegrees.toString() + "," + point.lngDegrees.toString()
        }

        return UNKNOWN_LOCATION
    }

    companion object {
        private const val HERE_SERVICE_URL = "https://places.api.here.com"
        private const val BAIDU_SERVICE_URL = "https://api.map.baidu.com"
        private const val DEFAULT_LIMIT = 20
        private const val UNKNOWN_LOCATION = "geo:0.0,0.0;cgen=gps"
    }
}
