/*
 * Builds MapPickCoordinatorFactory instances from 21 untyped providers. create and the constructor
 * only store the providers. get asks each provider for a value, casts it to the type of the
 * matching constructor parameter and calls newMapPickResolver, which invokes the constructor, so
 * every get produces a new MapPickCoordinatorFactory. A caller that already holds typed values can
 * call newMapPickResolver directly and skip the providers and the casts.
 */
package ui.map.pick;

import com.garmin.account.database.RegisteredDeviceDao;
import com.garmin.explore.activeline.database.ActiveLineDao;
import com.garmin.explore.database.inreach.messages.dao.ContactsDao;
import com.garmin.explore.database.inreach.messages.dao.MessagesDao;
import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.AnnotationIdRegistry;
import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapAnnotationController;
import com.garmin.mapengine.MapEngine;

import devices.ExploreDeviceFeaturesDataSource;
import devices.messages.MessengerIntegrationService;

import app.coordinates.CoordinateFormatter;
import app.coordinates.ElevationFormatter;
import app.settings2.UnitPreferences;
import app.tracking.TrackedDeviceDao;

import javax.inject.Provider;

import dagger.internal.Factory;

import ui.collection.collectionitems.CollectionItemModelFactory;
import ui.map.MapPickInReachTrackPointIndex;
import ui.map.MapPickMessageIndex;
import ui.map.MapPickWaypointIndex;

/**
 * There is one field per MapPickCoordinatorFactory constructor argument, in the same order; all fields share
 * one type, so a misordered argument compiles and fails only when get() casts it.
 */
public final class MapPickResolver_Factory implements Factory<MapPickCoordinatorFactory> {
  public final Provider engineProvider;

  /**
   * Supplies the MapPickStore argument.
   */
  public final Provider pickControllerProvider;

  public final Provider waypointIndexProvider;

  public final Provider trackPointIndexProvider;

  public final Provider messageIndexProvider;

  /**
   * Supplies the ElevationService, passed to the constructor as connection.
   */
  public final Provider connectionProvider;

  /**
   * Supplies a CollectionItemModelFactory.
   */
  public final Provider collectionItemsProvider;

  /**
   * Supplies UnitPreferences, passed under the parameter name deviceManager.
   */
  public final Provider deviceManagerProvider;

  /**
   * Supplies the CoordinateFormatter passed as eventBus.
   */
  public final Provider eventProvider;

  /**
   * mapLayerProvider and mapLayerAltProvider both cast to AnnotationIdRegistry, so a swap of these
   * two is caught neither by the compiler nor by the casts in get.
   */
  public final Provider mapLayerProvider;

  public final Provider mapLayerAltProvider;

  public final Provider datastoreProvider;

  public final Provider activeLineProvider;

  /**
   * This yields the ElevationFormatter passed as track.
   */
  public final Provider trackProvider;

  public final Provider deviceDaoProvider;

  public final Provider messagesDaoProvider;

  public final Provider contactsDaoProvider;

  /**
   * Despite its name, this supplies the TrackedDeviceDao.
   */
  public final Provider locationProvider;

  /**
   * Supplies the MapAnnotationController.
   */
  public final Provider annotationProvider;

  /**
   * Supplies the ExploreDeviceFeaturesDataSource.
   */
  public final Provider featuresProvider;

  public final Provider messengerProvider;

  /**
   * Storing the providers calls none of them, so building this factory resolves no dependency.
   */
  public MapPickResolver_Factory(Provider engineProvider,
      Provider pickControllerProvider,
      Provider waypointIndexProvider,
      Provider trackPointIndexProvider,
      Provider messageIndexProvider,
      Provider connectionProvider,
      Provider collectionItemsProvider,
      Provider deviceManagerProvider, Provider eventProvider,
      Provider mapLayerProvider,
      Provider mapLayerAltProvider,
      Provider datastoreProvider, Provider activeLineProvider,
      Provider trackProvider, Provider deviceDaoProvider,
      Provider messagesDaoProvider, Provider contactsDaoProvider,
      Provider locationProvider,
      Provider annotationProvider,
      Provider featuresProvider,
      Provider messengerProvider) {
    this.engineProvider = engineProvider;
    this.pickControllerProvider = pickControllerProvider;
    this.waypointIndexProvider = waypointIndexProvider;
    this.trackPointIndexProvider = trackPointIndexProvider;
    this.messageIndexProvider = messageIndexProvider;
    this.connectionProvider = connectionProvider;
    this.collectionItemsProvider = collectionItemsProvider;
    this.deviceManagerProvider = deviceManagerProvider;
    this.eventProvider = eventProvider;
    this.mapLayerProvider = mapLayerProvider;
    this.mapLayerAltProvider = mapLayerAltProvider;
    this.datastoreProvider = datastoreProvider;
    this.activeLineProvider = activeLineProvider;
    this.trackProvider = trackProvider;
    this.deviceDaoProvider = deviceDaoProvider;
    this.messagesDaoProvider = messagesDaoProvider;
    this.contactsDaoProvider = contactsDaoProvider;
    this.locationProvider = locationProvider;
    this.annotationProvider = annotationProvider;
    this.featuresProvider = featuresProvider;
    this.messengerProvider = messengerProvider;
  }

