/*
 * Static setters each copy one dependency into one field of a CollectionDetailsFragment, so every
 * target field must be visible from this package and have a declared type that accepts the value.
 * No setter reads another field or checks its argument. They can run in any order, a null argument
 * is stored as is, and a repeated call replaces the earlier value. Several field names do not
 * match the type they receive, so which field holds a dependency is given by each setter's body
 * and not by the field's name.
 */
package ui.compose.saved.collections;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapProjectionController;

import app.library.entity.CollectionDao;
import app.library.entity.DeleteDao;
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

public abstract class CollectionDetailsFragmentBinder {
    public static void setDataStore(CollectionDetailsFragment injectedField, CollectionLineStore injectedValue) {
        // The CollectionLineStore is kept in libraryDataStore.
        injectedField.libraryDataStore = injectedValue;
    }

    public static void setCollectionViewModel(CollectionDetailsFragment injectedField, CollectionDetailsViewModelFactory injectedValue) {
        injectedField.viewModelFactory = injectedValue;
    }

    public static void setCollectionRepository(CollectionDetailsFragment injectedField, CollectionDao injectedValue) {
        // The CollectionDao is kept in settingsRepository, so that field's declared type must
        // accept a CollectionDao.
        injectedField.settingsRepository = injectedValue;
    }

    public static void setCollectionSource(CollectionDetailsFragment injectedField, TransactionDao injectedValue) {
        // The TransactionDao is kept in syncManager.
        injectedField.syncManager = injectedValue;
    }

    public static void setCollectionSettings(CollectionDetailsFragment injectedField, DeleteDao injectedValue) {
        // The DeleteDao is kept in collectionRepository, so code reading that field gets the
        // DeleteDao and not the CollectionDao.
        injectedField.collectionRepository = injectedValue;
    }

    public static void setDetailsController(CollectionDetailsFragment injectedField, MapInsets injectedValue) {
        // The MapInsets value is kept in detailsViewModel.
        injectedField.detailsViewModel = injectedValue;
    }

    public static void setAnnotationObserver(CollectionDetailsFragment injectedField, MapAnnotationObserver injectedValue) {
        injectedField.annotationObserver = injectedValue;
    }

    public static void setMapObserver(CollectionDetailsFragment injectedField, MapHostLifecycleFactory injectedValue) {
        // The MapHostLifecycleFactory is kept in mapViewController.
        injectedField.mapViewController = injectedValue;
    }

    public static void setLineObserver(CollectionDetailsFragment injectedField, MapLineObserver injectedValue) {
        injectedField.lineObserver = injectedValue;
    }

    public static void setMapLines(CollectionDetailsFragment injectedField, MapLines injectedValue) {
        injectedField.mapLines = injectedValue;
    }

    public static void setMapGeometry(CollectionDetailsFragment injectedField, TileSource injectedValue) {
        // The TileSource is kept in mapCameraState.
        injectedField.mapCameraState = injectedValue;
    }

    public static void setMapEngine(CollectionDetailsFragment injectedField, MapProjectionController injectedValue) {
        // The MapProjectionController is kept in mapController.
        injectedField.mapController = injectedValue;
    }

    public static void setMapWaypoints(CollectionDetailsFragment injectedField, MapWaypoints injectedValue) {
        injectedField.mapWaypoints = injectedValue;
    }

    public static void setNavigationViewModel(CollectionDetailsFragment injectedField, NavigationMasterFragmentViewModelFactory injectedValue) {
        injectedField.navigationViewModelProvider = injectedValue;
    }

    public static void setSavedTabHelper(CollectionDetailsFragment injectedField, SavedTabHelper injectedValue) {
        injectedField.savedTabHelper = injectedValue;
    }

    public static void setMapSettings(CollectionDetailsFragment injectedField, MapSettingsViewModelFactory injectedValue) {
        // The MapSettingsViewModelFactory is kept in mapSettingsViewModelFactoryProvider.
        injectedField.mapSettingsViewModelFactoryProvider = injectedValue;
    }
}
