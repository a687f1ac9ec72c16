/*
 * Contract supplying an access token and a refresh token as strings.
 */
package com.garmin.explore.account.network;

public interface AuthTokenProvider
{
    String getToken();

    String getRefreshToken();
}
