/*
 * Supplies the SSO base URL for the current account type, falling back to the Prod account type's
 * URL when no account type is set.
 */
package com.garmin.explore.account.network.ssoapi

import com.garmin.account.getSsoUrl
import com.garmin.account.ExploreAccountType
import com.garmin.network.AccountInfo

class SsoApiBaseUrlProviderImpl(
    private val exploreAccessTokenRetriever: AccountInfo,
) : SsoApiToken {

    override fun getSsoToken(): String =
        exploreAccessTokenRetriever.accountType?.let { it.getSsoUrl() }
            ?: ExploreAccountType.Prod.getSsoUrl()
}
