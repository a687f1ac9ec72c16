/*
 * Converts a LoginFlowController.LoginFlowState to and from ParcelRetryLoginInfo so the state can
 * be stored in a Bundle. toRetryLoginInfo flattens the nested access token and its timestamp into
 * separate fields and stores the account type as its enum ordinal. toLoginFlowState rebuilds the
 * AccessToken, wraps it with the saved date, and maps the ordinal back with
 * ExploreAccountType.fromOrdinal.
 */
package ui.account.creation

import com.garmin.account.AccountManager
import com.garmin.account.ExploreAccountType
import com.garmin.account.creation.LoginFlowController
import com.garmin.account.network.AccessToken

/**
 * Storing the ordinal ties the saved value to the enum's declaration order, so reordering the
 * ExploreAccountType constants changes what a saved value restores to.
 */
fun LoginFlowController.LoginFlowState.toRetryLoginInfo(): ParcelRetryLoginInfo {
    return ParcelRetryLoginInfo(
        date = this.accessTokenWithTime.date,
        accessToken = this.accessTokenWithTime.accessToken.accessToken,
        customerId = this.accessTokenWithTime.accessToken.customerId,
        expireInSeconds = this.accessTokenWithTime.accessToken.expireInSeconds,
        refreshToken = this.accessTokenWithTime.accessToken.refreshToken,
        refreshTokenExpiresIn = this.accessTokenWithTime.accessToken.refreshTokenExpiresIn,
        scope = this.accessTokenWithTime.accessToken.scope,
        tokenType = this.accessTokenWithTime.accessToken.tokenType,
        exploreAccountTypeInt = this.exploreAccountType.ordinal,
        accountUuid = this.accountUuid,
    )
}

fun ParcelRetryLoginInfo.toLoginFlowState(): LoginFlowController.LoginFlowState {
    val accessToken = AccessToken(
        accessToken = this.accessToken,
        customerId = this.customerId,
        expireInSeconds = this.expireInSeconds,
        refreshToken = this.refreshToken,
        refreshTokenExpiresIn = this.refreshTokenExpiresIn,
        scope = this.scope,
        tokenType = this.tokenType
    )
    // The original date is reused rather than the current time, so the token's age is preserved
    // across the round trip.
    val accessTokenWithTime = AccountManager.AccessTokenWithTime(accessToken, this.date)
    return LoginFlowController.LoginFlowState(
        accessTokenWithTime,
        ExploreAccountType.fromOrdinal(this.exploreAccountTypeInt)!!,
        this.accountUuid
    )
}
