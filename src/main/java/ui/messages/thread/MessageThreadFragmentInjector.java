/*
 * Injects nine dependencies into a MessageThreadFragment, each static setter writing its argument
 * straight into one field. Several setter names do not match the type they take or the field they
 * fill, so the field named in each assignment is the reliable guide. No validation happens: null
 * is stored as given, and a second call replaces the first.
 */
package ui.messages.thread;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;
import devices.messages.MessengerIntegrationService;

import smartreply.SmartReply;

import ui.messages.MessageViewStateStore;
import ui.messages.MessagesDataSource;
import ui.messages.models.MessagesSharedViewModelFactory;
import ui.messages.threadslist.AddressChipFormatter;
import ui.stringformat.DateFormatter;

public abstract class MessageThreadFragmentInjector {

    public static void setThreadsList(MessageThreadFragment instance, AddressChipFormatter obj) {
        // An AddressChipFormatter is stored as threadListModel, even though the setter speaks of a
        // threads list.
        instance.threadListModel = obj;
    }

    public static void setDateFormatter(MessageThreadFragment instance, DateFormatter obj) {
        instance.dateFormatter = obj;
    }

    public static void setDeviceFeaturesDataSource(MessageThreadFragment instance, ExploreDeviceFeaturesDataSource obj) {
        instance.deviceFeaturesDataSource = obj;
    }

    public static void setDeviceAdapter(MessageThreadFragment instance, ExploreDeviceManager obj) {
        instance.deviceManager = obj;
    }

    public static void setMessageStore(MessageThreadFragment instance, MessageViewStateStore obj) {
        // The MessageViewStateStore becomes activeThreadTracker here, while the threads-list
        // fragment keeps the same type in analyticsTracker.
        instance.activeThreadTracker = obj;
    }

    public static void setMessagesDataSource(MessageThreadFragment instance, MessagesDataSource obj) {
        instance.messagesDataSource = obj;
    }

    public static void setMessageModel(MessageThreadFragment instance, MessagesSharedViewModelFactory obj) {
        // The shared view-model factory is held as sharedViewModelFactory in this fragment.
        instance.sharedViewModelFactory = obj;
    }

    public static void setIntegrationService(MessageThreadFragment instance, MessengerIntegrationService obj) {
        // The MessengerIntegrationService is kept under the shorter field name messengerService.
        instance.messengerService = obj;
    }

    public static void setSmartReply(MessageThreadFragment instance, SmartReply smartReplyGenerator) {
        instance.smartReplyGenerator = smartReplyGenerator;
    }
}
