package util

import azurekeyvault.BaiduCredentialsManager
import search.api.BaiduOnlineFindApi
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapPick
import geomath.GeoPoint2d
import geomath.MapViewport
import geomath.distanceMeters
import geomath.rectCenter
import rf.Distance

/**
 * Manager class for service to reverse geocoding
 */
class ReverseGeocodingManager(
    baiduServiceFactory: BaiduOnlineFindApi.BaiduOnlineFindApiFactory,
    private val baiduCredentialsManager: BaiduCredentialsManager,
    private val mapEngine: MapEngine
) {
    private val baiduService = baiduServiceFactory.createApi("https://api.map.baidu.com")
    /**
     * Asked of the credentials manager again on every reverseGeocode call.
     */
    fun getAccessKey(): String = baiduCredentialsManager.accessKey

    /**
     * Method to get closest map pick on the map.
     */
    fun getClosestMapPick(projection: MapViewport, mapPoint: GeoPoint2d): MapPick? {
        // Sets the orientation on the caller's viewport itself, before the point below is
        // projected to screen coordinates with it.
        projection.setOrientation(12)
        with(projection) {
            val screenPoint = toScreenPoint(mapPoint)
            // Sorts by reverseGeocodingPriority first, then by distance from mapPoint to each
            // pick's bounding rectangle centre; null when no picks come back. The select
            // radius is the one the line editor picks with.
            return mapEngine.pick(screenPoint, 15, projection).objects
                .sortedWith(compareBy<MapPick>({
                    it.reverseGeocodingPriority
                }, {
                    it.mbr.let { rect ->
                        val point = rect.rectCenter()
                        val distance = point.distanceMeters(mapPoint)
                        Distance(distance).meters
                    }
                })).firstOrNull()
        }
    }

    /**
     * Requests reverse geocoding of the given coordinate.
     */
    fun reverseGeocode(coordinate: String, appCoordinateType: String, apiFormate: String) =
        baiduService.reverseGeocode(coordinate, appCoordinateType, apiFormate, getAccessKey())

    companion object
}
