/*
 * Connects a WebView page running an OpenLayers map to native code in both directions. The
 * companion builds "javascript:" URL strings that push device density, map centre, bounds and
 * screen orientation into the page. The page calls the @JavascriptInterface methods with JSON
 * text, which is parsed into MapCenterWithZoom or GeoRect2 values and passed to the listener
 * stored by setObserver. Until setObserver is called, or once the listener is garbage collected,
 * incoming events are dropped without error.
 */
package ui.map.download

import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.webkit.JavascriptInterface
import geomath.GeoCoordinateSystem
import geomath.GeoPoint2d
import geomath.GeoRect2
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale
import logging.Logger2
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener

class MapWebInterface() {
    companion object MapScripts {
        fun deviceScript(display: Display): String {
            val metrics = DisplayMetrics()
            display.getMetrics(metrics)
            // Only the screen density comes from the device; the portrait and landscape button
            // sizes and margins are fixed in the script.
            return String.format(Locale.US, "javascript:setDeviceProperties({ screenDensity: %1\$d, portraitButtons: { width: 60, height: 60, distance: 20, rightMargin: 20, location: \"center\" }, landscapeButtons: { width: 40, height: 40, distance: 20, rightMargin: 20, location: \"center\" }})", metrics.densityDpi)
        }

        fun centerScript(mapCenterWithZoom: MapCenterWithZoom): String {
            // The positional indexes swap the order, so the page receives longitude first: lat
            // 48.1, lon 11.5, zoom 10 gives "CenterMapByCoords(11.500000, 48.100000, 10.000000);".
            // Locale.US keeps the decimal separator a dot.
            return String.format(Locale.US, "javascript:CenterMapByCoords(%2\$f, %1\$f, %3\$f);",
                mapCenterWithZoom.latitude,
                mapCenterWithZoom.longitude,
                mapCenterWithZoom.zoom
            )
        }

        fun boundsScript(mbr: GeoRect2): String {
            var left = mbr.topLeft.lngDegrees
            val top = mbr.topLeft.latDegrees
            val bottom = mbr.bottomRight.latDegrees
            val right = mbr.bottomRight.lngDegrees
            // Wrap the western edge back below 180 degrees
            if (left >= 180) {
                // For example, a western edge of 190 becomes -170.
                left -= 360
            }
            // The arguments go in left, bottom, right, top order, and the bounds are converted
            // from lat/lon to web mercator before zooming. latLonProjection, webMercatorProjection
            // and map must already exist as globals in the page.
            return String.format(Locale.US,
                "javascript:var bounds = new OpenLayers.Bounds(%1\$f, %2\$f, %3\$f, %4\$f);" +
                    "bounds.transform(latLonProjection, webMercatorProjection);" +
                    "map.zoomToExtent(bounds);",
                left, bottom, right, top)
        }

        fun orientationScript(configuration: Configuration, view: View): String {
            // Any orientation that is not landscape, including undefined, is reported as portrait.
            // Height is passed before width.
            val orientationText = if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
            return String.format(Locale.US, "javascript:setScreenOrientation(\"%1\$s\", %2\$d, %3\$d)",
                orientationText, view.height, view.width)
        }

        private fun parseCenterZoom(encodedValue: String): MapCenterWithZoom {
            val typedValue = JSONTokener(encodedValue).nextValue()
            val jsonObject = typedValue as JSONObject
            val latitude = jsonObject.getString("lat").toDouble()
            val longitude = jsonObject.getString("lon").toDouble()
            val zoom = jsonObject.getString("zoom").toDouble()

            return MapCenterWithZoom(latitude, longitude, zoom)
        }

        private fun parseMbr(encodedValue: String): GeoRect2 {
            val typedValue = JSONTokener(encodedValue).nextValue()
            val jsonObject = typedValue as JSONObject
            val north = jsonObject.getString("north").toDouble()
            val south = jsonObject.getString("south").toDouble()
            val east = jsonObject.getString("east").toDouble()
            val west = jsonObject.getString("west").toDouble()
            // North and west form the top-left corner and south and east the bottom-right, which
            // matches the corners boundsScript reads back.
            return GeoRect2(
                GeoPoint2d(north, west, GeoCoordinateSystem.WGS84),
                GeoPoint2d(south, east, GeoCoordinateSystem.WGS84))
        }
    }

    interface MapEventListener {
        fun onMapCenterZoomChanged(mapCenterWithZoom: MapCenterWithZoom)
        fun onMapMbrChanged(rect: GeoRect2)
        fun onNextClicked(mbr: GeoRect2?)
        fun onWindowReady()
    }

    /**
     * The weak reference means this bridge does not keep the listener alive. It starts out empty,
     * so events are ignored until setObserver is called.
     */
    private var observerRef: WeakReference<MapEventListener?> = WeakReference(null)

    fun setObserver(observer: MapEventListener)
    {
        observerRef = WeakReference(observer)
    }

    /**
     * WebView calls bridge methods on a thread other than the UI thread, so the listener runs on
     * that thread too.
     */
    @JavascriptInterface
    fun onMapTouchedWithCurrentCenterAndZoom(centerAndZoomEncoded: String?) {
        if (centerAndZoomEncoded != null) {
            try {
                val centerAndZoom = parseCenterZoom(centerAndZoomEncoded)
                observerRef.get()?.onMapCenterZoomChanged(
                    MapCenterWithZoom(centerAndZoom.latitude, centerAndZoom.longitude, centerAndZoom.zoom))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    @JavascriptInterface
    fun onMapTouchedWithCurrentMbr(mbrEncoded: String?) {
        if (mbrEncoded != null) {
            try {
                val mbr = parseMbr(mbrEncoded)
                // If the JSON cannot be parsed, the exception is logged and the listener is not
                // notified.
                observerRef.get()?.onMapMbrChanged(mbr)
            } catch (e: JSONException) {
                Logger2.d(e)
            }
        }
    }

    @JavascriptInterface
    fun onNextClickedWithCurrentMbr(mbrEncoded: String?) {
        if (mbrEncoded != null) {
            var mbr: GeoRect2?
            try {
                mbr = parseMbr(mbrEncoded)
            } catch (e: JSONException) {
                Logger2.d(e)
                mbr = null
            }
            observerRef.get()?.onNextClicked(mbr)
        }
    }

    @Suppress("unused")
    @JavascriptInterface
    fun onWindowLoaded(): Unit? {
        // Returns null when no listener is present.
        return observerRef.get()?.onWindowReady()
    }
}
