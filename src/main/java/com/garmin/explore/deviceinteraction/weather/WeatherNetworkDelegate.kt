/*
 * Supplies the weather helper with OAuth2 access tokens and a server environment, both read from
 * the ephemeris credentials source.
 */
package com.garmin.explore.deviceinteraction.weather

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.explore.deviceinteraction.ephemeris.EphemerisCredentialsSource
import com.garmin.net.weather.gdi.WeatherHelper
import com.garmin.proto.generated.GDICredentials

class WeatherNetworkDelegate(private val conduitHelperDelegate: EphemerisCredentialsSource) :
    WeatherHelper.WeatherDelegate {

    override suspend fun getOAuth2AccessToken(): String? {
        return conduitHelperDelegate.getAccessToken()
    }

    /**
     * Clears the stored credentials before reading the token again. A null token becomes an empty
     * string because the return type is non-null.
     */
    override suspend fun refreshOAuth2Credentials(): String {
        conduitHelperDelegate.clearCredentials()
        return conduitHelperDelegate.getAccessToken() ?: ""
    }

    override val serverEnvironment: GarminEnvironment
        get() {
            // Maps each GCS location one-to-one to an environment: production to PROD, test to
            // TEST, china to CHINA and stage to STAGE.
            return when (conduitHelperDelegate.getGcsLocation()) {
                GDICredentials.GCSLocation.PRODUCTION -> GarminEnvironment.PROD
                GDICredentials.GCSLocation.TEST -> GarminEnvironment.TEST
                GDICredentials.GCSLocation.CHINA -> GarminEnvironment.CHINA
                GDICredentials.GCSLocation.STAGE -> GarminEnvironment.STAGE
            }
        }
}
