/*
 * Pairs each credential kind with its config item name and rate-limit group; OAUTH1_CONNECT and
 * OAUTH2_DI share group DI.
 */
package com.garmin.android.library.mobileauth.model

enum class CredentialType(
    val mobileAuthConfigItemName: String,
    val rateLimitGroup: RateLimitGroup
) {
    OAUTH1_CONNECT(
        "ssoOAuth1Connect",
        RateLimitGroup.DI),

    OAUTH2_DI(
        "ssoOAuth2DI",
        RateLimitGroup.DI),

    OAUTH2_IT(
        "ssoOAuth2IT",
        RateLimitGroup.IT)
}
