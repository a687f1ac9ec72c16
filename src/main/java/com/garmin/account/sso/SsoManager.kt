/*
 * Fetches an autologin token from the SSO API for a target URL and turns it into a login link, or
 * falls back to the plain URL. getAutologinToken combines the stored OAuth client id, the current
 * explore access token and the customer id. withAutoLogin runs it on a background coroutine,
 * builds the link with SsoUrlBuilder, and hands the result to the callback on the main thread.
 */
package com.garmin.account.sso

import com.garmin.account.AccountManager
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.explore.account.network.ssoapi.SsoApiService

import logging.Logger2

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.rx2.awaitFirstOrNull

internal class SsoManager(
    private val oAuthClientIdDataStore: OAuthClientIdDataStore,
    private val ssoApiServiceFactory: SsoApiService.Factory,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val ssoApiUrlBuilder: SsoUrlBuilder,
) {

    suspend fun getAutologinToken(serviceUrl: String): String? {
        val oAuthClientId = oAuthClientIdDataStore.getClientId()
        val ssoApiService = ssoApiServiceFactory.createCachedSuspending()
        // Throws IllegalStateException when nothing is emitted or the Optional is empty. This
        // happens before the try block, so the exception reaches the caller instead of becoming
        // null.
        val exploreAccessToken = exploreAccessTokenRetriever
            .getAccessTokenUiModel()
            .awaitFirstOrNull()
            ?.orElse(null)
            ?: error("Missing access token")

        val customerUuid = exploreAccessToken.customerId
        // Any exception from the API call is logged and turned into null, so callers only ever see
        // failure as a missing token.
        return try {
            val accessToken = exploreAccessToken.currentToken.token
            ssoApiService.getAutoLoginTokenForService(
                clientId = oAuthClientId,
                customerGuid = customerUuid.toString(),
                authToken = accessToken,
                url = serviceUrl,
            )
        } catch (e: Exception) {
            Logger2.log("Autologin token not received with exception: ${e.message}")
            null
        }
    }

    fun withAutoLogin(
        initialUrl: String,
        callback: (destinationUrl: String) -> Unit,
    ) {
        // Each call creates its own scope that no owner holds, so nothing outside can cancel this
        // work.
        CoroutineScope(CoroutineName(SsoManager::class.java.simpleName) + Dispatchers.Default).launch(Dispatchers.Default) {
            // Catching IllegalStateException covers the missing-token error thrown by
            // getAutologinToken. API failures inside it already come back as null.
            val autologinToken = try { getAutologinToken(initialUrl) } catch (e: IllegalStateException) { null }
            val deepLink = autologinToken?.let {
                ssoApiUrlBuilder.buildLoginUrl(initialUrl, it)
            } ?: run {
                Logger2.log("Autologin failed, navigating to $initialUrl")
                initialUrl
            }
            // The callback runs on Main and receives either the built login URL or initialUrl
            // unchanged.
            withContext(Dispatchers.Main) {
                callback(deepLink)
            }
        }
    }
}
