/*
 * Groups MFA server calls with local bookkeeping of the MFA token stored on an account. Calls work
 * on the active account from AuthenticationHelper or on a GarminAccount passed in. getMFAToken and
 * isMFATokenValid clear the stored MFA data through SystemAcctMgr when they find the token expired
 * or rejected, while getMFATokenDataMultiUserMode nulls the field on the passed account instead.
 * Network calls block the calling thread; deleteMFAToken only logs its errors, whereas
 * getMFALoginInfo and isMFATokenValid log and rethrow.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.http.gc.GCIsMFAEnabled
import com.garmin.android.library.mobileauth.http.it.ITDeleteMFATokenRequest
import com.garmin.android.library.mobileauth.http.it.ITGetMFALoginInfo
import com.garmin.android.library.mobileauth.http.it.ITIsMFAEnabled
import com.garmin.android.library.mobileauth.http.it.ITValidateMFATokenRequest
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.MFALoginInfo
import com.garmin.android.library.mobileauth.model.MFATokenData
import java.net.MalformedURLException

/**
 * Slim wrapper for MFA-related server auth calls
 */
class MFAManager {
    private val logger by lazy { MobileAuthUtil.getMALogger("MFA#Mgr") }

    /**
     * Clears MFA data from the system account
     */
    fun clearSystemAccountMFAData(appContext: Context) {
        this.logger.debug("clearSystemAccountMFAData")
        // The cast picks the updateAccount overload that takes MFA token data, and passing null
        // clears that data.
        SystemAcctMgr.updateAccount(appContext, null as MFATokenData?)
    }

    /**
     * Invalidates/deletes [garminAccount]'s MFA token if valid
     * NOTE any [Exception] is logged, not rethrown
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun deleteMFAToken(garminAccount: GarminAccount) {
        try {
            // No token, or a token failing isValid(), means no request is sent; the account's own
            // token data is left unchanged here.
            garminAccount.mfaTokenData?.let { token ->
                if(token.isValid()) {
                    ITDeleteMFATokenRequest(
                            MFA_LOG_PREFIX,
                            garminAccount.environment,
                            token.tokenVal!!,
                            garminAccount.customerGUID
                    ).perform()
                }
            }
        } catch (e: Exception) {
            this.logger.error("deleteMFAToken", e)
        }
    }

    /**
     * Returns MFA login info for [garminAccount]
     */
    @Throws(MalformedURLException::class)
    fun getMFALoginInfo(garminAccount: GarminAccount): MFALoginInfo? {
        try {
            // The safe cast yields null rather than throwing when the result is not MFALoginInfo;
            // an account without IT credentials fails on the !! and is logged and rethrown.
            return ITGetMFALoginInfo(
                    garminAccount.environment,
                    garminAccount.customerGUID,
                    garminAccount.credentials!!.oAuth2ITData!!.accessToken
            ).blockingGet() as? MFALoginInfo
        } catch (e: Exception) {
            this.logger.error("", e)
            throw e
        }
    }

