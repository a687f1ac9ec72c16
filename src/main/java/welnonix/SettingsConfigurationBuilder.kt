/*
 * Assembles the settings configuration for one device record: a loading layout, network settings
 * holding the device unit id and service base URLs chosen from the active account's environment,
 * and country data. The consent country prefers the settings provider's country code and falls
 * back to the country of the current locale.
 */
package welnonix

import android.content.Context
import com.garmin.account.getConnectBaseUrl
import com.garmin.account.getOmtBaseUrl
import com.garmin.account.isChina
import com.garmin.android.apps.explore.R
import com.garmin.android.framework.util.LocaleUtil
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.welnonix.app.initialization.options.RTSDeviceRecord
import com.garmin.welnonix.app.initialization.options.SettingsConfiguration
import com.garmin.welnonix.app.initialization.options.SettingsUIConfiguration
import com.garmin.welnonix.networkwrapper.options.NetworkConfiguration
import geolocation.CountryProviders

class SettingsConfigurationBuilder(private val countryProviders: CountryProviders) {
    fun createSettingsConfiguration(
        rtsDeviceRecord: RTSDeviceRecord,
        context: Context
    ): SettingsConfiguration {

        // Null when no account is signed in; the URL getters then take a null environment.
        val garminEnvironment = AuthenticationHelper.getActiveAccount()?.environment
        val loadingViewConfig = SettingsUIConfiguration(
            loadingViewResourceId = R.layout.rts_loading_view
        )
        val networkConfig = NetworkConfiguration(
            deviceUnitId = rtsDeviceRecord.unitId,
            gcWebBaseUrl = getConnectBaseUrl(garminEnvironment),
            omtBaseUrl = getOmtBaseUrl(garminEnvironment)
        )

        return SettingsConfiguration(
            rtsDeviceRecord = rtsDeviceRecord,
            settingsUIConfiguration = loadingViewConfig,
            networkConfiguration = networkConfig,
            appConsentCountry = countryProviders.settingsProvider.country?.code ?: LocaleUtil.getCurrentLocale(
                context
            ).country,
            isWorldWideConfiguration = !countryProviders.fullProvider.country.isChina
        )
    }
}
