/*
 * Wires eight collaborators into a NewMessageFragment by assigning each one to its field from a
 * static setter. Nothing is validated or cached: a null argument is stored as null and the setters
 * can run in any order. The fragment's fields must be visible to this package, because the setters
 * assign them directly.
 */
package ui.messages.newmessage;

import android.view.inputmethod.InputMethodManager;

import com.garmin.analytics.AnalyticsEventTracker;
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao;

import devices.ExploreDeviceFeaturesDataSource;

import ui.devices.CombinedExploreDeviceDatabaseRecordsManager;
import ui.messages.MessagesDataSource;
import ui.messages.contacts.AddressFormatter;
import ui.messages.models.MessagesSharedViewModelFactory;

public abstract class NewMessageFragmentInjector {

    public static void setAddressFormatter(NewMessageFragment instance, AddressFormatter obj) {
        instance.addressFormatter = obj;
    }

    public static void setDeviceFeaturesDataSource(NewMessageFragment instance, ExploreDeviceFeaturesDataSource obj) {
        instance.deviceFeaturesDataSource = obj;
    }

    public static void setAnalytics(NewMessageFragment instance, AnalyticsEventTracker obj) {
        instance.analytics = obj;
    }

    public static void setDeviceRecordsManager(NewMessageFragment instance, CombinedExploreDeviceDatabaseRecordsManager obj) {
        instance.deviceRecordsManager = obj;
    }

    public static void setMessagesDataSource(NewMessageFragment instance, MessagesDataSource obj) {
        instance.messagesDataSource = obj;
    }

    public static void setMessageModel(NewMessageFragment instance, MessagesSharedViewModelFactory obj) {
        // The view-model factory goes into viewModelFactory, not into a field named for a model.
        instance.viewModelFactory = obj;
    }

    public static void setMessageDao(NewMessageFragment instance, PresetMessagesDao obj) {
        // The preset DAO is held as messagesDao here, while the other message-screen setters store
        // the same type under messageDao or presetDao.
        instance.messagesDao = obj;
    }

    public static void setInputMethodManager(NewMessageFragment instance, InputMethodManager obj) {
        // The fragment keeps exactly the InputMethodManager instance the caller supplies.
        instance.inputMethodManager = obj;
    }
}
