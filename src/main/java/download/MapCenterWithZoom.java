/*
 * Holds a map center's latitude, longitude and zoom as a mutable value that compares and hashes
 * all three fields.
 */
package download;

public final class MapCenterWithZoom {

    public double lat;

    public double lon;

    public double zoom;

    public MapCenterWithZoom(double lat, double lon, double zoom) {
        super();
        this.lat = lat;
        this.lon = lon;
        this.zoom = zoom;
    }

    public final double getLat() {
        return this.lat;
    }

    public final double getLon() {
        return this.lon;
    }

    public final double getZoom() {
        return this.zoom;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MapCenterWithZoom)) {
            return false;
        }
        MapCenterWithZoom that = (MapCenterWithZoom) other;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, so equality
        // stays consistent with hashCode below.
        return Double.compare(this.lat, that.lat) == 0 && Double.compare(this.lon, that.lon) == 0 && Double.compare(this.zoom, that.zoom) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the three Double.hashCode values with multiplier 31, in the same field order
        // that equals compares them.
        int result = Double.hashCode(this.lat);
        result = 31 * result + Double.hashCode(this.lon);
        result = 31 * result + Double.hashCode(this.zoom);
        return result;
    }

    @Override
    public String toString() {
        return "JsMapCenterWithZoomModel(lat=" + this.lat + ", lon=" + this.lon + ", zoom=" + this.zoom + ")";
    }
}
