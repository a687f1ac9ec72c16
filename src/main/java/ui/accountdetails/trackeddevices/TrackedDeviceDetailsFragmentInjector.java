/*
 * Static setters that fill four fields of a TrackedDeviceDetailsFragment, one field per method,
 * each a plain assignment with no null check; the calls can come in any order because each writes
 * a different field.
 */
package ui.accountdetails.trackeddevices;

import app.coordinates.DistanceFormatter;

import location.ExploreLocationManager;

import ui.stringformat.DateFormatter;

public abstract class TrackedDeviceDetailsFragmentInjector {
    public static void injectDateFormatter(TrackedDeviceDetailsFragment instance, DateFormatter dateFormatter) {
        instance.dateFormatter = dateFormatter;
    }

    /**
     * The DistanceFormatter passed as preferences is stored in mapSettings, not in a repository
     * field.
     */
    public static void injectRepository(TrackedDeviceDetailsFragment instance, DistanceFormatter preferences) {
        instance.mapSettings = preferences;
    }

    public static void injectLocationManager(TrackedDeviceDetailsFragment instance, ExploreLocationManager exploreLocationManager) {
        instance.locationManager = exploreLocationManager;
    }

    public static void injectPresenter(TrackedDeviceDetailsFragment instance, TrackedDeviceDetailsDependencies dependencies) {
        instance.dependencies = dependencies;
    }
}
