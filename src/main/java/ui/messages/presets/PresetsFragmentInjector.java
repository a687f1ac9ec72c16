/*
 * Fills the collaborators of a PresetsFragment, from device and location services to the preset
 * DAO and its list adapter, with one field per static setter. Each setter does a single assignment
 * with no validation. The order between setters does not matter, and a later call replaces an
 * earlier value in the same field.
 */
package ui.messages.presets;

import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;
import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;

import location.ExploreLocationManager;

import ui.devices.CombinedExploreDeviceDatabaseRecordsManager;
import ui.messages.MessageLocationSettings;
import ui.messages.MessagesDataSource;
import ui.messages.contacts.AddressFormatter;

public abstract class PresetsFragmentInjector {

    public static void setAddressFormatter(PresetsFragment instance, AddressFormatter obj) {
        instance.addressFormatter = obj;
    }

    public static void setDeviceRecordsManager(PresetsFragment instance, CombinedExploreDeviceDatabaseRecordsManager obj) {
        instance.deviceRecordsManager = obj;
    }

    public static void setDeviceFeaturesDataSource(PresetsFragment instance, ExploreDeviceFeaturesDataSource obj) {
        instance.deviceFeaturesDataSource = obj;
    }

    /**
     * The ExploreDeviceManager goes into deviceManager, though the setter is named for a device adapter.
     */
    public static void setDeviceAdapter(PresetsFragment instance, ExploreDeviceManager obj) {
        instance.deviceManager = obj;
    }

    public static void setLocationManager(PresetsFragment instance, ExploreLocationManager obj) {
        instance.locationManager = obj;
    }

    public static void setMessageRepository(PresetsFragment instance, MessageLocationSettings obj) {
        // The MessageLocationSettings is what lands in messageSettings, even though the setter
        // speaks of a message repository.
        instance.messageSettings = obj;
    }

    public static void setMessagesDataSource(PresetsFragment instance, MessagesDataSource obj) {
        instance.messagesDataSource = obj;
    }

    public static void setMessageDao(PresetsFragment instance, PresetMessagesDao obj) {
        // The preset DAO is held as presetDao here, unlike the messageDao and messagesDao fields
        // the other message fragments use.
        instance.presetDao = obj;
    }

    public static void setPresetsListAdapter(PresetsFragment instance, PresetsListAdapter obj) {
        // The list adapter is stored exactly as passed, and a second call replaces the one held in
        // adapter.
        instance.adapter = obj;
    }
}
