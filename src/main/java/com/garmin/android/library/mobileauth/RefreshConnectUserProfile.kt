/*
 * Rebuilds the signed-in account's Connect profile. It obtains DI credentials, fetches the profile
 * for the account's environment with them, turns that profile into a new account object and stores
 * it through SystemAcctMgr. Each remote step is awaited with blockingGet, so this suspend function
 * holds its calling thread until all of them finish.
 */
package com.garmin.android.library.mobileauth

import com.garmin.android.library.mobileauth.biz.GarminAccountFactory
import com.garmin.android.library.mobileauth.biz.MobileAuthSharedPrefsMgr
import com.garmin.android.library.mobileauth.biz.SystemAcctMgr
import com.garmin.android.library.mobileauth.http.gc.GCUserProfileRetriever
import com.garmin.android.library.mobileauth.model.GCUserProfileRetrieverResponse
import com.garmin.android.library.mobileauth.model.GarminAccount

/**
 * Refresh Connect account profile for the currently signed in account.
 *
 * @return the [GarminAccount] returned by [SystemAcctMgr.updateConnectUserProfile]
 * */
@JvmSynthetic
internal suspend fun refreshConnectUserProfileBlock(): GarminAccount? {
    val oAuth2DICredentialsResponse = AuthenticationHelper.getOAuth2DICredentials()

    // A failed credential lookup aborts before any account is read; a null error becomes an
    // exception with an empty message.
    if (!oAuth2DICredentialsResponse.success) {
        throw Exception(oAuth2DICredentialsResponse.error ?: "")
    }

    val account = MobileAuthSharedPrefsMgr.getSignedInAccount()
    val appContext  = AuthenticationHelper.appContext
    // Throws NullPointerException when no account is signed in.
    val gcEnv = account!!.environment
    val gcUserProfileRetriever =
        GCUserProfileRetriever(gcEnv, oAuth2DIData = oAuth2DICredentialsResponse.oAuth2DIData)

    // The cast throws ClassCastException if perform yields any other response type.
    val routeGCUserProfile = gcUserProfileRetriever.perform()
        .blockingGet() as GCUserProfileRetrieverResponse

    val account2 = GarminAccountFactory()
        .getWithConnectData(
            gcEnv,
            routeGCUserProfile,
            mode = AuthenticationHelper.mode
        ).blockingGet()

    // Throws if the factory produced a null account.
    return SystemAcctMgr.updateConnectUserProfile(appContext, account2!!)
}
