/*
 * Resolves a base API URL from the account's type. It falls back to the production type's URL when
 * the account has no type or its type yields no URL.
 */
package com.garmin.explore.account.network.alphaapi

import com.garmin.account.getApiUrl
import com.garmin.account.ExploreAccountType
import com.garmin.network.AccountInfo

class AlphaApiBaseUrlProvider(private val exploreAccessTokenRetriever: AccountInfo) :
    AlphaApiToken {
    override fun getApiKey(): String {
        val accountType = exploreAccessTokenRetriever.accountType
        val apiUrl = if (accountType != null)
            accountType.getApiUrl() ?: ExploreAccountType.Prod.getApiUrl()
        else
            ExploreAccountType.Prod.getApiUrl()
        return apiUrl
    }
}
