/*
 * Stores each dependency in a field of a MessageEntryFragment, one static setter per field. It
 * does no checks and keeps no state of its own, so the setters can run in any order and a repeated
 * call overwrites the earlier value.
 */
package ui.messages.entry;

import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;

import location.ExploreLocationManager;

import ui.messages.MessageLocationSettings;
import ui.messages.models.MessagesSharedViewModelFactory;

public abstract class MessageEntryFragmentInjector {

    public static void setLocationManager(MessageEntryFragment instance, ExploreLocationManager obj) {
        instance.locationManager = obj;
    }

    public static void setMessageRepository(MessageEntryFragment instance, MessageLocationSettings obj) {
        // The MessageLocationSettings lands in entryPresenter, even though the setter names a
        // repository.
        instance.entryPresenter = obj;
    }

    public static void setMessageModel(MessageEntryFragment instance, MessagesSharedViewModelFactory obj) {
        instance.quickTextPresenter = obj;
    }

    public static void setMessageDao(MessageEntryFragment instance, PresetMessagesDao obj) {
        instance.messageDao = obj;
    }
}
