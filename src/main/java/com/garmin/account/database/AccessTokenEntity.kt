/*
 * Room entity keeping one row of token data per customer UUID. Both invalid flags start false, and
 * the expiries are stored as raw second counts beside startTime.
 */
package com.garmin.account.database

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date
import java.util.UUID

@Entity
data class AccessTokenEntity(
    @PrimaryKey
    val customerId: UUID,
    val accessToken: String?,
    val accessTokenInvalid: Boolean = false,
    val expireInSeconds: Long,
    val refreshToken: String?,
    val refreshTokenExpiresIn: Long?,
    val refreshTokenInvalid: Boolean = false,
    val scope: String?,
    val tokenType: String?,
    val startTime: Date,
    val exploreDeploymentEnvironment: Int
) {
    /**
     * The empty companion gives a receiver for companion extension functions.
     */
    companion object
}
