/*
 * Static setters that give a SosMessageThreadFragment its collaborators, each method writing one
 * argument into one field with no check. Every field written is distinct, so the calls may come in
 * any order, and a repeat call replaces the earlier value.
 */
package ui.devices.sos;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;

import devices.ExploreDeviceFeaturesDataSource;
import devices.messages.MessengerIntegrationService;

import ui.messages.MessageViewStateStore;
import ui.messages.MessagesDataSource;
import ui.messages.models.MessagesSharedViewModelFactory;
import ui.stringformat.DateFormatter;

public abstract class SosMessageThreadFragmentInjector {
    public static void injectDateFormatter(SosMessageThreadFragment sosMessageThreadFragment, DateFormatter dateFormatter) {
        sosMessageThreadFragment.dateFormatter = dateFormatter;
    }

    public static void injectFeaturesDataSource(SosMessageThreadFragment sosMessageThreadFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        // The features source lands in deviceFeaturesDataSource here, while the SosFragment
        // injector writes a field named featuresDataSource.
        sosMessageThreadFragment.deviceFeaturesDataSource = exploreDeviceFeaturesDataSource;
    }

    /**
     * ExploreDeviceManager goes into deviceManager.
     */
    public static void injectAdapter(SosMessageThreadFragment sosMessageThreadFragment, ExploreDeviceManager deviceManager2) {
        sosMessageThreadFragment.deviceManager = deviceManager2;
    }

    public static void injectMessageListener(SosMessageThreadFragment sosMessageThreadFragment, MessageViewStateStore messageViewStateStore) {
        // The MessageViewStateStore is kept as uiEventSink, so anything the fragment does with
        // uiEventSink acts on this store.
        sosMessageThreadFragment.uiEventSink = messageViewStateStore;
    }

    public static void injectMessagesDataSource(SosMessageThreadFragment sosMessageThreadFragment, MessagesDataSource messagesDataSource) {
        sosMessageThreadFragment.messagesDataSource = messagesDataSource;
    }

    public static void injectMessageModel(SosMessageThreadFragment sosMessageThreadFragment, MessagesSharedViewModelFactory messagesSharedViewModelFactory) {
        // A MessagesSharedViewModelFactory is stored as sharedViewModelFactory; no view model is
        // created here.
        sosMessageThreadFragment.sharedViewModelFactory = messagesSharedViewModelFactory;
    }

    public static void injectMessengerService(SosMessageThreadFragment sosMessageThreadFragment, MessengerIntegrationService messengerIntegrationService) {
        // MessengerIntegrationService is kept as messengerService.
        sosMessageThreadFragment.messengerService = messengerIntegrationService;
    }
}
