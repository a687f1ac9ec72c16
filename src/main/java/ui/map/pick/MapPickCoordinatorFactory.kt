/*
 * Builds MapPickCoordinator instances from a fixed set of shared dependencies. The factory is
 * constructed once with the map engine, pick indexes, DAOs, formatters and controllers. Each
 * createMapPickCoordinator call pairs that same set with the MapEngineMapThread it is given. No
 * state is kept between calls, so every call returns a new coordinator, and callers such as
 * MapPickSession cache the result themselves.
 */
package ui.map.pick

import app.coordinates.CoordinateFormatter
import app.coordinates.ElevationFormatter
import app.settings2.UnitPreferences
import app.tracking.TrackedDeviceDao
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.activeline.database.ActiveLineDao
import com.garmin.explore.database.inreach.messages.dao.ContactsDao
import com.garmin.explore.database.inreach.messages.dao.MessagesDao
import com.garmin.explore.library.datastore.CollectionLineStore
import com.garmin.mapengine.AnnotationIdRegistry
import com.garmin.mapengine.ElevationService
import com.garmin.mapengine.MapAnnotationController
import com.garmin.mapengine.MapEngine
import com.garmin.mapengine.MapEngineMapThread
import devices.ExploreDeviceFeaturesDataSource
import devices.messages.MessengerIntegrationService
import ui.collection.collectionitems.CollectionItemModelFactory
import ui.map.MapPickInReachTrackPointIndex
import ui.map.MapPickMessageIndex
import ui.map.MapPickWaypointIndex

/**
 * Every constructor value is only stored and forwarded unchanged. The two AnnotationIdRegistry
 * parameters share a type, so exchanging them at a construction site still compiles and must be
 * checked by hand.
 */
class MapPickCoordinatorFactory(
    private val mapEngine: MapEngine,
    private val mapPickHolder: MapPickStore,
    private val mapPickWaypointIndex: MapPickWaypointIndex,
    private val mapPickInReachTrackPointIndex: MapPickInReachTrackPointIndex,
    private val mapPickMessageIndex: MapPickMessageIndex,
    private val elevationLookup: ElevationService,
    private val collectionItemModelFromDb: CollectionItemModelFactory,
    private val unitsSettingsRepository: UnitPreferences,
    private val coordinateFormatter: CoordinateFormatter,
    private val mapLineIdGenerator: AnnotationIdRegistry,
    private val mapActiveLineIdGenerator: AnnotationIdRegistry,
    private val collectionDao: CollectionLineStore,
    private val activeLineDao: ActiveLineDao,
    private val elevationFormatter: ElevationFormatter,
    private val registeredDeviceDao: RegisteredDeviceDao,
    private val messagesDao: MessagesDao,
    private val contactsDao: ContactsDao,
    private val trackedDeviceDao: TrackedDeviceDao,
    private val mapAnnotationController: MapAnnotationController,
    private val exploreDeviceFeaturesDataSource: ExploreDeviceFeaturesDataSource,
    private val messengerIntegrationService: MessengerIntegrationService
) {
    /**
     * Arguments are passed by position, with the map thread first, in the order
     * MapPickCoordinator's constructor expects. Several neighbouring parameters share a type, so
     * reordering this list can silently hand one dependency to another slot. Nothing is cached
     * here, so repeated calls with one map yield separate coordinators.
     */
    fun createMapPickCoordinator(map: MapEngineMapThread) =
        MapPickCoordinator(
            map,
            mapEngine,
            mapPickHolder,
            mapPickWaypointIndex,
            mapPickInReachTrackPointIndex,
            mapPickMessageIndex,
            elevationLookup,
            collectionItemModelFromDb,
            unitsSettingsRepository,
            coordinateFormatter,
            mapLineIdGenerator,
            mapActiveLineIdGenerator,
            collectionDao,
            activeLineDao,
            elevationFormatter,
            registeredDeviceDao,
            messagesDao,
            contactsDao,
            trackedDeviceDao,
            mapAnnotationController,
            exploreDeviceFeaturesDataSource,
            messengerIntegrationService
        )
}
