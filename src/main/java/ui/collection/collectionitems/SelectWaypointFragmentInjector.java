/*
 * Static setters that fill six fields of a SelectWaypointFragment, one per method, each a plain
 * assignment with no null check; each writes its own field, so the order is free.
 */
package ui.collection.collectionitems;

import com.garmin.explore.library.datastore.CollectionLineStore;
import com.garmin.mapengine.MapDataSource;

import location.ExploreLocationManager;

import ui.collection.CollectionSortSettings;

public abstract class SelectWaypointFragmentInjector {
    public static void injectItemsAdapter(SelectWaypointFragment instance, CollectionItemsListAdapter itemsAdapter) {
        instance.itemsAdapter = itemsAdapter;
    }

    public static void injectDataStore(SelectWaypointFragment instance, CollectionLineStore dataStore) {
        instance.dataStore = dataStore;
    }

    /**
     * The CollectionItemModelFactory goes into the field named adapter, which is separate from the
     * itemsAdapter set above.
     */
    public static void injectAdapter(SelectWaypointFragment instance, CollectionItemModelFactory adapter) {
        instance.adapter = adapter;
    }

    /**
     * injectCollectionProvider stores the CollectionSortSettings in sortSettings.
     */
    public static void injectCollectionProvider(SelectWaypointFragment instance, CollectionSortSettings sortSettings) {
        instance.sortSettings = sortSettings;
    }

    public static void injectLocationManager(SelectWaypointFragment instance, ExploreLocationManager locationManager) {
        instance.locationManager = locationManager;
    }

    /**
     * The MapDataSource goes into mapController, while CollectionItemsFragmentInjector puts the
     * same type into coordinateSystemProvider.
     */
    public static void injectMapController(SelectWaypointFragment instance, MapDataSource controller) {
        instance.mapController = controller;
    }
}