  @Override
  public MapPickCoordinatorFactory get() {
    // Each call reads all 21 fields again and builds a new MapPickCoordinatorFactory; a field yielding the
    // wrong type throws ClassCastException here.
    return newMapPickResolver((MapEngine) engineProvider.get(), (MapPickStore) pickControllerProvider.get(), (MapPickWaypointIndex) waypointIndexProvider.get(), (MapPickInReachTrackPointIndex) trackPointIndexProvider.get(), (MapPickMessageIndex) messageIndexProvider.get(), (ElevationService) connectionProvider.get(), (CollectionItemModelFactory) collectionItemsProvider.get(), (UnitPreferences) deviceManagerProvider.get(), (CoordinateFormatter) eventProvider.get(), (AnnotationIdRegistry) mapLayerProvider.get(), (AnnotationIdRegistry) mapLayerAltProvider.get(), (CollectionLineStore) datastoreProvider.get(), (ActiveLineDao) activeLineProvider.get(), (ElevationFormatter) trackProvider.get(), (RegisteredDeviceDao) deviceDaoProvider.get(), (MessagesDao) messagesDaoProvider.get(), (ContactsDao) contactsDaoProvider.get(), (TrackedDeviceDao) locationProvider.get(), (MapAnnotationController) annotationProvider.get(), (ExploreDeviceFeaturesDataSource) featuresProvider.get(), (MessengerIntegrationService) messengerProvider.get());
  }

  /**
   * Passes straight through to the constructor; callers must keep the same 21-argument order,
   * because every parameter has the raw Provider type.
   */
  public static MapPickResolver_Factory create(Provider engineProvider,
      Provider pickControllerProvider,
      Provider waypointIndexProvider,
      Provider trackPointIndexProvider,
      Provider messageIndexProvider,
      Provider connectionProvider,
      Provider collectionItemsProvider,
      Provider deviceManagerProvider, Provider eventProvider,
      Provider mapLayerProvider,
      Provider mapLayerAltProvider,
      Provider datastoreProvider, Provider activeLineProvider,
      Provider trackProvider, Provider deviceDaoProvider,
      Provider messagesDaoProvider, Provider contactsDaoProvider,
      Provider locationProvider,
      Provider annotationProvider,
      Provider featuresProvider,
      Provider messengerProvider) {
    return new MapPickResolver_Factory(engineProvider, pickControllerProvider, waypointIndexProvider, trackPointIndexProvider, messageIndexProvider, connectionProvider, collectionItemsProvider, deviceManagerProvider, eventProvider, mapLayerProvider, mapLayerAltProvider, datastoreProvider, activeLineProvider, trackProvider, deviceDaoProvider, messagesDaoProvider, contactsDaoProvider, locationProvider, annotationProvider, featuresProvider, messengerProvider);
  }

  /**
   * Typed entry point: the parameters carry real types, so an argument of an unrelated type fails
   * to compile. mapLayer and mapLayerAlt are the exception, because both are AnnotationIdRegistry.
   */
  public static MapPickCoordinatorFactory newMapPickResolver(MapEngine engine,
      MapPickStore pickController, MapPickWaypointIndex waypointIndex,
      MapPickInReachTrackPointIndex trackPointIndex, MapPickMessageIndex messageIndex,
      ElevationService connection, CollectionItemModelFactory collectionItems,
      UnitPreferences deviceManager, CoordinateFormatter eventBus,
      AnnotationIdRegistry mapLayer, AnnotationIdRegistry mapLayerAlt,
      CollectionLineStore datastore, ActiveLineDao activeLineDao, ElevationFormatter track,
      RegisteredDeviceDao deviceDao, MessagesDao messagesDao, ContactsDao contactsDao,
      TrackedDeviceDao trackedDeviceDao, MapAnnotationController annotationController,
      ExploreDeviceFeaturesDataSource deviceFeaturesDataSource,
      MessengerIntegrationService messengerService) {
    // Arguments go through in declaration order; parameter names such as deviceManager for
    // UnitPreferences and eventBus for CoordinateFormatter follow the providers' names rather than
    // the types.
    return new MapPickCoordinatorFactory(engine, pickController, waypointIndex, trackPointIndex, messageIndex, connection, collectionItems, deviceManager, eventBus, mapLayer, mapLayerAlt, datastore, activeLineDao, track, deviceDao, messagesDao, contactsDao, trackedDeviceDao, annotationController, deviceFeaturesDataSource, messengerService);
  }
}
