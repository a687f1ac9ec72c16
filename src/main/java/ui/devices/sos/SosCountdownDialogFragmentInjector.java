/*
 * Static setters that give a SosCountdownDialogFragment its device-features source and its
 * messages source by direct field assignment. They make no checks and need no order between the
 * two calls.
 */
package ui.devices.sos;

import devices.ExploreDeviceFeaturesDataSource;

import ui.messages.MessagesDataSource;

public abstract class SosCountdownDialogFragmentInjector {
    public static void injectFeaturesDataSource(SosCountdownDialogFragment sosCountdownDialogFragment, ExploreDeviceFeaturesDataSource exploreDeviceFeaturesDataSource) {
        sosCountdownDialogFragment.deviceFeaturesDataSource = exploreDeviceFeaturesDataSource;
    }

    public static void injectMessagesDataSource(SosCountdownDialogFragment sosCountdownDialogFragment, MessagesDataSource messagesDataSource) {
        sosCountdownDialogFragment.messagesDataSource = messagesDataSource;
    }
}
