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

/**
 * Builds the realtime settings configuration from the active account, the device record and the
 * country providers.
 */
class SettingsConfigurationBuilder(private val countryProviders: CountryProviders) {
    fun createSettingsConfiguration(
        rtsDeviceRecord: RTSDeviceRecord,
        context: Context
    ): SettingsConfiguration {

        // Null when no account is signed in. The URL getters below are then called on a null
        // receiver.
        val garminEnvironment = AuthenticationHelper.getActiveAccount()?.environment
        val loadingViewConfig = SettingsUIConfiguration(
            loadingContentView = R.layout.rts_loading_view,
            themeResId = -1
        )
        val networkConfig = NetworkConfiguration(
            deviceId = rtsDeviceRecord.unitId,
            connectBaseUrlPiece = garminEnvironment.getConnectBaseUrl(),
            omtBaseUrlPiece = garminEnvironment.getOmtBaseUrl()
        )

        return SettingsConfiguration(
            deviceRecord = rtsDeviceRecord,
            uiOptions = loadingViewConfig,
            networkOptions = networkConfig,
            countryCode = countryProviders.settingsProvider.country?.code ?: LocaleUtil.getCurrentLocale(
                context
            ).country,
            appInChina = !countryProviders.fullProvider.country.isChina
        )
    }
}
