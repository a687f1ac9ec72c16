/*
 * Builds GarminAccount values, each wrapped in a Single created with Single.create. The work runs
 * again on every subscription, not when the method is called. One path parses a GC user-profile
 * JSON response into connect data and attaches OAuth1 and DI credentials. The other path builds
 * the account from IT OAuth2 data and basic customer info alone. Both mark the account as
 * system-account managed only when the mode is Mode.DEFAULT, and both log any throwable before
 * handing it to onError.
 */
package com.garmin.android.library.mobileauth.biz

import android.text.TextUtils

import com.garmin.android.library.mobileauth.AuthenticationHelper.Mode
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.analytic.AnalyticAttributeKey
import com.garmin.android.library.mobileauth.analytic.AnalyticEventType
import com.garmin.android.library.mobileauth.analytic.logEvent
import com.garmin.android.library.mobileauth.model.ConnectData
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GCUserProfileRetrieverResponse
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITBasicCustomerInfo
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import org.json.JSONObject
import org.slf4j.Logger

import io.reactivex.Single

class GarminAccountFactory {

    /**
     * The logger is created lazily, on its first use in an error path.
     */
    private val logger: Logger by lazy {
        MobileAuthUtil.getMALogger("GarminAccountFactory")
    }

    /**
     * Fields missing from the profile JSON fall back to defaults, except garminGUID, which must be
     * present. The OAuth1, DI and MFA inputs are stored as given, even when they are null.
     */
    fun getWithConnectData(
        environment: GarminEnvironment,
        gcUserProfileRetrieverResponse: GCUserProfileRetrieverResponse,
        oAuth1ConnectData: OAuth1ConnectData? = null,
        oAuth2DIData: OAuth2DIData? = null,
        mfaTokenData: MFATokenData? = null,
        mode: Mode
    ) : Single<GarminAccount> {

        return Single.create { emitter ->
            try {
                val jsonString = gcUserProfileRetrieverResponse.jsonStr
                val jsonObject = JSONObject(jsonString)

                // The role check searches the array's JSON text for the role name, so a missing
                // userRoles array gives false.
                val userRolesMemberTypes = jsonObject.optJSONArray("userRoles")
                val isMBTester =
                    userRolesMemberTypes?.toString()?.contains(other = "ROLE_MBTESTER") ?: false

                // A missing profileId becomes "0" and then 0L, and a value such as 12345 becomes
                // 12345L. Text that is not a number makes toLong throw, which ends in onError.
                val profileId = jsonObject.optString("profileId", "0").toLong()
                val displayName = jsonObject.optString("displayName", "")
                val connectData = ConnectData(
                    userProfileID = profileId, userDisplayNameID = displayName,
                    userHasMBTesterRole = isMBTester
                )

                // Android's optString returns the text "null" for a JSON null, and the fallback is
                // also "null". Both cases map to empty here, and the account later stores a null
                // image URL.
                var profileImageUrlMedium = jsonObject.optString("profileImageUrlMedium", "null")
                if (profileImageUrlMedium == "null")
                    profileImageUrlMedium = ""

                // getString throws JSONException when garminGUID is absent, so the empty-GUID
                // check below only sees a key that is present but empty.
                val garminGUID = jsonObject.getString("garminGUID")
                val fullName = jsonObject.optString("userProfileFullName", "")
                // Credentials get the OAuth1 and DI data and never IT data on this path.
                val garminAccount = GarminAccount(
                    environment = environment,
                    customerGUID = garminGUID,
                    customerName = fullName,
                    customerImageURL = if (profileImageUrlMedium.isEmpty()) null else profileImageUrlMedium,
                    connectData = connectData,
                    credentials = Credentials(
                        oAuth1ConnectData = oAuth1ConnectData,
                        oAuth2ITData = null,
                        oAuth2DIData = oAuth2DIData
                    ),
                    isSystemAcctManaged = Mode.DEFAULT == mode,
                    mfaTokenData = mfaTokenData
                )
                // An empty GUID is only reported to analytics along with the source URL; the
                // account is still emitted.
                if (TextUtils.isEmpty(garminAccount.customerGUID)) {
                    logEvent(
                        AnalyticEventType.NULL_OR_EMPTY_GUID,
                        mapOf(Pair(AnalyticAttributeKey.SOURCE, gcUserProfileRetrieverResponse.url.toString()))
                    )
                }
                emitter.onSuccess(garminAccount)
            } catch (throwable: Throwable) {
                logger.error("", throwable)
                emitter.onError(throwable)
            }
        }
    }

    /**
     * Nothing is parsed on this path. The account gets the IT GUID and full name, with no connect
     * data and no image URL.
     */
    fun getWithITData(
        environment: GarminEnvironment,
        oAuth2ITData: OAuth2ITData,
        theITBasicCustomerInfo: ITBasicCustomerInfo,
        mfaTokenData: MFATokenData?,
        mode: Mode
    ): Single<GarminAccount> {
        return Single.create { emitter ->
            try {
                // A null GUID makes the !! throw inside the try, so the error is logged and sent
                // to onError instead of escaping.
                emitter.onSuccess(
                    GarminAccount(
                        environment = environment,
                        customerGUID = oAuth2ITData.GUID!!,
                        customerName = theITBasicCustomerInfo.fullName,
                        customerImageURL = null,
                        connectData = null,
                        credentials = Credentials(
                            oAuth1ConnectData = null,
                            oAuth2ITData = oAuth2ITData
                        ),
                        isSystemAcctManaged = Mode.DEFAULT == mode,
                        mfaTokenData = mfaTokenData
                    )
                )
            } catch (throwable: Throwable) {
                logger.error("", throwable)
                emitter.onError(throwable)
            }
        }
    }
}
