/*
 * Produces a LineEditLifecycleObserverFactory from twelve providers. The constructor or create
 * keeps them; each get call reads every provider once, casts the values and passes them in a fixed
 * order to provideLineEditPresenter, which runs the LineEditLifecycleObserverFactory constructor,
 * so every get returns a new object. Many provider field names differ from the types they must
 * supply, so a provider's position in get, not its name, decides what it has to deliver.
 */
package ui.lineedit;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.garmin.mapengine.MapConnectionManager;
import com.garmin.mapengine.MapDataSource;
import com.garmin.mapengine.MapEngine;

import app.settings2.UnitPreferences;
import location.ExploreLocationManager;

import map.ElevationLookupSettingLifecycleObserver;
import map.download.ExploreMapDownloadManager;

import ui.map.MapAnnotationObserver;
import ui.map.MapLineEditObserver;
import ui.map.MapLineEditPointsObserver;

import util.CoroutineDispatcherProvider;

public final class LineEditPresenterFactory implements Factory<LineEditLifecycleObserverFactory> {
  /**
   * Must supply a MapDataSource, the first constructor argument.
   */
  public final Provider modelProvider;

  /**
   * Must supply UnitPreferences, not a dispatcher; get casts its value to that type and passes it
   * second.
   */
  public final Provider dispatcherProvider;

  /**
   * Must supply the MapEngine, the third argument.
   */
  public final Provider engineProvider;

  public final Provider locationManagerProvider;

  public final Provider lineEditObserverProvider;

  /**
   * Must supply a RouteJobManager, the sixth argument, and not a generic job manager.
   */
  public final Provider jobManagerProvider;

  public final Provider pointsObserverProvider;

  public final Provider annotationObserverProvider;

  /**
   * Must supply an ElevationLookupSettingLifecycleObserver, the ninth argument.
   */
  public final Provider elevationObserverProvider;

  public final Provider connectionManagerProvider;

  public final Provider downloadManagerProvider;

  /**
   * Must supply a CoroutineDispatcherProvider, not an analytics tracker; it becomes the last
   * argument.
   */
  public final Provider analyticsProvider;

  /**
   * Takes the same twelve providers in the same order as create. Because they are raw Providers,
   * swapping two still compiles, but the first get then fails with a ClassCastException when their
   * types differ.
   */
  public LineEditPresenterFactory(Provider modelProvider,
      Provider dispatcherProvider,
      Provider engineProvider,
      Provider locationManagerProvider,
      Provider lineEditObserverProvider,
      Provider jobManagerProvider,
      Provider pointsObserverProvider,
      Provider annotationObserverProvider,
      Provider elevationObserverProvider,
      Provider connectionManagerProvider,
      Provider downloadManagerProvider,
      Provider analyticsProvider) {
    this.modelProvider = modelProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.engineProvider = engineProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.lineEditObserverProvider = lineEditObserverProvider;
    this.jobManagerProvider = jobManagerProvider;
    this.pointsObserverProvider = pointsObserverProvider;
    this.annotationObserverProvider = annotationObserverProvider;
    this.elevationObserverProvider = elevationObserverProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LineEditLifecycleObserverFactory get() {
    // Reads the providers left to right on every call, so the providers decide whether instances
    // are shared; an exception from one provider stops construction before any factory exists.
    return provideLineEditPresenter((MapDataSource) modelProvider.get(), (UnitPreferences) dispatcherProvider.get(), (MapEngine) engineProvider.get(), (ExploreLocationManager) locationManagerProvider.get(), (MapLineEditObserver) lineEditObserverProvider.get(), (RouteJobManager) jobManagerProvider.get(), (MapLineEditPointsObserver) pointsObserverProvider.get(), (MapAnnotationObserver) annotationObserverProvider.get(), (ElevationLookupSettingLifecycleObserver) elevationObserverProvider.get(), (MapConnectionManager) connectionManagerProvider.get(), (ExploreMapDownloadManager) downloadManagerProvider.get(), (CoroutineDispatcherProvider) analyticsProvider.get());
  }

  /**
   * A static twin of the constructor, with the identical parameter order.
   */
  public static LineEditPresenterFactory create(Provider modelProvider,
      Provider dispatcherProvider,
      Provider engineProvider,
      Provider locationManagerProvider,
      Provider lineEditObserverProvider,
      Provider jobManagerProvider,
      Provider pointsObserverProvider,
      Provider annotationObserverProvider,
      Provider elevationObserverProvider,
      Provider connectionManagerProvider,
      Provider downloadManagerProvider,
      Provider analyticsProvider) {
    return new LineEditPresenterFactory(modelProvider, dispatcherProvider, engineProvider, locationManagerProvider, lineEditObserverProvider, jobManagerProvider, pointsObserverProvider, annotationObserverProvider, elevationObserverProvider, connectionManagerProvider, downloadManagerProvider, analyticsProvider);
  }

  /**
   * Parameter names follow the providers, so dispatcher is UnitPreferences and analytics is
   * CoroutineDispatcherProvider. The twelve values go to the constructor unchanged and in the same
   * order.
   */
  public static LineEditLifecycleObserverFactory provideLineEditPresenter(MapDataSource model,
      UnitPreferences dispatcher, MapEngine engine, ExploreLocationManager locationManager,
      MapLineEditObserver lineEditObserver, RouteJobManager jobManager,
      MapLineEditPointsObserver pointsObserver, MapAnnotationObserver annotationObserver,
      ElevationLookupSettingLifecycleObserver elevationObserver,
      MapConnectionManager connectionManager, ExploreMapDownloadManager downloadManager,
      CoroutineDispatcherProvider analytics) {
    return new LineEditLifecycleObserverFactory(model, dispatcher, engine, locationManager, lineEditObserver, jobManager, pointsObserver, annotationObserver, elevationObserver, connectionManager, downloadManager, analytics);
  }
}
