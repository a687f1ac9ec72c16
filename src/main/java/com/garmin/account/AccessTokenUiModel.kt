/*
 * Bundles a customer's current token, optional refresh token and account type for display.
 */
package com.garmin.account

import java.util.UUID

data class AccessTokenUiModel(
    val customerId: UUID,
    val currentToken: TokenAndExpiration,
    val refreshToken: TokenAndExpiration?,
    val exploreAccountType: ExploreAccountType
)
