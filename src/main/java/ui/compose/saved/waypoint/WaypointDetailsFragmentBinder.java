/*
 * Static setters copy one dependency each into a field of a WaypointDetailsFragment: a data store,
 * several DAOs, map insets, an ElevationService, map collaborators, a tile source, a map
 * controller, factories and a SavedTabHelper. No setter reads other state or checks its argument.
 * They can run in any order, null is stored as passed, and calling a setter twice keeps only the
 * second value. Most field names do not describe the type they receive, so anyone changing a
 * field's declared type must check every setter that writes it.
 */
package ui.compose.saved.waypoint;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.ElevationService;
import com.garmin.mapengine.MapProjectionController;

import app.library.entity.CollectionDao;
import app.library.entity.DeleteDao;
import app.library.entity.ItemUpdateDao;
import app.library.entity.TransactionDao;

import geomath.TileSource;

import ui.compose.util.SavedTabHelper;
import ui.details.MapInsets;
import ui.map.MapAnnotationObserver;
import ui.map.MapHostLifecycleFactory;
import ui.map.MapLineObserver;
import ui.map.MapLines;
import ui.map.MapWaypoints;
import ui.map.mapsettings.MapSettingsViewModelFactory;
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory;

public abstract class WaypointDetailsFragmentBinder {
    public static void setDataStore(WaypointDetailsFragment injectedField, CollectionLineStore injectedValue) {
        // The CollectionLineStore is kept in collectionStore.
        injectedField.collectionStore = injectedValue;
    }

    public static void setWaypointRepository(WaypointDetailsFragment injectedField, CollectionDao injectedValue) {
        // The CollectionDao is kept in viewStateHolder, so that field's declared type must accept
        // a CollectionDao.
        injectedField.viewStateHolder = injectedValue;
    }

    /**
     * A TransactionDao is stored in transactionDao.
     */
    public static void setWaypointSource(WaypointDetailsFragment injectedField, TransactionDao injectedValue) {
        injectedField.transactionDao = injectedValue;
    }

    public static void setWaypointSettings(WaypointDetailsFragment injectedField, DeleteDao injectedValue) {
        // The DeleteDao is kept in argsHolder.
        injectedField.argsHolder = injectedValue;
    }

    public static void setDetailsController(WaypointDetailsFragment injectedField, MapInsets injectedValue) {
        // The MapInsets value is kept in detailsRouter.
        injectedField.detailsRouter = injectedValue;
    }

    public static void setMapRenderer(WaypointDetailsFragment injectedField, ElevationService injectedValue) {
        // The ElevationService is kept in coordinateFormatter, not in a field of a formatter type.
        injectedField.coordinateFormatter = injectedValue;
    }

    public static void setAnnotationObserver(WaypointDetailsFragment injectedField, MapAnnotationObserver injectedValue) {
        injectedField.annotationObserver = injectedValue;
    }

    public static void setMapObserver(WaypointDetailsFragment injectedField, MapHostLifecycleFactory injectedValue) {
        // The MapHostLifecycleFactory is kept in mapRenderer.
        injectedField.mapRenderer = injectedValue;
    }

    public static void setLineObserver(WaypointDetailsFragment injectedField, MapLineObserver injectedValue) {
        injectedField.lineObserver = injectedValue;
    }

    public static void setMapLines(WaypointDetailsFragment injectedField, MapLines injectedValue) {
        injectedField.mapLines = injectedValue;
    }

    public static void setMapGeometry(WaypointDetailsFragment injectedField, TileSource injectedValue) {
        // The TileSource is kept in geoFormatter.
        injectedField.geoFormatter = injectedValue;
    }

    public static void setMapEngine(WaypointDetailsFragment injectedField, MapProjectionController injectedValue) {
        // The MapProjectionController is kept in mapController.
        injectedField.mapController = injectedValue;
    }

    public static void setMapWaypoints(WaypointDetailsFragment injectedField, MapWaypoints injectedValue) {
        injectedField.mapWaypoints = injectedValue;
    }

    public static void setNavigationViewModel(WaypointDetailsFragment injectedField, NavigationMasterFragmentViewModelFactory injectedValue) {
        injectedField.navigationViewModelFactory = injectedValue;
    }

    public static void setSavedTabHelper(WaypointDetailsFragment injectedField, SavedTabHelper injectedValue) {
        injectedField.savedTabHelper = injectedValue;
    }

    public static void setMapSettings(WaypointDetailsFragment injectedField, MapSettingsViewModelFactory injectedValue) {
        // The MapSettingsViewModelFactory is kept in mapSettingsFactory.
        injectedField.mapSettingsFactory = injectedValue;
    }

    public static void setWaypointDetailsCache(WaypointDetailsFragment injectedField, WaypointDetailsViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }

    /**
     * An ItemUpdateDao is stored in coordinateUpdater.
     */
    public static void setWaypointSync(WaypointDetailsFragment injectedField, ItemUpdateDao injectedValue) {
        injectedField.coordinateUpdater = injectedValue;
    }
}
