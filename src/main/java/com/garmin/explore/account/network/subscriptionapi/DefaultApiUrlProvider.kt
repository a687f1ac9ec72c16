/*
 * Supplies the subscription endpoint address for SubscriptionApiToken from the AccountInfo account
 * type, and falls back to Prod when either the type or its mapped address is null.
 */
package com.garmin.explore.account.network.subscriptionapi

import com.garmin.account.getSubscriptionsUrl
import com.garmin.account.ExploreAccountType
import com.garmin.network.AccountInfo

class DefaultApiUrlProvider(val exploreAccessTokenRetriever: AccountInfo) :
    SubscriptionApiToken {
    override fun getSubscriptionToken(): String? {
        // No accountType defaults to prod
        val subscriptionToken =
            exploreAccessTokenRetriever.getAccountType()?.let { it.getSubscriptionsUrl() }
        return subscriptionToken ?: return ExploreAccountType.Prod.getSubscriptionsUrl()
    }
}
