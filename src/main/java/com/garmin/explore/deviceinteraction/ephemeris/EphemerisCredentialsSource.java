/*
 * Contract for ephemeris credentials and network access. It covers fetching, refreshing and
 * clearing a token, downloading ephemeris for a UnitId, sign-in and enablement checks, and
 * accessors for the client id, access token, environment, GCS location and OkHttpClient.
 */
package com.garmin.explore.deviceinteraction.ephemeris;

import com.garmin.connectenvironment.ConnectEnvironment;
import com.garmin.proto.generated.GDICredentials;

import app.device.UnitId;
import kotlin.coroutines.Continuation;
import okhttp3.OkHttpClient;

public interface EphemerisCredentialsSource {
    /**
     * Methods that take a Continuation and return Object follow the Kotlin calling convention for
     * suspend functions as seen from Java.
     */
    Object clearCredentials(Continuation continuation);

    Object downloadEphemeris(UnitId unitId, Continuation continuation);

    Object fetchToken(Continuation continuation);

    String getAccessToken();

    String getClientId();

    ConnectEnvironment getEnvironment();

    GDICredentials.GCSLocation getGcsLocation();

    OkHttpClient getOkHttpClient();

    boolean isEnabled();

    boolean isSignedIn();

    Object refreshToken(Continuation continuation);
}
