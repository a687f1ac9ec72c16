/*
 * Calls the SSO token endpoint with the caller's values and returns the logintoken entry of the
 * reply as the autologin token. A missing token raises an error, and so does an empty one.
 */
package com.garmin.explore.account.network.ssoapi

import com.garmin.network.RetrofitResponseConverter

class SsoApiServiceImpl(
    private val retrofitSsoApiService: RetrofitSsoApiService,
    private val responseConverter: RetrofitResponseConverter
) : SsoApiService {
    override suspend fun getAutoLoginTokenForService(
        clientId: String,
        customerGuid: String,
        authToken: String,
        url: String
    ): String {
        // A null from getOrNull is treated like a body without the logintoken key, so both end in
        // IllegalStateException.
        val token = responseConverter.convertResponse(
            retrofitSsoApiService.getAutoLoginToken(
                authToken = authToken,
                customerGuid = customerGuid,
                clientId = clientId,
                url = url
            )
        ).getOrNull()?.get("logintoken")
            ?: error("Autologin token not present")
        // An empty string is rejected with IllegalStateException, so callers only ever receive a
        // non-empty token.
        check(token.isNotEmpty()) { "Autologin token is empty" }
        return token
    }

    companion object
}
