/*
 * Suspending contract: read a nullable OAuth2 access token, or refresh credentials, which returns
 * a non-null string.
 */
package com.garmin.android.lib.networking.delegate

interface OAuth2NetworkDelegate {
    suspend fun refreshOAuth2Credentials(): String
    suspend fun getOAuth2AccessToken(): String?
}
