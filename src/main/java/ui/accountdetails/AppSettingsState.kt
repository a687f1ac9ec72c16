/*
 * Immutable snapshot of app settings; every field is required and none has a default.
 */
package ui.accountdetails

import ui.settings.app.AppTheme

data class AppSettingsState(
    val allowInBackground: Boolean,
    val appTheme: AppTheme,
    val gncsDevices: Boolean,
    val isDevicePaired: Boolean
)
