/*
 * Interface family for map overlays, each of which can be shown or hidden through setVisible.
 * Nested interfaces cover annotations, asset labels and lines. A line overlay reads from a
 * replaceable LineDataSource, which collects points, lines and segmented lines and answers
 * intersection queries for tile bounds. OverlayFactory creates each overlay kind, and its nested
 * defaults class fills omitted arguments from a bit mask before delegating.
 */
package com.garmin.mapengine;

import geomath.GeoCoordinateSystem;
import geomath.GeoPoint2d;
import geomath.GeoRect2;
import geomath.SegmentedLine;
import geomath.Singletons;

import java.util.List;
import java.util.Set;

public interface MapOverlay {
  public interface AnnotationOverlay extends MapOverlay {
    void addAnnotation(MapAnnotation annotation, GeoCoordinateSystem geoCoordinateSystem);

    void clear();

    Singletons.Size findGeoLine(String str);

    void removeAnnotation(MapAnnotation annotation, GeoCoordinateSystem geoCoordinateSystem);

    void updateAnnotation(MapAnnotationType type, long duration);
  }

  public interface AssetLabelsOverlay extends MapOverlay {
    /**
     * Labels are keyed by a long id, which is the only value removeLabel needs to remove one
     * label.
     */
    void addLabel(long id, MapAssetLabels info, GeoCoordinateSystem geoCoordinateSystem);

    void clearLabels();

    void removeLabel(long id);
  }

  public interface LineOverlay extends MapOverlay {
    LineDataSource getDataSource();

    void refresh();

    void setDataSource(LineDataSource lineDataSource);

    void setLineStyle(int i);

    void setStyle(MapLineInfo mapLineInfo, int i);

    public interface LineDataSource {
      void addLines(int i, int i2, Set<?> set);

      void addPoints(int i, List<GeoPoint2d> list, GeoCoordinateSystem geoCoordinateSystem);

      void addSegmentedLine(SegmentedLine segmentedLine, int i, GeoCoordinateSystem geoCoordinateSystem);

      /**
       * Returns a Set of Integers for the entries that intersect geoTileBounds, read in the given
       * coordinate system.
       */
      Set<Integer> findIntersections(GeoRect2 geoTileBounds, GeoCoordinateSystem geoCoordinateSystem);

      void setBounds(int minX, int minY, int maxX, int maxY);
    }
  }

  public interface OverlayFactory {
    LineOverlay.LineDataSource createDataSource(boolean z);

    AnnotationOverlay createAnnotationOverlay(MapOverlayDepth map, Float f, int i, int i2, int i3, int i4);

    AssetLabelsOverlay createAssetLabelsOverlay(MapOverlayDepth map);

    LineOverlay createLineOverlay(MapOverlayDepth mapOverlayDepth);

    public static abstract class OverlayFactoryDefaults {
      /**
       * Each bit of i5 marks one omitted argument. Bit 0 sets the depth to ANNOTATIONS, bit 1 sets
       * f to null, and bits 2 to 5 set the four ints to the MapStringResources defaults; for
       * example, i5 = 3 replaces only the depth and f.
       */
      public static AnnotationOverlay createAnnotationOverlay$default(OverlayFactory overlayFactory, MapOverlayDepth mapOverlayDepth, Float f, int i, int i2, int i3, int i4, int i5, Object obj) {
        if (obj != null) {
          throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createAnnotationOverlay");
        }
        return overlayFactory.createAnnotationOverlay((i5 & 1) != 0 ? MapOverlayDepth.ANNOTATIONS : mapOverlayDepth, (i5 & 2) != 0 ? null : f, (i5 & 4) != 0 ? MapStringResources.DEFAULT_LABEL_RES : i, (i5 & 8) != 0 ? MapStringResources.DEFAULT_TITLE_RES : i2, (i5 & 16) != 0 ? MapStringResources.DEFAULT_ICON_RES : i3, (i5 & 32) != 0 ? MapStringResources.DEFAULT_HINT_RES : i4);
      }

      /**
       * Bit 0 of i replaces the given depth with MapOverlayDepth.LABELS; a non-null obj is
       * rejected before any default is applied.
       */
      public static AssetLabelsOverlay createAssetLabelsOverlay$default(OverlayFactory overlayFactory, MapOverlayDepth mapOverlayDepth, int i, Object obj) {
        if (obj != null) {
          throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createAssetLabelsOverlay");
        }
        if ((i & 1) != 0) {
          mapOverlayDepth = MapOverlayDepth.LABELS;
        }
        return overlayFactory.createAssetLabelsOverlay(mapOverlayDepth);
      }

      /**
       * Bit 0 of i replaces the depth with MapOverlayDepth.LINES; otherwise the caller's depth is
       * kept.
       */
      public static LineOverlay createLineOverlay$default(OverlayFactory overlayFactory, MapOverlayDepth mapOverlayDepth, int i, Object obj) {
        if (obj != null) {
          throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createLineOverlay");
        }
        if ((i & 1) != 0) {
          mapOverlayDepth = MapOverlayDepth.LINES;
        }
        return overlayFactory.createLineOverlay(mapOverlayDepth);
      }
    }
  }

  /**
   * Declared on the outer MapOverlay, so every nested overlay type inherits it.
   */
  void setVisible(boolean z);
}
