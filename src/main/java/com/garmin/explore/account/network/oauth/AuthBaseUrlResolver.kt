package com.garmin.explore.account.network.oauth

import com.garmin.account.ExploreAccountType

object AuthBaseUrlResolver {

    fun getAuthBaseUrl(exploreEnvironment: ExploreAccountType) : String {
        // Exhaustive when: Dev and Test share TEST, China and ChinaTest share CHINA, and a new
        // account type will not compile until mapped.
        return when(exploreEnvironment) {
            ExploreAccountType.Prod -> MobileAuthEnvironment.PROD.baseUrl
            ExploreAccountType.Dev -> MobileAuthEnvironment.TEST.baseUrl
            ExploreAccountType.Test -> MobileAuthEnvironment.TEST.baseUrl
            ExploreAccountType.China -> MobileAuthEnvironment.CHINA.baseUrl
            ExploreAccountType.ChinaTest -> MobileAuthEnvironment.CHINA.baseUrl
        }
    }
}
