package com.garmin.realtimesettings.app.features.wifi

import android.content.Context
import android.content.DialogInterface
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.welnonix.app.initialization.WelnoNixInitializer

/**
 * Utility helper class for wifi functions
 */
object WifiUtil {

    /**
     * Show a network request dialog
     *
     * @param context   Current activity or fragment context
     * @param networkName SSID name
     * @param callback    Return response from dialog
     */
    fun showTestNetworkRequest(context: Context, networkName: String, callback: (Boolean) -> Unit) {
        // The "not now" label comes from the delegate configuration, while the test label and
        // texts come from app resources.
        val configuration = WelnoNixInitializer.appTunnel.getWifiDelegate().getConfiguration(context)
        val title = context.getString(R.string.wifi_connection_verification_title, networkName)
        val message = context.getString(R.string.wifi_connection_verification_message)
        // The callback gets true only from the test button and false only from the "not now"
        // button.
        val alertDialog = UserDialogsHelper.createCustomDialog(
            context,
            title,
            message,
            context.getString(R.string.test_action) to { _: DialogInterface, _: Int -> callback(true) },
            configuration.notNowButton to { _: DialogInterface, _: Int -> callback(false) })
        UserDialogsHelper.showDialog(alertDialog, context)
    }
}
