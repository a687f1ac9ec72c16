/*
 * Maps each WifiSecurityType to its localized string resource, looked up through the given
 * context's resources.
 */
package app.wifi

import android.content.Context
import com.garmin.android.apps.explore.R.string as StringIds
import com.garmin.realtimesettings.app.features.wifi.model.WifiSecurityType

/**
 * Returns the localized name of this security method type.
 */
fun WifiSecurityType.getDisplayName(
    context: Context
): String = context.resources.run {
    // Used as an expression with no else branch, so a new type needs its own branch here.
    when (this@getDisplayName) {
        WifiSecurityType.None -> getString(StringIds.wifi_security_none)
        WifiSecurityType.Wep -> getString(StringIds.wifi_wep)
        WifiSecurityType.Wpa -> getString(StringIds.wifi_wpa)
        WifiSecurityType.Wpa2 -> getString(StringIds.wifi_wpa_two)
    }
}
