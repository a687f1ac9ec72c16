/*
 * Builds an SSO login link from a base address supplied by SsoApiToken, an autologin token and a
 * destination service URL.
 */
package com.garmin.account.sso

import android.net.Uri

import com.garmin.explore.account.network.ssoapi.SsoApiToken

class SsoUrlBuilder internal constructor(
    private val ssoApiBaseUrlProvider: SsoApiToken,
) {

    /**
     * Uri.Builder percent-encodes both query values, so url may carry its own query string.
     */
    fun buildLoginUrl(url: String, token: String): String {
        return Uri.parse(ssoApiBaseUrlProvider.getSsoToken() + "/sso/login")
            .buildUpon()
            .appendQueryParameter("logintoken", token)
            .appendQueryParameter("service", url)
            .build()
            .toString()
    }

    companion object
}
