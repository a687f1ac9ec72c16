package com.garmin.android.lib.networking.authentication.model

import com.garmin.android.lib.networking.authentication.ratelimit.RateLimitGroup

/**
 * CredentialType -> The lib's supported credential types.
 */
enum class CredentialType(
    val mobileAuthConfigItemName: String, val rateLimitGroup: RateLimitGroup
) {
    /**
     * For OAuth1, we use ssoOAuth1Connect
     */
    OAUTH1_CONNECT("ssoOAuth1Connect", RateLimitGroup.DI),

    /**
     * For OAuth2 DI scoped tokens, we use ssoOAuth2DI
     */
    OAUTH2_DI("ssoOAuth2DI", RateLimitGroup.DI),

    /**
     * For OAuth2 IT scoped tokens, we use ssoOAuth2IT
     */
    OAUTH2_IT("ssoOAuth2IT", RateLimitGroup.IT);
}
