package com.garmin.explore.deviceinteraction.ephemeris

import android.content.Context
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.net.ephemeris.gdi.EphemerisHandlerFactory
import com.garmin.proto.generated.GDICredentials.GCSLocation

/**
 * EphemerisNetworkDelegate supplies the ephemeris handler with the server environment and the OAuth2 tokens of the host app.
 */
internal class EphemerisNetworkDelegate(private val conduitHelperDelegate: EphemerisCredentialsSource) : EphemerisHandlerFactory.EphemerisDelegate {

    /**
     * The server environment matching the GCS location of [conduitHelperDelegate].
     *
     * @return the server environment (i.e. PROD, CHINA, TEST)
     */
    override val serverEnvironment: GarminEnvironment
        get() = when (conduitHelperDelegate.gcsLocation) {
            // There is no else branch, so any new GCSLocation value must be mapped here before
            // this compiles.
            GCSLocation.PRODUCTION -> GarminEnvironment.PROD
            GCSLocation.CHINA -> GarminEnvironment.CHINA
            GCSLocation.TEST -> GarminEnvironment.TEST
            // STAGE has no environment of its own and is sent to the TEST servers.
            GCSLocation.STAGE -> GarminEnvironment.TEST
        }

    /**
     * Support depends only on the credentials source being enabled; ctx is not used.
     */
    override fun isSupported(ctx: Context): Boolean {
        return conduitHelperDelegate.isEnabled
    }

    override suspend fun getOAuth2AccessToken(): String = conduitHelperDelegate.fetchToken() as String

    override suspend fun refreshOAuth2Credentials(): String {
        // Order matters: credentials are cleared before fetchToken, so the returned token is
        // fetched after the clear.
        conduitHelperDelegate.clearCredentials()
        return conduitHelperDelegate.fetchToken() as String
    }

}
