package geomath;

/**
 * An interface for an object that provides tiles as needed
 *
 */
public interface TileSource {

  /**
   * Sets the viewport for which map tiles are obtained.
   */
  void setViewport(Rect2 viewSizePx);

  /**
   * Get the appropriate tiling to get the appropriate map boundaries
   */
  MapViewport getTile(GeoPoint2d p, int zoomLevel);
}
