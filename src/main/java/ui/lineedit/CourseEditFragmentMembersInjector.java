/*
 * Fills the dependency fields of a CourseEditFragment, one static method per field. Each method is
 * a single assignment with no null check and no required order between calls. Many method and
 * parameter names do not describe what they store, so the target field and the parameter type
 * decide: injectSettingsStore, for example, stores Schedulers. Every method whose field the
 * fragment reads must run before that read, because a method that is never called leaves its field
 * unchanged.
 */
package ui.lineedit;

import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapEngine;
import com.garmin.mapengine.MapProjectionController;

import location.ExploreLocationManager;

import map.download.ExploreMapDownloadManager;

import ui.details.MapInsets;
import ui.map.MapPickWaypointIndex;
import ui.map.MapPickWaypointIndexObserver;
import ui.map.MapSettingsRepository;
import ui.map.MapAutomaticDownloadGestureListenerFactory;
import ui.map.MapHostLifecycleFactory;
import ui.map.download.automatic.MapAutomaticDownloadCardControllerFactory;
import ui.map.download.automatic.MapAutomaticDownloadSharedViewModelFactory;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.onlinefind.OnlineFindManager;
import ui.onlinefind.OnlineFindViewModelProvider;
import ui.onlinefind.SearchResultViewModelProvider;

import util.Schedulers;

public abstract class CourseEditFragmentMembersInjector {
  /**
   * Stores the LineEditSharedViewModelFactory in viewModelFactory; no route building happens here,
   * whatever the method name says.
   */
  public static void injectRouteBuilder(CourseEditFragment instance,
      LineEditSharedViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The mapState parameter is the MapProjectionController itself, and it lands in
   * mapProjectionController.
   */
  public static void injectMapState(CourseEditFragment instance, MapProjectionController mapState) {
    instance.mapProjectionController = mapState;
  }

  /**
   * Stores the Schedulers instance in schedulers; no settings store is involved, despite the
   * method name.
   */
  public static void injectSettingsStore(CourseEditFragment instance, Schedulers schedulers) {
    instance.schedulers = schedulers;
  }

  /**
   * Fills mapInsets; the method name does not match the field it writes.
   */
  public static void injectDetailsSettings(CourseEditFragment instance,
      MapInsets detailsSettings) {
    // The parameter named detailsSettings is a MapInsets, so a MapInsets instance must be bound
    // here.
    instance.mapInsets = detailsSettings;
  }

  /**
   * Fills elevationService.
   */
  public static void injectMapRenderer(CourseEditFragment instance,
      ElevationService mapRenderer) {
    // The mapRenderer parameter is an ElevationService, not a renderer; pass the elevation
    // service.
    instance.elevationService = mapRenderer;
  }

  public static void injectMapDownloadManager(CourseEditFragment instance,
      ExploreMapDownloadManager mapDownloadManager) {
    instance.mapDownloadManager = mapDownloadManager;
  }

  /**
   * Fills lineEditMapObserverFactory with the lifecycle observer factory.
   */
  public static void injectLineEditPresenter(CourseEditFragment instance,
      LineEditLifecycleObserverFactory factory) {
    instance.lineEditMapObserverFactory = factory;
  }

  public static void injectLocationManager(CourseEditFragment instance,
      ExploreLocationManager locationManager) {
    instance.locationManager = locationManager;
  }

  /**
   * Fills mapAutomaticDownloadCardControllerFactory.
   */
  public static void injectAutoDownloadSettings(CourseEditFragment instance,
      MapAutomaticDownloadCardControllerFactory autoDownloadSettings) {
    // The autoDownloadSettings parameter is a MapAutomaticDownloadCardControllerFactory, not a
    // settings object.
    instance.mapAutomaticDownloadCardControllerFactory = autoDownloadSettings;
  }

  /**
   * Fills mapAutomaticDownloadGestureListenerFactory with the gesture listener factory.
   */
  public static void injectMapPresenter(CourseEditFragment instance,
      MapAutomaticDownloadGestureListenerFactory mapPresenter) {
    // The mapPresenter parameter is a MapAutomaticDownloadGestureListenerFactory; no presenter
    // type is involved.
    instance.mapAutomaticDownloadGestureListenerFactory = mapPresenter;
  }

  public static void injectMapEngine(CourseEditFragment instance, MapEngine mapEngine) {
    instance.mapEngine = mapEngine;
  }

  /**
   * Fills mapAutomaticDownloadSharedViewModelFactory.
   */
  public static void injectAutoDownloadManager(CourseEditFragment instance,
      MapAutomaticDownloadSharedViewModelFactory autoDownloadManager) {
    // The autoDownloadManager parameter is a MapAutomaticDownloadSharedViewModelFactory, not a
    // download manager.
    instance.mapAutomaticDownloadSharedViewModelFactory = autoDownloadManager;
  }

  /**
   * Fills mapLifecycleObserverFactory with the host lifecycle factory.
   */
  public static void injectMapSession(CourseEditFragment instance,
      MapHostLifecycleFactory mapSession) {
    // The mapSession parameter is a MapHostLifecycleFactory, and it is stored as the fragment's
    // map lifecycle observer factory.
    instance.mapLifecycleObserverFactory = mapSession;
  }

  public static void injectPickWaypointObserver(CourseEditFragment instance,
      MapPickWaypointIndexObserver pickWaypointObserver) {
    instance.mapPickWaypointIndexObserver = pickWaypointObserver;
  }

  public static void injectMapSettingsPresenter(CourseEditFragment instance,
      MapSettingsViewModelFactory mapSettingsPresenter) {
    // The mapSettingsPresenter parameter is a MapSettingsViewModelFactory and fills
    // mapSettingsViewModelFactory, not a presenter field.
    instance.mapSettingsViewModelFactory = mapSettingsPresenter;
  }

  public static void injectMapSettingsRepository(CourseEditFragment instance,
      MapSettingsRepository mapSettingsRepository) {
    instance.mapSettingsRepository = mapSettingsRepository;
  }

  /**
   * Fills onlineFindController with the search result provider.
   */
  public static void injectOnlineFindResults(CourseEditFragment instance,
      SearchResultViewModelProvider onlineFindResults) {
    // The field name onlineFindController does not match its value, which is a
    // SearchResultViewModelProvider and not a controller.
    instance.onlineFindController = onlineFindResults;
  }

  public static void injectPickWaypointIndex(CourseEditFragment instance,
      MapPickWaypointIndex pickWaypointIndex) {
    instance.mapPickWaypointIndex = pickWaypointIndex;
  }

  /**
   * Fills onlineFindStateSharedViewModelFactory with the view-model provider.
   */
  public static void injectOnlineFindSession(CourseEditFragment instance,
      OnlineFindViewModelProvider onlineFindSession) {
    // The onlineFindSession parameter is an OnlineFindViewModelProvider, even though the field is
    // named as a shared view-model factory.
    instance.onlineFindStateSharedViewModelFactory = onlineFindSession;
  }

  public static void injectOnlineFindManager(CourseEditFragment instance,
      OnlineFindManager onlineFindManager) {
    instance.onlineFindManager = onlineFindManager;
  }
}
