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
import app.coordinates.DistanceFormatter2;
import app.settings2.UnitPreferences;
import app.tracking.TrackedDeviceDao;

import jg.a_2;

import kf.e_2;

import ui.collection.collectionitems.CollectionItemModelFactory;
import ui.map.MapPickInReachTrackPointIndex;
import ui.map.MapPickMessageIndex;
import ui.map.MapPickWaypointIndex;

/**
 * There is one field per MapPickResolver constructor argument, in the same order; all fields share
 * one type, so a misordered argument compiles and fails only when get() casts it.
 */
public final class MapPickResolver_Factory implements e_2 {
  public final a_2 engineProvider;

  /**
   * This yields the MapPickStore passed as pickController.
   */
  public final a_2 pickControllerProvider;

  public final a_2 waypointIndexProvider;

  public final a_2 trackPointIndexProvider;

  public final a_2 messageIndexProvider;

  /**
   * This yields the ElevationService passed as the resolver's connection argument.
   */
  public final a_2 connectionProvider;

  public final a_2 collectionItemsProvider;

  /**
   * This yields UnitPreferences; eventProvider after it yields the CoordinateFormatter.
   */
  public final a_2 deviceManagerProvider;

  public final a_2 eventProvider;

  /**
   * This and mapLayerAltProvider both yield AnnotationIdRegistry; their order alone decides which
   * one becomes mapLayer and which mapLayerAlt.
   */
  public final a_2 mapLayerProvider;

  public final a_2 mapLayerAltProvider;

  public final a_2 datastoreProvider;

  public final a_2 activeLineProvider;

  /**
   * This yields the DistanceFormatter2 passed as track.
   */
  public final a_2 trackProvider;

  public final a_2 deviceDaoProvider;

  public final a_2 messagesDaoProvider;

  public final a_2 contactsDaoProvider;

  /**
   * This yields the TrackedDeviceDao, not a location source.
   */
  public final a_2 locationProvider;

  public final a_2 annotationProvider;

  public final a_2 featuresProvider;

  public final a_2 messengerProvider;

  public MapPickResolver_Factory(a_2 engineProvider,
      a_2 pickControllerProvider,
      a_2 waypointIndexProvider,
      a_2 trackPointIndexProvider,
      a_2 messageIndexProvider,
      a_2 connectionProvider,
      a_2 collectionItemsProvider,
      a_2 deviceManagerProvider, a_2 eventProvider,
      a_2 mapLayerProvider,
      a_2 mapLayerAltProvider,
      a_2 datastoreProvider, a_2 activeLineProvider,
      a_2 trackProvider, a_2 deviceDaoProvider,
      a_2 messagesDaoProvider, a_2 contactsDaoProvider,
      a_2 locationProvider,
      a_2 annotationProvider,
      a_2 featuresProvider,
      a_2 messengerProvider) {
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
  public MapPickResolver get() {
    // Each call reads all 21 fields again and builds a new MapPickResolver; a field yielding the
    // wrong type throws ClassCastException here.
    return newMapPickResolver((MapEngine) engineProvider.get(), (MapPickStore) pickControllerProvider.get(), (MapPickWaypointIndex) waypointIndexProvider.get(), (MapPickInReachTrackPointIndex) trackPointIndexProvider.get(), (MapPickMessageIndex) messageIndexProvider.get(), (ElevationService) connectionProvider.get(), (CollectionItemModelFactory) collectionItemsProvider.get(), (UnitPreferences) deviceManagerProvider.get(), (CoordinateFormatter) eventProvider.get(), (AnnotationIdRegistry) mapLayerProvider.get(), (AnnotationIdRegistry) mapLayerAltProvider.get(), (CollectionLineStore) datastoreProvider.get(), (ActiveLineDao) activeLineProvider.get(), (DistanceFormatter2) trackProvider.get(), (RegisteredDeviceDao) deviceDaoProvider.get(), (MessagesDao) messagesDaoProvider.get(), (ContactsDao) contactsDaoProvider.get(), (TrackedDeviceDao) locationProvider.get(), (MapAnnotationController) annotationProvider.get(), (ExploreDeviceFeaturesDataSource) featuresProvider.get(), (MessengerIntegrationService) messengerProvider.get());
  }

  /**
   * The argument order must match the constructor exactly, since every parameter has the same
   * type.
   */
  public static MapPickResolver_Factory create(a_2 engineProvider,
      a_2 pickControllerProvider,
      a_2 waypointIndexProvider,
      a_2 trackPointIndexProvider,
      a_2 messageIndexProvider,
      a_2 connectionProvider,
      a_2 collectionItemsProvider,
      a_2 deviceManagerProvider, a_2 eventProvider,
      a_2 mapLayerProvider,
      a_2 mapLayerAltProvider,
      a_2 datastoreProvider, a_2 activeLineProvider,
      a_2 trackProvider, a_2 deviceDaoProvider,
      a_2 messagesDaoProvider, a_2 contactsDaoProvider,
      a_2 locationProvider,
      a_2 annotationProvider,
      a_2 featuresProvider,
      a_2 messengerProvider) {
    return new MapPickResolver_Factory(engineProvider, pickControllerProvider, waypointIndexProvider, trackPointIndexProvider, messageIndexProvider, connectionProvider, collectionItemsProvider, deviceManagerProvider, eventProvider, mapLayerProvider, mapLayerAltProvider, datastoreProvider, activeLineProvider, trackProvider, deviceDaoProvider, messagesDaoProvider, contactsDaoProvider, locationProvider, annotationProvider, featuresProvider, messengerProvider);
  }

  /**
   * Both AnnotationIdRegistry parameters are positional, so mapLayer must come before mapLayerAlt
   * or the two registries trade roles.
   */
  public static MapPickResolver newMapPickResolver(MapEngine engine,
      MapPickStore pickController, MapPickWaypointIndex waypointIndex,
      MapPickInReachTrackPointIndex trackPointIndex, MapPickMessageIndex messageIndex,
      ElevationService connection, CollectionItemModelFactory collectionItems,
      UnitPreferences deviceManager, CoordinateFormatter eventBus,
      AnnotationIdRegistry mapLayer, AnnotationIdRegistry mapLayerAlt,
      CollectionLineStore datastore, ActiveLineDao activeLineDao, DistanceFormatter2 track,
      RegisteredDeviceDao deviceDao, MessagesDao messagesDao, ContactsDao contactsDao,
      TrackedDeviceDao trackedDeviceDao, MapAnnotationController annotationController,
      ExploreDeviceFeaturesDataSource deviceFeaturesDataSource,
      MessengerIntegrationService messengerService) {
    return new MapPickResolver(engine, pickController, waypointIndex, trackPointIndex, messageIndex, connection, collectionItems, deviceManager, eventBus, mapLayer, mapLayerAlt, datastore, activeLineDao, track, deviceDao, messagesDao, contactsDao, trackedDeviceDao, annotationController, deviceFeaturesDataSource, messengerService);
  }
}
