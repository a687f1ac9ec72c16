/*
 * Interface for map-thread operations. An implementation attaches to a GLSurfaceView together with
 * the renderer and the annotation, line and overlay controllers. It loads annotations, labels and
 * lines for a GeoRect2 as RxJava Singles of Integer sets, takes viewport, pause and settings
 * updates, and exposes an event relay.
 */
package com.garmin.mapengine;

import android.opengl.GLSurfaceView;

import com.jakewharton.rxrelay2.PublishRelay;

import geomath.GeoRect2;
import geomath.MapViewport;
import geomath.Singletons;

import java.util.List;

public interface MapEngineMapThread {

  MapFrameData createMapView(MapViewport mapViewport);

  void destroy();

  void initMapOnMapThread(boolean z);

  void setThreadPriorities(int i, int i2);

  PublishRelay getEventRelay();

  List<MapRenderedType> getOverlays();

  /**
   * Controllers of the same type are told apart only by position: two MapAnnotationController and
   * six MapLineController arguments.
   */
  void attachToSurface(GLSurfaceView gLSurfaceView, MapSurfaceRenderer mapSurfaceRenderer, MapAnnotationController mapAnnotationController, MapAnnotationController mapAnnotationController2, MapLineController mapLineController, MapLineController mapLineController2, MapLineController mapLineController3, MapLineController mapLineController4, MapLineController mapLineController5, MapLineController mapLineController6, AssetTrackingOverlayController assetTrackingOverlayController, AssetLabelsOverlayController assetLabelsOverlayController);

  Singletons.Size findGeoLine(String str);

  io.reactivex.Single<java.util.Set<Integer>> loadAnnotations(GeoRect2 geoRect2);

  io.reactivex.Single<java.util.Set<Integer>> loadLabels(GeoRect2 geoRect2);

  io.reactivex.Single<java.util.Set<Integer>> loadLines(GeoRect2 geoRect2);

  void setMapCallbacks(MapSurfaceRenderer mapSurfaceRenderer);

  void setMapListener(RenderMapModel renderMapModel);

  void setPaused(boolean z);

  void setPosition(MapViewport mapViewport);

  void applySettings(MapRendererSettings mapRendererSettings);

  public static abstract class MapInitDefaults {
    /**
     * Default-argument helper. When bit 0 of i is set, z is forced to false before delegating, so
     * i = 1 always initializes with false. A non-null obj throws UnsupportedOperationException.
     */
    public static void initMapOnMapThreadWithDefaults(MapEngineMapThread mapEngineMapThread, boolean z, int i, Object obj) {
      if (obj != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initMapOnMapThread");
      }
      if ((i & 1) != 0) {
        z = false;
      }
      mapEngineMapThread.initMapOnMapThread(z);
    }
  }
}
