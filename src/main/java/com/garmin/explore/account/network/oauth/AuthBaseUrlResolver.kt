/*
 * Maps each Explore account type to the Connect API host of a GarminEnvironment for authentication
 * requests.
 */
package com.garmin.explore.account.network.oauth

import com.garmin.account.ExploreAccountType
import com.garmin.android.library.mobileauth.model.GarminEnvironment

object AuthBaseUrlResolver {

    fun getAuthBaseUrl(exploreEnvironment: ExploreAccountType) : String {
        // Dev and Test share the TEST host, and China and ChinaTest share the CHINA host. Because
        // this when has no else, a new account type will not compile until it is mapped.
        return when(exploreEnvironment) {
            ExploreAccountType.Prod -> GarminEnvironment.PROD.hostConnectAPI
            ExploreAccountType.Dev -> GarminEnvironment.TEST.hostConnectAPI
            ExploreAccountType.Test -> GarminEnvironment.TEST.hostConnectAPI
            ExploreAccountType.China -> GarminEnvironment.CHINA.hostConnectAPI
            ExploreAccountType.ChinaTest -> GarminEnvironment.CHINA.hostConnectAPI
        }
    }
}
