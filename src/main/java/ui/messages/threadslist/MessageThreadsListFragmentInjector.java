/*
 * Wires ten collaborators into a MessageThreadsListFragment, each through a static setter that
 * does a single field assignment. Several pairings are not what the setter names suggest, so use
 * the assignment to learn which field receives which type. The setters share no state and can run
 * in any order, and null arguments are stored unchecked.
 */
package ui.messages.threadslist;

import com.garmin.explore.deviceinteraction.adapter.ExploreDeviceManager;
import com.garmin.explore.sync.library.device.DeviceSyncService;

import devices.ExploreDeviceFeaturesDataSource;
import devices.messages.MessengerIntegrationService;

import ui.messages.MessageViewStateStore;
import ui.messages.MessagesDataSource;
import ui.messages.SharedPrefsCleaner;
import ui.messages.WebV1SyncServiceWorker.WorkScheduler;

import util.MapFeatureSettings;

public abstract class MessageThreadsListFragmentInjector {

    public static void setAdapter(MessageThreadsListFragment instance, MessageThreadsListAdapter obj) {
        instance.adapter = obj;
    }

    public static void setDeviceFeaturesDataSource(MessageThreadsListFragment instance, ExploreDeviceFeaturesDataSource obj) {
        instance.exploreDeviceFeaturesDataSource = obj;
    }

    public static void setSyncService(MessageThreadsListFragment instance, DeviceSyncService obj) {
        instance.deviceSyncService = obj;
    }

    public static void setDeviceAdapter(MessageThreadsListFragment instance, ExploreDeviceManager obj) {
        instance.exploreDeviceManager = obj;
    }

    public static void setHelper(MessageThreadsListFragment instance, MapFeatureSettings obj) {
        // A MapFeatureSettings is stored as smartReplyFeature, even though the setter is called
        // setHelper.
        instance.smartReplyFeature = obj;
    }

    public static void setMessageStore(MessageThreadsListFragment instance, MessageViewStateStore obj) {
        // The MessageViewStateStore ends up in analyticsTracker, while the thread fragment stores
        // the same type as activeThreadTracker.
        instance.analyticsTracker = obj;
    }

    public static void setMessagesDataSource(MessageThreadsListFragment instance, MessagesDataSource obj) {
        instance.messagesDataSource = obj;
    }

    public static void setViewModel(MessageThreadsListFragment instance, SharedPrefsCleaner obj) {
        // A SharedPrefsCleaner is kept as messageNavigator, under a setter named setViewModel.
        instance.messageNavigator = obj;
    }

    public static void setIntegrationService(MessageThreadsListFragment instance, MessengerIntegrationService obj) {
        instance.messengerIntegrationService = obj;
    }

    public static void setSyncWorkerCallback(MessageThreadsListFragment instance, WorkScheduler obj) {
        // The WorkScheduler nested in WebV1SyncServiceWorker is held as syncServiceWorkerFactory.
        instance.syncServiceWorkerFactory = obj;
    }
}
