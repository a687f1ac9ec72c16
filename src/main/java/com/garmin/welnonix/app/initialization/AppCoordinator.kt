package com.garmin.welnonix.app.initialization

import android.app.Dialog
import android.content.Context
import android.content.Intent

import com.garmin.realtimesettings.app.transforms.base.Transform
import com.garmin.welnonix.app.transforms.base.WifiDelegate

class AppCoordinator {
    /**
     *  Consumers should create a class implementing this interface.
     *  The class should handle all specific consumer app behaviour such as dialogs, exiting activity etc.
     *  This class is also responsible for initializing and providing any Transform required by the library.
     */
    interface ConsumerAppTunnel {
        /**
         * Consumers must return an implementation of a [WifiDelegate] in order to support the library's WiFi flows.
         * For apps which do not utilize the library's Wifi functionality, no override is needed.
         */
        fun getWifiDelegate(): WifiDelegate {
            // The default body throws IllegalStateException, so reaching a Wifi flow without
            // overriding this fails at this call.
            error("Consumers using the library's Wifi flow must supply a delegate")
        }
        fun onError(errorMessage: String)
        fun onExit(exitCode: Int, reset: Boolean)
        fun onRTSLaunchState(hasLaunched: Boolean)
        fun getTransforms(context: Context, transformType: String): Transform?
        fun getCustomAppSettingsIntent(context: Context, externalSettings: String, title: String?): Intent?
        fun shouldShowAvailableAccessoriesRow (): Boolean
        fun createCustomDialog(
            context: Context,
            dialogTitle: String? = null,
            dialogMessage: String? = null,
            positiveButtonDataPair: Pair<String, Function2<*, *, Unit>>,
            negativeButtonDataPair: Pair<String, Function2<*, *, Unit>>? = null,
            neutralButtonDataPair: Pair<String, Function2<*, *, Unit>>? = null,
            listViewItemsDataPair: Pair<Array<String>, Function2<*, *, Unit>>? = null,
            cancelOnTouchOutside: Boolean = false
        ): Dialog? {
            // Consumers that don't override this supply no dialog, so callers must handle a null
            // result.
            return null
        }
    }

    /**
     *  Callbacks through which data updates are delivered.
     */
    interface RegisterForUpdates {
        /**
         * Unlike ConsumerAppTunnel.onError, the message here may be null.
         */
        fun onError(errorMessage: String?)
        fun onDataReceived(data: String)
        fun onDispose()
    }
}
