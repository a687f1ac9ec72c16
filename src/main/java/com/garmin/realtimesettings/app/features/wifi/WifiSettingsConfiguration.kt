package com.garmin.realtimesettings.app.features.wifi

import android.content.Context
import android.graphics.drawable.Drawable
import com.garmin.realtimesettings.R

/**
 * WiFi settings configuration data instance.
 * Holds WiFi settings images, titles and maximum network count.
 * Create this instance directly to customize and override one or more WiFi settings strings.
 */
data class WifiSettingsConfiguration(
    /** Name of the currently configured device. */
    val deviceName: String,
    /** Maximum number of networks the device can connect to. */
    val maxNetworks: Int,
    /** Page title for user's list of saved networks. */
    val savedNetworksPageTitle: String,
    /**
     * Image for the no network connection message. Defaults to the device image.
     */
    val savedNetworksConnectImage: Drawable,
    /** Message for no network connection error. */
    val savedNetworksConnectInstructions: String,
    /**
     * Image shown when no networks are saved. Defaults to the device image.
     */
    val savedNetworksEmptyImage: Drawable,
    /** Description shown when no networks are saved on a device. */
    val savedNetworksEmptyDescription: String,
    /** Text for the button used to add a WiFi network. */
    val addNetworkButton: String,
    /** Page title for the available networks list. */
    val addNetworkListPageTitle: String,
    /** Page title for adding a network manually. */
    val addManualNetworkPageTitle: String,
    /** Text for the button used to add a new WiFi network manually. */
    val addManualNetworkButton: String,
    /** Label for network name text input. */
    val networkNameTitle: String,
    /** Page title for the network connection test. */
    val testConnectionPageTitle: String,
    /** Text for the button used to begin testing network connection. */
    val testConnectionButton: String,
    /** Waiting message displayed while testing network connection. */
    val testConnectionLoadingDescription: String,
    /**
     * Image shown while testing the network connection. Defaults to the device image.
     */
    val testConnectionImage: Drawable,
    /**
     * Text for the button item used to forget a wifi network.
     * Defaults to R.string.wifi_forget_network.
     */
    val forgetNetworkTitle: String,
    /** Text for the "Try again" button. */
    val tryAgainButton: String,
    /** Text for the "Not now" button. */
    val notNowButton: String,
    /** Title for the unable to save error dialog. */
    val unableToSaveMessageTitle: String,
    /** Title for the invalid password error dialog. */
    val invalidPasswordMessageTitle: String,
    /** Title for the forget network dialog, built from a context and the network name. */
    val forgetNetworkMessageTitle: (Context, String) -> String,
    /** Whether to display the location row. */
    val displayLocationRow: Boolean
) {
    /**
     * maxNetworks is passed through unchecked, so a zero or negative limit reaches the
     * configuration as given. The location row is always off in this default.
     */
    companion object {
        /**
         * Provide the default implementation string resources for WifiSettingsConfiguration.
         * They can be customized individually as needed.
         *
         * @param context Context used to fetch WiFi string resources.
         * @param deviceName The device name, also used in the test connection loading description.
         * @param deviceImage The image used for [savedNetworksConnectImage], [savedNetworksEmptyImage]
         * and [testConnectionImage].
         * @param maxNetworks The maximum number of networks this device can connect to.
         */
        fun default(
            context: Context,
            deviceName: String,
            deviceImage: Drawable,
            maxNetworks: Int
        ): WifiSettingsConfiguration {
            // Strings come from this context's resources, so they follow its locale at the time
            // default() is called and do not update if that later changes.
            val resources = context.resources

            // Every string here is resolved once, now, so copies made with copy() keep these
            // texts. testConnectionLoadingDescription already has deviceName formatted in, so
            // changing deviceName through copy() leaves that message showing the old name.
            // forgetNetworkMessageTitle is the one text left as a lambda, because it needs the
            // network name, which is only known when the dialog opens. Its own context parameter
            // shadows the outer one, so it uses whatever context the caller passes at that point.
            // The entries are shared on purpose: deviceImage fills all three image fields,
            // addNetworkButton and addNetworkListPageTitle use the same resource, and
            // unableToSaveMessageTitle and invalidPasswordMessageTitle both use the generic save
            // error title.
            return WifiSettingsConfiguration(
                deviceName = deviceName,
                maxNetworks = maxNetworks,
                savedNetworksPageTitle = resources.getString(R.string.smart_scale_device_settings_wifi_networks),
                savedNetworksConnectImage = deviceImage,
                savedNetworksConnectInstructions = resources.getString(R.string.wifi_no_connection_error_msg),
                savedNetworksEmptyImage = deviceImage,
                savedNetworksEmptyDescription = resources.getString(R.string.wifi_no_saved_networks),
                addNetworkButton = resources.getString(R.string.wifi_add_a_network),
                addNetworkListPageTitle = resources.getString(R.string.wifi_add_a_network),
                addManualNetworkPageTitle = resources.getString(R.string.activity_add_manually_label),
                addManualNetworkButton = resources.getString(R.string.wifi_add_network_manually),
                networkNameTitle = resources.getString(R.string.wifi_ssid),
                testConnectionPageTitle = resources.getString(R.string.wifi_connection_test),
                testConnectionButton = resources.getString(R.string.wifi_test_network_connection),
                testConnectionLoadingDescription = resources.getString(R.string.wifi_waiting_on_device, deviceName),
                testConnectionImage = deviceImage,
                forgetNetworkTitle = resources.getString(R.string.wifi_forget_network),
                tryAgainButton = resources.getString(R.string.lbl_try_again),
                notNowButton = resources.getString(R.string.common_button_not_now),
                unableToSaveMessageTitle = resources.getString(R.string.common_save_error_title),
                invalidPasswordMessageTitle = resources.getString(R.string.common_save_error_title),
                forgetNetworkMessageTitle = { context, networkName ->
                    context.getString(
                        R.string.wifi_forget_network_dialog_title,
                        networkName
                    )
                },
                displayLocationRow = false
            )
        }
    }
}
