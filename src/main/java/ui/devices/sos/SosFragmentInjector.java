/*
 * Static setters that fill four dependency fields of a SosFragment, each method assigning its
 * argument unchanged to one field. No two methods share a field, so they can run in any order.
 */
package ui.devices.sos;

import com.garmin.device.pairing.database.GcmCacheDevicesDao;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;

import ui.messages.MessagesDataSource;

public abstract class SosFragmentInjector {
    public static void injectFeaturesDataSource(SosFragment sosFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        sosFragment.featuresDataSource = exploreDeviceFeaturesDataSource;
    }

    public static void injectDevicesDao(SosFragment sosFragment, GcmCacheDevicesDao gcmCacheDevicesDao) {
        // GcmCacheDevicesDao is kept as devicesDao, named after the DAO and not after the method.
        sosFragment.devicesDao = gcmCacheDevicesDao;
    }

    /**
     * ExploreDeviceManager is stored in deviceManager.
     */
    public static void injectAdapter(SosFragment sosFragment, ExploreDeviceManager deviceManager2) {
        // The field keeps the caller's own manager object, so changes made through that object are
        // seen by the fragment.
        sosFragment.deviceManager = deviceManager2;
    }

    public static void injectMessagesDataSource(SosFragment sosFragment, MessagesDataSource messagesDataSource) {
        sosFragment.messagesDataSource = messagesDataSource;
    }
}
