/*
 * Converts EphemerisOauthData into a Smart protobuf message. The four OAuth strings go into
 * OAuthCredentials, which is paired with a GCS location from the credentials source and wrapped as
 * a credentials-service GC OAuth response.
 */
package com.garmin.explore.deviceinteraction.ephemeris

import app.model.EphemerisAuth.EphemerisOauthData
import com.garmin.proto.generated.GDICredentials
import com.garmin.proto.generated.GDISmartProto
import app.smart.CredentialsExtensions

class EphemerisOauthModelAdapter constructor(private val conduitHelperDelegate: EphemerisCredentialsSource) {

    suspend fun toProto(data: EphemerisOauthData): GDISmartProto.Smart {
        val oAuthCredentials = GDICredentials.OAuthCredentials
            .newBuilder()
            .setConsumerKey(data.consumerKey)
            .setConsumerSecret(data.consumerSecret)
            .setOauthToken(data.token)
            .setOauthSecret(data.tokenSecret)
            .build()

        // Suspends on the credentials source; the returned value is cast to GCSLocation, so any
        // other type throws ClassCastException.
        val gcsLocation = conduitHelperDelegate.refreshToken() as GDICredentials.GCSLocation

        val response = GDICredentials.GCOAuthCredentialsResponse
            .newBuilder()
            .setOauthCredentials(oAuthCredentials)
            .setGcsLocation(gcsLocation)
            .build()

        return CredentialsExtensions.wrap(
            GDICredentials.CredentialsService
                .newBuilder()
                .setGcOauthResponse(response)
        )
    }
}
