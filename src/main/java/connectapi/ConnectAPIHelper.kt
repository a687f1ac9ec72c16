/*
 * Holds the token retriever and service factory needed to reach the connect API, exposing the
 * factory's shared HTTP call factory and a suspending consent-country lookup.
 */
package connectapi

import azurekeyvault.ConsumerCredentialsManagerFactory
import com.garmin.account.AccountManager
import com.garmin.explore.account.network.connectapi.ConnectAPIService.ConnectAPIServiceFactory
import com.garmin.explore.account.network.oauth.AuthBaseUrlResolver

class ConnectAPIHelper(
    val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    val consumerCredentialsManagerFactory: ConsumerCredentialsManagerFactory,
    val connectAPIServiceFactory: ConnectAPIServiceFactory
) {

    fun getHttpClient(): okhttp3.Call.Factory = connectAPIServiceFactory.callFactory

    /**
     * Fetches the token model, resolves an auth base URL from its account type, builds a service
     * for it and asks it; a missing model or account type returns null without building a service.
     */
    suspend fun getConsentCountry(): String? = exploreAccessTokenRetriever
        .getAccessTokenUiModelSuspending()
        ?.exploreAccountType
        ?.let { AuthBaseUrlResolver.getAuthBaseUrl(it) }
        ?.let { connectAPIServiceFactory.createService(it) }
        ?.getConsentCountry()

}