    /**
     * Returns active account's current MFA token or `null` if no valid token available
     */
    fun getMFAToken(appContext: Context, throwIfAccountStateNotSignedIn: Boolean = true): String? {
        if(throwIfAccountStateNotSignedIn) {
            AuthenticationHelper.throwIfAccountStateNotSignedIn("MFAManager.getMFAToken")
        }
        AuthenticationHelper.getActiveAccount()?.let { account ->
            account.mfaTokenData?.let { data ->
                if(data.isValid()) {
                    // An expired token clears the stored MFA data and the method returns null; a
                    // failure while clearing is only logged.
                    if(MobileAuthUtil.isMFATokenExpired(data.tokenExpiryUTC!!)) {
                        try {
                            this.clearSystemAccountMFAData(appContext)
                        } catch (e: Exception) {
                            this.logger.error("isMFATokenValid: false, clearing MFA sys acct data", e)
                        }
                    } else {
                        return data.tokenVal
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns [account]'s current MFA token data or `null` if no valid token available
     * NOTE set to null if data not valid (revert to clean slate)
     */
    fun getMFATokenDataMultiUserMode(appContext: Context, account: GarminAccount): MFATokenData? {
        // The elvis branch runs only when mfaTokenData is null, because the let block otherwise
        // evaluates to Unit, so an account without token data returns null unchanged.
        account.mfaTokenData?.let { data ->
            if(data.isValid()) {
                if(!MobileAuthUtil.isMFATokenExpired(data.tokenExpiryUTC!!)) {
                    return data
                }
            }
        } ?: run {
            return null
        }
        // Reached for token data that fails isValid() or has expired; for example, a token whose
        // tokenExpiryUTC has passed is dropped from the account here.
        account.mfaTokenData = null
        return null
    }

    /**
     * Returns whether MFA is enabled app-wide for [garminAccount]'s user
     */
    @Throws(MalformedURLException::class)
    fun isMFAGloballyEnabled(garminAccount: GarminAccount): Boolean {
        val credentials = garminAccount.credentials!!
        // Credentials are tried in the order IT, DI, then OAuth1 Connect; an account with none of
        // the three fails on the last !!.
        if(credentials.oAuth2ITData != null) {
            return ITIsMFAEnabled(
                    garminAccount.environment,
                    garminAccount.customerGUID,
                    credentials.oAuth2ITData!!.accessToken
            ).blockingGet() as Boolean
        }
        if(credentials.oAuth2DIData != null) {
            return GCIsMFAEnabled.create(
                    garminAccount.environment,
                    oAuth2DIData = credentials.oAuth2DIData!!
            ).perform().blockingGet() as Boolean
        }

        return GCIsMFAEnabled.create(
                garminAccount.environment,
                AuthenticationHelper.mobileAuthConfig,
                oAuth1ConnectData = credentials.oAuth1ConnectData!!
        ).perform().blockingGet() as Boolean
    }

    /**
     * Returns whether [mfaToken] is valid and nonexpired according to the server
     */
    fun isMFATokenValid(appContext: Context, mfaToken: String, garminAccount: GarminAccount): Boolean {
        try {
            val mfaTokenData: MFATokenData? = ITValidateMFATokenRequest(
                    MFA_LOG_PREFIX,
                    garminAccount.environment,
                    mfaToken,
                    garminAccount.customerGUID
            ).perform()
            val needsClearMFADataInSysAcct: Boolean
            val isValid: Boolean
            // With server data, the token counts only if it passes isValid() and is unexpired, and
            // any other outcome clears the stored data.
            if (mfaTokenData != null) {
                isValid = mfaTokenData.isValid() && !MobileAuthUtil.isMFATokenExpired(mfaTokenData.tokenExpiryUTC!!)
                needsClearMFADataInSysAcct = !isValid
            } else {
                // With no server data, stored data is cleared only when it holds this same token;
                // for example, stored "A" and checked "B" leaves it alone.
                needsClearMFADataInSysAcct = garminAccount.mfaTokenData?.tokenVal?.let { mfaTokenVal ->
                    mfaTokenVal == mfaToken
                } ?: false
                isValid = false
            }

            if(needsClearMFADataInSysAcct) {
                try {
                    // A failure while clearing is only logged, so the validity result is still
                    // returned.
                    this.clearSystemAccountMFAData(appContext)
                } catch (e: Exception) {
                    this.logger.error("isMFATokenValid: false, clearing MFA sys acct data", e)
                }
            }

            if(isValid) {
                this.logger.debug("isMFATokenValid: $isValid")
            } else {
                this.logger.warn("isMFATokenValid: $isValid")
            }
            return isValid
        } catch (e: Exception) {
            this.logger.error("", e)
            throw e
        }
    }

    companion object {
        /**
         * Passed as the log prefix to the delete and validate token requests.
         */
        const val MFA_LOG_PREFIX = "MFA#"
    }
}
