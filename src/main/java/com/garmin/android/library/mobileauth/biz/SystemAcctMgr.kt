/*
 * Keeps one Android system account, found by its configured account type, as the shared store for
 * a signed-in user's profile, MFA token and OAuth credentials. Most writers also save the same
 * account to MobileAuthSharedPrefsMgr. Profile fields are stored under the plain Key names and are
 * shared by every app that uses the account. Credential fields are stored under "<package
 * name>.<KEY>", so each app keeps its own tokens, and SIGNED_IN_PACKAGES lists those apps joined
 * by ':'. The readers rebuild model objects from these strings, and the writers (createAccount,
 * continueAsAccount, the updateAccount overloads, signOut) change them and reset a one-second
 * cache used by isUserSignedIn. initialize must run before any call that needs the account name or
 * type; if the system account can't be created, the app falls back to the shared-preferences copy
 * alone.
 */
package com.garmin.android.library.mobileauth.biz

import android.accounts.Account
import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.analytic.AnalyticAttributeKey
import com.garmin.android.library.mobileauth.analytic.AnalyticEventType
import com.garmin.android.library.mobileauth.analytic.logEvent
import com.garmin.android.library.mobileauth.exception.NoNetworkException
import com.garmin.android.library.mobileauth.http.gc.GCUserProfileRetriever
import com.garmin.android.library.mobileauth.model.ConnectData
import com.garmin.android.library.mobileauth.model.ConnectMigrationDTO
import com.garmin.android.library.mobileauth.model.CredentialType
import com.garmin.android.library.mobileauth.model.Credentials
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.MFATokenData
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth1ConnectDataWithMFA
import com.garmin.android.library.mobileauth.model.OAuth2DIData
import com.garmin.android.library.mobileauth.model.OAuth2DIDataWithMFA
import com.garmin.android.library.mobileauth.model.OAuth2ITData
import com.garmin.android.library.mobileauth.ui.TermsOfUseFrag
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import org.slf4j.Logger

/**
 * Manages the system account.
 */
object SystemAcctMgr {

    /**
     * System account keys.
     */
    internal enum class Key {
        /**
         * Each constant's name is the literal user-data key in the system account, either on its
         * own or after a "<package name>." prefix, so renaming a constant orphans values that are
         * already stored. ENV, the CUST_*, CONNECT_USR_*, MFA_* and SIGNED_IN_PACKAGES keys are
         * read unprefixed. The OAUTH* keys are always prefixed with an app package.
         */
        ENV,
        CUST_GUID,
        CUST_NAME,
        CUST_IMG_URL,
        CONNECT_USR_PROFILE_ID,
        CONNECT_USR_DISPLAYNAME_ID,
        CONNECT_USR_HAS_MBTESTER_ROLE,
        SIGNED_IN_PACKAGES,

        // see 'MFATokenData'
        MFA_TOK,
        MFA_TOK_EXP_UTC,

        // see 'OAuth1ConnectData'
        OAUTH1_CONNECT_USR_TOK,
        OAUTH1_CONNECT_USR_SEC,

        // see OAuth2ITData
        OAUTH2_IT_ACS_TOK,
        OAUTH2_IT_ACS_TOK_EXP_UTC,
        OAUTH2_IT_RFRSH_TOK,

        // see OAuth2DIData
        OAUTH2_DI_SCOPES,
        OAUTH2_DI_ACS_TOK,
        OAUTH2_DI_RFRSH_TOK,
        OAUTH2_DI_ACS_TOK_EXP_UTC,
        OAUTH2_DI_RFRSH_TOK_EXP_UTC
    }

    private val LOGGER: Logger = MobileAuthUtil.getMALogger("SysAcctMgr")

    /**
     * Maximum age of the cached isUserSignedIn answer, in SystemClock.elapsedRealtime
     * milliseconds.
     */
    private const val IS_USER_SIGNED_IN_MAX_CACHE_TIME: Long = (1000 * 1) // 1 second

    /**
     * Last answer computed by isUserSignedIn. It is null until the first computation, and while it
     * is null the cache is never used.
     */
    private var isUserSignedInCacheVal: Boolean? = null
    /**
     * Time the cached answer was stored. Both -1 and the 0 written by
     * resetIsUserSignedInCacheTimestamp lie far before the current uptime, so either value makes
     * the cache stale. For example, a stamp of 0 with an uptime of 50000 gives an age of 50000 ms,
     * which is more than 1000.
     */
    private val isUserSignedInCacheTimestamp = AtomicLong(-1)
    /**
     * This is the account type and systemAccountName is the account name; both come from
     * initialize. Reading either before initialize throws UninitializedPropertyAccessException.
     */
    private lateinit var systemAccountPackageName: String
    lateinit var systemAccountName: String

    /**
     * A missing or empty ENV value means PROD. Any other value must be an exact GarminEnvironment
     * constant name, because valueOf throws IllegalArgumentException otherwise.
     */
    fun getEnvironment(acctMgr: AccountManager, sysAcct: Account): GarminEnvironment {
        val environmentName = acctMgr.getUserData(sysAcct, Key.ENV.toString())
        return if (TextUtils.isEmpty(environmentName)) {
            GarminEnvironment.PROD
        } else {
            GarminEnvironment.valueOf(environmentName)
        }
    }

    /**
     * Returns "" rather than null when no GUID is stored, so comparisons against another account's
     * GUID need no null handling.
     */
    private fun getCustomerGUID(acctMgr: AccountManager, sysAcct: Account): String {
        return acctMgr.getUserData(sysAcct, Key.CUST_GUID.toString()) ?: ""
    }

    private fun getCustomerName(acctMgr: AccountManager, sysAcct: Account): String {
        return acctMgr.getUserData(sysAcct, Key.CUST_NAME.toString()) ?: ""
    }

    private fun getCustomerImageURL(acctMgr: AccountManager, sysAcct: Account): String? {
        return acctMgr.getUserData(sysAcct, Key.CUST_IMG_URL.toString())
    }

    /**
     * An empty or missing value gives null. A non-numeric value makes toLong throw
     * NumberFormatException.
     */
    private fun getConnectUserProfileID(acctMgr: AccountManager, sysAcct: Account): Long? {
        val userProfileID = acctMgr.getUserData(sysAcct, Key.CONNECT_USR_PROFILE_ID.toString())
        return if (TextUtils.isEmpty(userProfileID)) {
            null
        } else {
            userProfileID.toLong()
        }
    }

    private fun getConnectUserDisplaynameID(acctMgr: AccountManager, sysAcct: Account): String? {
        val value = acctMgr.getUserData(sysAcct, Key.CONNECT_USR_DISPLAYNAME_ID.toString())
        return if (TextUtils.isEmpty(value)) {
            null
        } else {
            value
        }
    }

    /**
     * Only the exact string "1" counts as true; "0", "", null and any other text give false.
     * Writers store "1" or "0".
     */
    private fun connectUserHasMBTesterRole(acctMgr: AccountManager, sysAcct: Account): Boolean {
        val value = acctMgr.getUserData(sysAcct, Key.CONNECT_USR_HAS_MBTESTER_ROLE.toString())
        return !TextUtils.isEmpty(value) && (value == "1")
    }

    /**
     * A blank token, such as the "" written when MFA data is cleared, is reported as absent.
     */
    private fun getMFAToken(acctMgr: AccountManager, sysAcct: Account): String? {
        val mfaToken = acctMgr.getUserData(sysAcct, Key.MFA_TOK.toString())
        if (mfaToken != null && mfaToken.isNotBlank()) {
            return mfaToken
        }

        return null
    }

    /**
     * A blank value gives null, so a cleared expiry reads the same as one that was never written.
     */
    private fun getMFATokenExpiryUTC(acctMgr: AccountManager, sysAcct: Account): Long? {
        val mfaTokenExpiryUTC = acctMgr.getUserData(sysAcct, Key.MFA_TOK_EXP_UTC.toString())
        if (mfaTokenExpiryUTC != null && mfaTokenExpiryUTC.isNotBlank()) {
            return mfaTokenExpiryUTC.toLong()
        }

        return null
    }

    /**
     * Both the token and its expiry must be present. If either is missing or cleared, no MFA data
     * is returned.
     */
    private fun buildMFATokenData(acctMgr: AccountManager, sysAcct: Account): MFATokenData? {
        val mfaToken = getMFAToken(acctMgr, sysAcct)
        val mfaTokenExpiryUTC = getMFATokenExpiryUTC(acctMgr, sysAcct)
        return if (mfaToken != null && mfaTokenExpiryUTC != null) {
            MFATokenData(tokenVal = mfaToken, tokenExpiryUTC = mfaTokenExpiryUTC)
        } else {
            null
        }
    }

    /**
     * @param otherAppPackageName Ensure that it is not the same as the current app package name.
     */
    private fun buildOAuth1ConnectData(ctx: Context, acctMgr: AccountManager, sysAcct: Account, otherAppPackageName: String? = null): OAuth1ConnectData? {
        // With no otherAppPackageName the key is built from this app's package. With one, it is
        // "<other package>.OAUTH1_CONNECT_USR_TOK", for example
        // "com.example.other.OAUTH1_CONNECT_USR_TOK".
        val userToken = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_TOK) else "$otherAppPackageName.${Key.OAUTH1_CONNECT_USR_TOK}")
        // For another app, a key that was never written ends the lookup at once. A key holding ""
        // (cleared) still falls through to the empty check below and also yields null.
        if (otherAppPackageName != null && userToken == null) {
            return null
        }

        val userSecret = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_SEC) else "$otherAppPackageName.${Key.OAUTH1_CONNECT_USR_SEC}")

        // Sign-out and clear paths overwrite values with "" instead of removing them, so an empty
        // check, not a null check, decides whether the credential exists.
        return if (!TextUtils.isEmpty(userToken) && !TextUtils.isEmpty(userSecret)) {
            OAuth1ConnectData(userToken = userToken, userSecret = userSecret)
        } else {
            null
        }
    }

    /**
     * @param otherAppPackageName Ensure that it is not the same as the current app package name.
     */
    @SuppressLint("VisibleForTests")
    private fun buildOAuth2DIData(ctx: Context, acctMgr: AccountManager, sysAcct: Account, otherAppPackageName: String? = null): OAuth2DIData? {
        // The same per-app key scheme as buildOAuth1ConnectData applies here, and all four values
        // are needed to build the object.
        val accessToken = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK) else "$otherAppPackageName.${Key.OAUTH2_DI_ACS_TOK}")
        if (otherAppPackageName != null && accessToken == null) {
            return null
        }

        val refreshToken = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK) else "$otherAppPackageName.${Key.OAUTH2_DI_RFRSH_TOK}")
        val accessTokenExpireDateUTCStr = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK_EXP_UTC) else "$otherAppPackageName.${Key.OAUTH2_DI_ACS_TOK_EXP_UTC}")
        val refreshTokenExpireDateUTCStr = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK_EXP_UTC) else "$otherAppPackageName.${Key.OAUTH2_DI_RFRSH_TOK_EXP_UTC}")

        return if (!TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(refreshToken)
                && !TextUtils.isEmpty(accessTokenExpireDateUTCStr)
                && !TextUtils.isEmpty(refreshTokenExpireDateUTCStr)) {
            // Scopes are optional. A missing key leaves scopes null, and a stored value is split
            // on '^', the delimiter written by toCaretDelimitedScopes in the writers.
            val scopes = acctMgr.getUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_SCOPES))
                    ?.let {
                        OAuth2DIDataWithMFA.parseScopes("^", it)
                    }

            // Expiry values are stored as decimal strings of Long. A non-numeric value would make
            // toLong throw here.
            val accessTokenExpireDateUTC = accessTokenExpireDateUTCStr.toLong()
            val refreshTokenExpireDateUTC = refreshTokenExpireDateUTCStr.toLong()
            OAuth2DIData(scopes = scopes,
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    accessTokenExpireDateUTC = accessTokenExpireDateUTC,
                    refreshTokenExpireDateUTC = refreshTokenExpireDateUTC)
        } else {
            null
        }
    }

    /**
     * @param otherAppPackageName Ensure that it is not the same as the current app package name.
     */
    private fun buildOAuth2ITData(ctx: Context, acctMgr: AccountManager, sysAcct: Account, otherAppPackageName: String? = null): OAuth2ITData? {
        // The same per-app key scheme as the other builders applies here. This credential needs
        // the access token, its expiry and the refresh token.
        val accessToken = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK) else "$otherAppPackageName.${Key.OAUTH2_IT_ACS_TOK}")
        if (otherAppPackageName != null && accessToken == null) {
            return null
        }

        val accessTokenExpireDateUTCStr = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC) else "$otherAppPackageName.${Key.OAUTH2_IT_ACS_TOK_EXP_UTC}")
        val refreshToken = acctMgr.getUserData(sysAcct, if (otherAppPackageName == null) buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK) else "$otherAppPackageName.${Key.OAUTH2_IT_RFRSH_TOK}")
        return if (!TextUtils.isEmpty(accessToken)
                && !TextUtils.isEmpty(accessTokenExpireDateUTCStr)
                && !TextUtils.isEmpty(refreshToken)) {
            val accessTokenExpireDateUTC = accessTokenExpireDateUTCStr.toLong()
            // The GUID comes from the shared CUST_GUID key, not from a per-app key, so every app's
            // credential of this type carries the same account GUID.
            val customerGUID = getCustomerGUID(acctMgr, sysAcct)
            OAuth2ITData(accessToken = accessToken,
                    accessTokenExpireDateUTC = accessTokenExpireDateUTC,
                    refreshToken = refreshToken,
                    GUID = customerGUID)
        } else {
            null
        }
    }

    /**
     * Reads only this app's per-app keys. Each credential type is built independently, so a
     * partial set (for example only OAuth1) still gives a Credentials object.
     */
    fun buildCredentials(ctx: Context, acctMgr: AccountManager, sysAcct: Account): Credentials? {
        val oAuth1ConnectData = buildOAuth1ConnectData(ctx, acctMgr, sysAcct)
        val oAuth2DIData = buildOAuth2DIData(ctx, acctMgr, sysAcct)
        val oAuth2ITData = buildOAuth2ITData(ctx, acctMgr, sysAcct)

        // The result is null only when no credential type could be built.
        return if (oAuth1ConnectData == null && oAuth2DIData == null && oAuth2ITData == null) {
            null
        } else {
            Credentials(oAuth1ConnectData = oAuth1ConnectData,
                    oAuth2ITData = oAuth2ITData,
                    oAuth2DIData = oAuth2DIData)
        }
    }

    /**
     * Connect data needs both the profile ID and the display-name ID. The tester role defaults to
     * false when absent.
     */
    private fun buildConnectData(acctMgr: AccountManager, sysAcct: Account): ConnectData? {
        val userProfileID = getConnectUserProfileID(acctMgr, sysAcct)
        val userDisplayNameID = getConnectUserDisplaynameID(acctMgr, sysAcct)
        return if (userProfileID == null || userDisplayNameID == null) {
            null
        } else {
            ConnectData(userProfileID = userProfileID,
                    userDisplayNameID = userDisplayNameID,
                    userHasMBTesterRole = connectUserHasMBTesterRole(acctMgr, sysAcct))
        }
    }

    /**
     * Every verdict of isUserSignedIn passes through here, so the value and its timestamp are
     * always stored together.
     */
    private fun updateCacheAndReturn(isSignedIn: Boolean, logAlways:Boolean = false, reason: String? = null): Boolean {
        // A negative result is logged whenever a reason is given. A positive result is logged only
        // when logAlways is set and a reason is given, which keeps the frequent "signed in" answer
        // quiet.
        if ((!isSignedIn || logAlways) && (reason != null)) {
            LOGGER.debug("isUserSignedIn: ${isSignedIn.toString().uppercase(Locale.US)} $reason")
        }

        isUserSignedInCacheVal = isSignedIn
        isUserSignedInCacheTimestamp.set(SystemClock.elapsedRealtime())
        return isSignedIn
    }

    /**
     * Builds the per-app key name: "<package name>.<key>".
     */
    private fun buildOAuthKeyName(ctx: Context, key: Key) : String {
        // For example, package "com.example.app" with Key.OAUTH2_IT_ACS_TOK gives
        // "com.example.app.OAUTH2_IT_ACS_TOK".
        return "${ctx.packageName}.${key.name}"
    }

    /**
     * Looks up accounts by the configured type. If several accounts of that type exist, only the
     * first one returned is used.
     */
    fun get(ctx: Context): Account? {
        val acctMgr = AccountManager.get(ctx)
        val gccAccounts = acctMgr.getAccountsByType(systemAccountPackageName)

        return if (gccAccounts.isNotEmpty()) gccAccounts[0] else null
    }

    /**
     * When the system account exists, every field is read from its user data and the result is
     * marked as system-account managed. Otherwise the shared-preferences account is used, but only
     * when the sign-in fallback flag is set; it is marked as not system-account managed, and the
     * method returns null in any other case.
     */
    fun buildGarminAccount(ctx: Context): GarminAccount? {
        return get(ctx)?.let {
            val acctMgr = AccountManager.get(ctx)
            val environment = getEnvironment(acctMgr, it)
            val customerGUID = getCustomerGUID(acctMgr, it)
            val customerName = getCustomerName(acctMgr, it)
            val customerImageURL = getCustomerImageURL(acctMgr, it)
            val connectData = buildConnectData(acctMgr, it)
            val credentials = buildCredentials(ctx, acctMgr, it)
            val mfaTokenData = buildMFATokenData(acctMgr, it)
            GarminAccount(environment = environment,
                    customerGUID = customerGUID,
                    customerName = customerName,
                    customerImageURL = customerImageURL,
                    connectData = connectData,
                    credentials = credentials,
                    isSystemAcctManaged = true,
                    mfaTokenData = mfaTokenData)
        } ?: run {
            if (MobileAuthUtil.isSignInFallback()) {
                MobileAuthSharedPrefsMgr.getSignedInAccount()?.let {
                    it.isSystemAcctManaged = false
                    it
                }
            } else {
                null
            }
        }
    }

    /**
     * Removes this app's OAuth2 IT tokens. The system account is deleted when nothing else keeps
     * it in use. In fallback mode the shared-preferences account is changed instead.
     */
    fun clearOAuth2ITData(ctx: Context) {
        // if system account is present...
        get(ctx)?.let { sysAcct ->
            val signedInToOtherApp = isSignedInToOtherApp(ctx)

            // if the user is signed in to other apps...
            if (signedInToOtherApp) {
                // clear 'OAuth2ITData' data only
                LOGGER.debug("clearOAuth2ITData: clearing 'OAuth2ITData' data only")
                // Other apps still use the account, so only this app's three IT keys are blanked.
                // Its OAuth1 and DI data are left untouched.
                val acctMgr = AccountManager.get(ctx)
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK), "")
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC), "")
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK), "")
            } else {
                // if the user is NOT signed in to other apps...
                val acctMgr = AccountManager.get(ctx)
                // if the system account does not include a 'OAuth1ConnectData'...
                if (buildOAuth1ConnectData(ctx, acctMgr, sysAcct) == null) {
                    // delete account
                    LOGGER.debug("clearOAuth2ITData: deleting system account")
                    // No other app is signed in and this app has no OAuth1 data, so removing the
                    // IT tokens would leave nothing worth keeping.
                    deleteSystemAccount(ctx)
                } else {
                    // otherwise clear 'OAuth2ITData' data only
                    LOGGER.debug("clearOAuth2ITData: clearing 'OAuth2ITData' data only")
                    // OAuth1 data remains, so the account stays and only the IT keys are blanked
                    // to "".
                    acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK), "")
                    acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC), "")
                    acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK), "")
                }
            }

            // Returning here keeps the fallback branch below from running when a system account
            // exists.
            return
        }

        // if the account is using the 'cached' GarminAccount...
        buildGarminAccount(ctx)?.let { account ->
            account.credentials?.let { credentials ->
                if (credentials.oAuth1ConnectData != null) {
                    // In fallback mode, the OAuth1 data keeps the user signed in, so only the IT
                    // part is dropped and the account is saved back. With no OAuth1 data the user
                    // is signed out entirely.
                    credentials.oAuth2ITData = null
                    MobileAuthSharedPrefsMgr.setSignedInAccount(account)
                } else {
                    AuthenticationHelper.signOut()
                }
            }
        }
    }

    /**
     * Removes this app from the signed-in packages of the system account; the system account is
     * deleted when no other app remains signed in.
     * @return true if the system account was removed, false otherwise.
     */
    fun signOut(ctx: Context): Boolean {
        // Only this app's package is removed from SIGNED_IN_PACKAGES. For example,
        // "com.example.app:com.example.other" becomes ":com.example.other" after replace, and then
        // "com.example.other" once the leading ':' is stripped.
        var removed = false

        get(ctx)?.let {
            val acctMgr = AccountManager.get(ctx)
            val signedInPackagesUserData = acctMgr.getUserData(it, Key.SIGNED_IN_PACKAGES.toString())
            var otherSignedInPackagesStr: String? = signedInPackagesUserData
            // If this package is not listed, the list is left as read. An empty or missing list
            // still leads to deleting the account below.
            if (signedInPackagesUserData != null && signedInPackagesUserData.contains(ctx.packageName)) {
                otherSignedInPackagesStr = signedInPackagesUserData.replace(ctx.packageName, "")
                LOGGER.debug("signOut: removed package [${ctx.packageName}]")

                // remove leading delimiter
                if (otherSignedInPackagesStr.startsWith(":")) {
                    otherSignedInPackagesStr = otherSignedInPackagesStr.substring(1)
                }

                // remove trailing delimiter
                if (otherSignedInPackagesStr.endsWith(":")) {
                    otherSignedInPackagesStr = otherSignedInPackagesStr.substring(0, otherSignedInPackagesStr.length - 1)
                }
            }

            // An empty remainder, such as when this app was the only entry, deletes the whole
            // system account, shared profile keys included.
            if (TextUtils.isEmpty(otherSignedInPackagesStr)) {
                LOGGER.debug("signOut: no other apps signed in, removing system account...")
                deleteSystemAccount(ctx)
                removed = true
            } else {
                // Other apps remain, so this app's per-app credential keys are blanked to "". The
                // readers treat "" as absent, and the shared profile and MFA keys are kept for the
                // other apps.
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_TOK), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_SEC), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_DI_SCOPES), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK_EXP_UTC), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK_EXP_UTC), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC), "")
                acctMgr.setUserData(it, buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK), "")
                acctMgr.setUserData(it, Key.SIGNED_IN_PACKAGES.toString(), otherSignedInPackagesStr)
                LOGGER.debug("signOut: remaining packages [$otherSignedInPackagesStr]")
            }
        }

        // Runs on both branches and when no account exists, so the next isUserSignedIn call
        // re-checks instead of returning a cached "signed in".
        resetIsUserSignedInCacheTimestamp()

        return removed
    }

    /**
     * Saves the account to shared preferences first, then tries to add the system account. Any
     * reason the add can't be done turns the app into sign-in fallback mode instead of failing.
     */
    fun createAccount(ctx: Context, acct: GarminAccount, userSignInType: AuthenticationHelper.UserSignInType) {
        try {
            // A failure to save to shared preferences is rethrown before any system-account work,
            // so no system account is created without the preferences copy.
            MobileAuthSharedPrefsMgr.setSignedInAccount(acct)
        } catch (t: Throwable) {
            LOGGER.error("createAccount", t)
            throw t
        }
        var signInFallbackReason: String? = null
        // When this flag is set, the system account is never attempted, which exercises the
        // fallback path.
        @Suppress("ConstantConditionIf")
        if (TermsOfUseFrag.signinFallbackEasterEggEnabled) {
            signInFallbackReason = "forced by easter egg"
        } else {
            try {
                AccountManager.get(ctx)?.let {
                    // The cache is reset before adding, so a stale "not signed in" answer isn't
                    // served after the account appears.
                    resetIsUserSignedInCacheTimestamp()
                    // The password argument is the current wall-clock time in milliseconds as a
                    // string. All profile and credential fields go in through the initial
                    // user-data bundle in a single call.
                    if (it.addAccountExplicitly(Account(systemAccountName, systemAccountPackageName), System.currentTimeMillis().toString(), buildSystemAccountInitialBundle(ctx, acct))) {
                        LOGGER.debug("$systemAccountName system account created successfully")
                        AuthenticationHelper.onSystemAccountCreated(acct, userSignInType)
                    } else {
                        val message = "android.accounts.AccountManager.addAccountExplicitly returned FALSE"
                        // A false result means the account was not added. This leads to fallback
                        // rather than an exception.
                        signInFallbackReason = message
                    }
                } ?: run {
                    val message = "android.accounts.AccountManager instance is NULL"
                    signInFallbackReason = message
                }
            } catch (t: Throwable) {
                // Exceptions from the add are swallowed here and become the fallback reason,
                // unlike the shared-preferences failure above.
                signInFallbackReason = t.localizedMessage
                LOGGER.error("createAccount", t)
            }
        }

        // Any reason set above marks the app as fallback, notifies AuthenticationHelper and logs a
        // SIGNIN_FALLBACK analytic event carrying the reason text.
        signInFallbackReason?.let {
            MobileAuthSharedPrefsMgr.setIsSignInFallback()
            LOGGER.warn("createAccount: app using 'signin fallback' due to ->\n$it")
            AuthenticationHelper.onSignInFallback(acct, userSignInType)
            logEvent(AnalyticEventType.SIGNIN_FALLBACK,
                    mapOf(AnalyticAttributeKey.REASON to it))
        }
    }

    fun deleteSystemAccount(ctx: Context) {
        // Resets the cache before removing the account, so callers see the removal on their next
        // isUserSignedIn call. The reset happens even if no account exists.
        resetIsUserSignedInCacheTimestamp()
        get(ctx)?.let { sysAcct ->
            LOGGER.debug("removing system account...")
            AccountManager.get(ctx).removeAccountExplicitly(sysAcct)
        }
    }

    /**
     * Replaces the MFA token in the shared-preferences account and, unless in fallback mode, in
     * the shared MFA_* keys. A null data writes "" to both keys, which the getters read as no
     * token. Errors are logged and rethrown.
     */
    fun updateAccount(appContext: Context, data: MFATokenData?) {
        try {
            val currentAccount: GarminAccount = buildGarminAccount(appContext) ?: throw Throwable("account does not exist")
            currentAccount.mfaTokenData = data
            MobileAuthSharedPrefsMgr.setSignedInAccount(currentAccount)

            if (!MobileAuthUtil.isSignInFallback()) {
                val sysAcct = get(appContext)
                val sysAcctMgr = AccountManager.get(appContext)
                sysAcctMgr.setUserData(sysAcct, Key.MFA_TOK.toString(), data?.tokenVal ?: "")
                sysAcctMgr.setUserData(sysAcct, Key.MFA_TOK_EXP_UTC.toString(), data?.tokenExpiryUTC?.toString() ?: "")
            }
        } catch (t: Throwable) {
            LOGGER.error("updateAccount(MFATokenData)", t)
            throw t
        }
    }

    /**
     * Replaces this app's OAuth1 credentials, and the MFA token too, in both stores. The
     * preferences copy always takes the new MFA data; the system account takes it only when
     * isMfaEnabledServer is true. It also makes sure this package is listed as signed in.
     */
    fun updateAccount(ctx: Context, oAuth1ConnectDataWithMFA: OAuth1ConnectDataWithMFA, isMfaEnabledServer: Boolean) {
        try {
            val currentAccount: GarminAccount = buildGarminAccount(ctx) ?: throw Throwable("account does not exist")
            currentAccount.mfaTokenData = oAuth1ConnectDataWithMFA.mfaTokenData
            val credentials = currentAccount.credentials
            if (credentials != null) {
                credentials.oAuth1ConnectData = oAuth1ConnectDataWithMFA.oAuth1ConnectData
            } else {
                currentAccount.credentials = Credentials(oAuth1ConnectData = oAuth1ConnectDataWithMFA.oAuth1ConnectData, oAuth2ITData = null, oAuth2DIData = null)
            }
            MobileAuthSharedPrefsMgr.setSignedInAccount(currentAccount)

            if (!MobileAuthUtil.isSignInFallback()) {
                val sysAcct = get(ctx)
                val sysAcctMgr = AccountManager.get(ctx)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_TOK), oAuth1ConnectDataWithMFA.oAuth1ConnectData.userToken)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_SEC), oAuth1ConnectDataWithMFA.oAuth1ConnectData.userSecret)
                // when MFA is enabled on the server, the stored MFA token is replaced as well
                if (isMfaEnabledServer) {
                    // A null mfaTokenData writes "" and so clears any stored token and expiry.
                    sysAcctMgr.setUserData(sysAcct, Key.MFA_TOK.toString(), oAuth1ConnectDataWithMFA.mfaTokenData?.tokenVal
                            ?: "")
                    sysAcctMgr.setUserData(sysAcct, Key.MFA_TOK_EXP_UTC.toString(), oAuth1ConnectDataWithMFA.mfaTokenData?.tokenExpiryUTC?.toString()
                            ?: "")
                }

                // ensure that current app package is added to 'SIGNED_IN_PACKAGES'
                val packages = sysAcctMgr.getUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString())
                // Appends ":<package>" when this package is missing. For example,
                // "com.example.other" becomes "com.example.other:com.example.app".
                if (!packages.contains(ctx.packageName)) {
                    sysAcctMgr.setUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString(), "$packages:${ctx.packageName}")
                }
            }
        } catch (t: Throwable) {
            LOGGER.error("updateAccount(oAuth1ConnectDataWithMFA)", t)
            throw t
        }
    }

    /**
     * Stores new IT tokens for this app in shared preferences and, unless in fallback mode, under
     * this app's per-app keys, then lists the package as signed in. Other credential types on the
     * account are kept.
     */
    fun updateAccount(ctx: Context, oAuth2ITData: OAuth2ITData) {
        try {
            val currentAccount = buildGarminAccount(ctx) ?: throw Throwable("account does not exist")

            // Credentials(null, oAuth2ITData, null) fills only the IT slot when the account had no
            // credentials before.
            if (currentAccount.credentials != null) {
                currentAccount.credentials!!.oAuth2ITData = oAuth2ITData
            } else {
                currentAccount.credentials = Credentials(null, oAuth2ITData, null)
            }

            MobileAuthSharedPrefsMgr.setSignedInAccount(currentAccount)

            if (!MobileAuthUtil.isSignInFallback()) {
                val sysAcct = get(ctx)
                val sysAcctMgr = AccountManager.get(ctx)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK), oAuth2ITData.accessToken)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK), oAuth2ITData.refreshToken)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC), oAuth2ITData.accessTokenExpireDateUTC.toString())

                // ensure that current app package is added to 'SIGNED_IN_PACKAGES'
                val packages = sysAcctMgr.getUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString())
                if (!packages.contains(ctx.packageName)) {
                    sysAcctMgr.setUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString(), "$packages:${ctx.packageName}")
                }
            }
        } catch (t: Throwable) {
            LOGGER.error("updateAccount(OAuth2ITData)", t)
            throw t
        }
    }

    /**
     * Stores new DI tokens for this app in both stores and lists the package as signed in. Other
     * credential types are kept.
     */
    fun updateAccount(ctx: Context, oAuth2DIData: OAuth2DIData) {
        try {
            val currentAccount = buildGarminAccount(ctx) ?: throw Throwable("account does not exist")

            if (currentAccount.credentials != null) {
                currentAccount.credentials!!.oAuth2DIData = oAuth2DIData
            } else {
                currentAccount.credentials = Credentials(null, null, oAuth2DIData)
            }

            MobileAuthSharedPrefsMgr.setSignedInAccount(currentAccount)

            if (!MobileAuthUtil.isSignInFallback()) {
                val sysAcct = get(ctx)
                val sysAcctMgr = AccountManager.get(ctx)
                // When the data yields no scope string, the stored scopes key is not written and
                // keeps its previous value.
                oAuth2DIData.toCaretDelimitedScopes()?.let {
                    sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_SCOPES), it)
                }
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK), oAuth2DIData.accessToken)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK), oAuth2DIData.refreshToken)
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK_EXP_UTC), oAuth2DIData.accessTokenExpireDateUTC.toString())
                sysAcctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK_EXP_UTC), oAuth2DIData.refreshTokenExpireDateUTC.toString())

                // ensure that current app package is added to 'SIGNED_IN_PACKAGES'
                val packages = sysAcctMgr.getUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString())
                if (!packages.contains(ctx.packageName)) {
                    sysAcctMgr.setUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString(), "$packages:${ctx.packageName}")
                }
            }
        } catch (t: Throwable) {
            LOGGER.error("updateAccount(OAuth2DIData)", t)
            throw t
        }
    }

    /**
     * Merges the profile fields from acctWithNewData into the current account and returns the
     * merged account. The connect data is replaced only when the new one is non-null, while name
     * and image URL are always overwritten, even with null.
     */
    fun updateConnectUserProfile(appContext: Context, acctWithNewData: GarminAccount): GarminAccount {
        try {
            val currentAccount = buildGarminAccount(appContext) ?: throw Throwable("account does not exist")

            acctWithNewData.connectData?.let {
                currentAccount.connectData = it
            }

            currentAccount.customerImageURL = acctWithNewData.customerImageURL
            currentAccount.customerName = acctWithNewData.customerName
            MobileAuthSharedPrefsMgr.setSignedInAccount(currentAccount)

            if (!MobileAuthUtil.isSignInFallback()) {
                val sysAcct = get(appContext)
                val sysAcctMgr = AccountManager.get(appContext)
                // Only the tester role, name and image URL are written to the system account. The
                // profile ID and display-name ID keys keep their values from sign-in.
                sysAcctMgr.setUserData(sysAcct, Key.CONNECT_USR_HAS_MBTESTER_ROLE.toString(), if (currentAccount.connectData!!.userHasMBTesterRole) "1" else "0")
                sysAcctMgr.setUserData(sysAcct, Key.CUST_NAME.toString(), currentAccount.customerName)
                sysAcctMgr.setUserData(sysAcct, Key.CUST_IMG_URL.toString(), currentAccount.customerImageURL ?: "")
            }

            return currentAccount
        } catch (t: Throwable) {
            LOGGER.error("updateConnectUserProfile", t)
            throw t
        }
    }

    /**
     * Continue as the new account.
     * @param ctx Used to retrieve the package name of the signed-in app.
     * @param acct The account to continue as.
     * @param acctMgr The [AccountManager] instance.
     */
    @Suppress("ComplexMethod")
    fun continueAsAccount(ctx: Context, acct: GarminAccount, sysAcct: Account, acctMgr: AccountManager) {
        // Joins an existing system account for this app: it adds the package to the signed-in list
        // and overwrites the shared profile keys and this app's per-app credential keys with
        // acct's values. Fields that are null on acct leave their keys as they were. It does not
        // reset the isUserSignedIn cache; migrateAccount resets it after calling this.
        LOGGER.debug("continueAsAccount")
        try {
            MobileAuthSharedPrefsMgr.setSignedInAccount(acct)

            // If there are existing signed-in packages, append the current app to the list of packages.
            val packages = acctMgr.getUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString())
            // A missing or blank list is replaced by this package alone, so the list never starts
            // with ':'.
            if (packages != null && packages.isNotBlank()) {
                if (!packages.contains(ctx.packageName)) {
                    acctMgr.setUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString(), "$packages:${ctx.packageName}")
                }
            } else {
                acctMgr.setUserData(sysAcct, Key.SIGNED_IN_PACKAGES.toString(), ctx.packageName)
            }

            acctMgr.setUserData(sysAcct, Key.ENV.toString(), acct.environment.name)
            acctMgr.setUserData(sysAcct, Key.CUST_GUID.toString(), acct.customerGUID)
            acctMgr.setUserData(sysAcct, Key.CUST_NAME.toString(), acct.customerName)
            acctMgr.setUserData(sysAcct, Key.CUST_IMG_URL.toString(), acct.customerImageURL)

            // MFA keys are written only for a token that passes isValid. An invalid or absent
            // token leaves any stored MFA values unchanged.
            acct.mfaTokenData?.let {
                if (it.isValid()) {
                    acctMgr.setUserData(sysAcct, Key.MFA_TOK.toString(), it.tokenVal!!)
                    acctMgr.setUserData(sysAcct, Key.MFA_TOK_EXP_UTC.toString(), it.tokenExpiryUTC!!.toString())
                }
            }

            acct.connectData?.let {
                acctMgr.setUserData(sysAcct, Key.CONNECT_USR_PROFILE_ID.toString(), it.userProfileID.toString())
                acctMgr.setUserData(sysAcct, Key.CONNECT_USR_DISPLAYNAME_ID.toString(), it.userDisplayNameID)
                acctMgr.setUserData(sysAcct, Key.CONNECT_USR_HAS_MBTESTER_ROLE.toString(), if (it.userHasMBTesterRole) "1" else "0")
            }

            acct.credentials?.oAuth1ConnectData?.let {
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_TOK), it.userToken)
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_SEC), it.userSecret)
            }

            acct.credentials?.oAuth2DIData?.let {
                it.toCaretDelimitedScopes()?.let {
                    acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_SCOPES), it)
                }
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK), it.accessToken)
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK), it.refreshToken)
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK_EXP_UTC), it.accessTokenExpireDateUTC.toString())
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK_EXP_UTC), it.refreshTokenExpireDateUTC.toString())
            }

            acct.credentials?.oAuth2ITData?.let {
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK), it.accessToken)
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK), it.refreshToken)
                acctMgr.setUserData(sysAcct, buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC), it.accessTokenExpireDateUTC.toString())
            }
        } catch (t: Throwable) {
            LOGGER.error("continueAsAccount", t)
            throw t
        }
    }

    /**
     * Sets the system account name and package name from the [MobileAuthConfig] set up by the app.
     */
    fun initialize(mobileAuthConfig: MobileAuthConfig) {
        // Must run before get, createAccount, isGARMIN or anything else that reads these two
        // values.
        systemAccountPackageName = mobileAuthConfig.systemAccountPackageName
        systemAccountName = mobileAuthConfig.systemAccountName
    }

    /**
     * Answers from the cache when an answer exists that is at most 1000 ms old, for example a
     * value stored at uptime 5000 and read at 5800. At 6200 the answer is recomputed. Otherwise
     * the checks below run in order, and the first failure stores and returns false; only passing
     * all of them stores true. With no system account, the result is true only in sign-in fallback
     * mode.
     */
    fun isUserSignedIn(ctx: Context, mobileAuthConfig: MobileAuthConfig, logResult: Boolean): Boolean {
        // first, check 'cache' to determine if we can avoid some system work
        if ((isUserSignedInCacheVal != null) && ((SystemClock.elapsedRealtime() - isUserSignedInCacheTimestamp.get()) <= IS_USER_SIGNED_IN_MAX_CACHE_TIME)) {
            return isUserSignedInCacheVal!!
        }

        get(ctx)?.let {
            // else if the signed in packages don't include this app...
            val signedInPackages = getSignedInPackageNames(ctx, false)
            // This app must be listed in SIGNED_IN_PACKAGES. The check tests whole entries of the
            // split list, not substrings.
            if (signedInPackages == null || !signedInPackages.contains(ctx.packageName)) {
                return updateCacheAndReturn(isSignedIn = false, reason="not present [${ctx.packageName}]")
            } else {
                // else this app is included in the signed in packages...
                val acctMgr = AccountManager.get(ctx)
                // Only this app's own per-app keys are consulted, never another app's credentials.
                val oAuth1ConnectData = buildOAuth1ConnectData(ctx, acctMgr, it)
                val oAuth2ITData = buildOAuth2ITData(ctx, acctMgr, it)
                val oAuth2DIData = buildOAuth2DIData(ctx, acctMgr, it)

                if (oAuth1ConnectData == null && oAuth2ITData == null && oAuth2DIData == null) {
                    return updateCacheAndReturn(isSignedIn = false, reason = "oAuth1ConnectData, oAuth2ITData, oAuth2DIData all null")
                } else {
                    // if 'oAuth2DI' is configured and neither oAuth1Connect nor oAuth2DI data exist
                    if (mobileAuthConfig.isConfigured(CredentialType.OAUTH2_DI) && (oAuth1ConnectData == null && oAuth2DIData == null)) {
                        // An app configured for OAUTH2_DI needs either OAuth1 or DI data. IT data
                        // alone is not enough.
                        return updateCacheAndReturn(isSignedIn = false, reason = "oAuth1ConnectData & oAuth2ITData null")
                    } else {
                        // if 'oAuth2IT' is configured and does NOT also have 'oAuth1Connect' or 'oAuth2DI'and no 'oAuth2ITData' exists
                        if (mobileAuthConfig.isConfigured(CredentialType.OAUTH2_IT) && !mobileAuthConfig.isConfigured(CredentialType.OAUTH1_CONNECT) && !mobileAuthConfig.isConfigured(CredentialType.OAUTH2_DI) && (oAuth2ITData == null)) {
                            // An app configured only for OAUTH2_IT needs IT data even if other
                            // credential types happen to be stored. For example, OAuth1 present
                            // and IT missing gives false here.
                            return updateCacheAndReturn(isSignedIn = false, reason = "no 'oAuth2ITData' for oAuth2IT only app")
                        } else {
                            // The shared-preferences copy must also exist and belong to the same
                            // user as the system account.
                            val garminAccountFromPrefs = MobileAuthSharedPrefsMgr.getSignedInAccount()

                            if (garminAccountFromPrefs == null) {
                                return updateCacheAndReturn(isSignedIn = false, reason = "no 'garminAccountFromPrefs'")
                            } else {
                                // The system account's GUID must be non-empty and equal to the
                                // preferences copy's GUID. A mismatch means another user signed in
                                // through a different app.
                                val sysAcctCustomerGUID = getCustomerGUID(acctMgr, it)

                                if (TextUtils.isEmpty(sysAcctCustomerGUID)) {
                                    return updateCacheAndReturn(isSignedIn = false, reason = "no customer GUID")
                                } else if (sysAcctCustomerGUID != garminAccountFromPrefs.customerGUID) {
                                    return updateCacheAndReturn(isSignedIn = false, reason = "sysAcctCustomerGUID [${sysAcctCustomerGUID}] != garminAccountFromPrefsGUID [${garminAccountFromPrefs.customerGUID}]")
                                } else {
                                    return updateCacheAndReturn(isSignedIn = true)
                                }
                            }
                        }
                    }
                }
            }
        } ?: run () {
            // The fallback verdict is logged on every call when logResult is true, because
            // logAlways is set; with logResult false no reason is passed, so nothing is logged.
            return if (MobileAuthUtil.isSignInFallback()) {
                updateCacheAndReturn(isSignedIn = true, logAlways = true, reason = if (logResult) "(signin fallback)" else null)
            } else {
                updateCacheAndReturn(isSignedIn = false, reason = "no sys acct")
            }
        }
    }

    /**
     * True when this app's stored account no longer matches the system account: the user is not
     * signed in while a preferences account exists, the GUIDs differ, or the environments differ.
     * With no preferences account, the result is always false.
     */
    fun isAccountTransition(ctx: Context, sysAcct: Account, mobileAuthConfig: MobileAuthConfig): Boolean {
        val userSignedIn = isUserSignedIn(ctx, mobileAuthConfig, true)
        val garminAccountFromPrefs = MobileAuthSharedPrefsMgr.getSignedInAccount()
        val acctMgr = AccountManager.get(ctx)

        // isUserSignedIn may answer from its one-second cache, so a change made just now may only
        // show up on a later call.
        if (!userSignedIn && (garminAccountFromPrefs != null)) {
            LOGGER.debug("isAccountTransition: TRUE (user not signed in, but 'garminAccountFromPrefs' exists)")
            return true
        } else if (garminAccountFromPrefs != null) {
            // getCustomerGUID returns "" when no GUID is stored, which never equals a stored GUID
            // unless that GUID is also "".
            val sysAcctCustomerGUID = getCustomerGUID(acctMgr, sysAcct)

            if (sysAcctCustomerGUID != garminAccountFromPrefs.customerGUID) {
                LOGGER.debug("isAccountTransition: TRUE (customer GUID mismatch -> sys acct ${sysAcctCustomerGUID} != app ${garminAccountFromPrefs.customerGUID})")
                return true
            } else {
                // Environments are compared only when the GUIDs match. An ENV value that is not
                // stored reads as PROD.
                val sysAcctEnvironment = getEnvironment(acctMgr, sysAcct)

                if (sysAcctEnvironment != garminAccountFromPrefs.environment) {
                    LOGGER.debug("isAccountTransition: TRUE (environment mismatch -> sys acct ${sysAcctEnvironment} != app ${garminAccountFromPrefs.environment})")
                    return true
                }
            }
        }

        LOGGER.debug("isAccountTransition: false")

        return false
    }

    fun resetIsUserSignedInCacheTimestamp() {
        // Setting 0, rather than clearing the cached value, is enough: the cache age becomes the
        // full uptime, which is far above 1000 ms.
        isUserSignedInCacheTimestamp.set(0)
    }

    /**
     * Builds the initial user data for addAccountExplicitly with the same keys that
     * continueAsAccount writes. A null image URL is stored as "", and an MFA token is included
     * only when it passes isValid.
     */
    private fun buildSystemAccountInitialBundle(ctx: Context, acct: GarminAccount) : Bundle {
        val result = Bundle()
        result.putString(Key.ENV.toString(), acct.environment.name)
        result.putString(Key.CUST_GUID.toString(), acct.customerGUID)
        result.putString(Key.CUST_NAME.toString(), acct.customerName)
        result.putString(Key.CUST_IMG_URL.toString(), acct.customerImageURL ?: "")
        // A new account starts with this package as the only signed-in entry, with no ':'
        // delimiter.
        result.putString(Key.SIGNED_IN_PACKAGES.toString(), ctx.packageName)

        acct.connectData?.let {
            result.putString(Key.CONNECT_USR_PROFILE_ID.toString(), it.userProfileID.toString())
            result.putString(Key.CONNECT_USR_DISPLAYNAME_ID.toString(), it.userDisplayNameID)
            result.putString(Key.CONNECT_USR_HAS_MBTESTER_ROLE.toString(), if (it.userHasMBTesterRole) "1" else "0")
        }

        acct.mfaTokenData?.let {
            if (it.isValid()) {
                result.putString(Key.MFA_TOK.toString(), it.tokenVal)
                result.putString(Key.MFA_TOK_EXP_UTC.toString(), it.tokenExpiryUTC.toString())
            }
        }

        acct.credentials?.let {
            it.oAuth1ConnectData?.let {
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_TOK), it.userToken)
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH1_CONNECT_USR_SEC), it.userSecret)
            }
        }

        // As in the writers, DI scopes are stored only when a scope string can be built. Other DI
        // fields are always stored once DI data exists.
        acct.credentials?.let {
            it.oAuth2DIData?.let {
                it.toCaretDelimitedScopes()?.let {
                    result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_DI_SCOPES), it)
                }
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK), it.accessToken)
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK), it.refreshToken)
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_DI_ACS_TOK_EXP_UTC), it.accessTokenExpireDateUTC.toString())
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_DI_RFRSH_TOK_EXP_UTC), it.refreshTokenExpireDateUTC.toString())
            }
        }

        acct.credentials?.let {
            it.oAuth2ITData?.let {
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK), it.accessToken)
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_IT_RFRSH_TOK), it.refreshToken)
                result.putString(buildOAuthKeyName(ctx, Key.OAUTH2_IT_ACS_TOK_EXP_UTC), it.accessTokenExpireDateUTC.toString())
            }
        }

        return result
    }

    /**
     * Returns null when there is no system account or no SIGNED_IN_PACKAGES value. Otherwise it
     * returns the value split on ':', for example "com.example.app:com.example.other" gives two
     * entries and "" gives one empty entry. logResult only controls the debug line.
     */
    fun getSignedInPackageNames(ctx: Context, logResult: Boolean): Array<String>? {
        var result: Array<String>? = null

        get(ctx)?.let {
            val packages = AccountManager.get(ctx).getUserData(it, Key.SIGNED_IN_PACKAGES.toString())

            if (packages == null) {
                LOGGER.debug("getSignedInPackageNames: none")
            } else {
                if (logResult) {
                    LOGGER.debug("getSignedInPackageNames: $packages")
                }

                result = packages.split(":").toTypedArray()
            }
        } ?:let {
            LOGGER.debug("getSignedInPackageNames: none")
        }

        return result
    }

    /**
     * Builds a map from each other signed-in package to the credentials stored under that
     * package's keys. Packages with no credential of any type are left out. The result is null
     * when no package list exists and an empty map when no other app has credentials.
     */
    fun getOtherAppCredentialMap(ctx: Context): Map<String, Credentials>? {
        var result: MutableMap<String, Credentials>? = null

        getSignedInPackageNames(ctx, true)?.let { signedInPackages ->
            // create list of other packages
            val other = mutableListOf<String>()

            // The current package is excluded by exact match on each entry.
            for (pkg in signedInPackages) {
                if (pkg != ctx.packageName) {
                    other.add(pkg)
                }
            }

            val acct = get(ctx)!!
            val acctMgr = AccountManager.get(ctx)
            val credentialMap = HashMap<String, Credentials>(other.size)

            other.forEach { otherPkg ->
                val oAuth1ConnectData = buildOAuth1ConnectData(ctx, acctMgr, acct, otherPkg)
                val oAuth2DIData = buildOAuth2DIData(ctx, acctMgr, acct, otherPkg)
                val oAuth2ITData = buildOAuth2ITData(ctx, acctMgr, acct, otherPkg)

                if (oAuth1ConnectData != null || oAuth2DIData != null || oAuth2ITData != null) {
                    credentialMap[otherPkg] = Credentials(oAuth1ConnectData = oAuth1ConnectData, oAuth2ITData = oAuth2ITData, oAuth2DIData = oAuth2DIData)
                }
            }

            result = credentialMap
        }

        return result
    }

    /**
     * An account belongs to this manager only when both its name and its type equal the values
     * given to initialize.
     */
    fun isGARMIN(account: Account): Boolean {
        return if (account.name == systemAccountName) {
            account.type == systemAccountPackageName
        } else {
            false
        }
    }

    /**
     * True as soon as one listed entry differs from this package. No list, or a list holding only
     * this package, gives false.
     */
    private fun isSignedInToOtherApp(ctx: Context): Boolean {
        getSignedInPackageNames(ctx, false)?.let { packages ->
            for (pkg in packages) {
                if (pkg != ctx.packageName) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Exchanges legacy account data for a [GarminAccount] and then performs account management.
     * @param dto contains non-null tokens and secrets tied to a 'connect app'.
     * @return [GarminAccount]
     * @throws IllegalAccessException if run on the main thread.
     * @throws NoNetworkException if no network is available.
     */
    @Throws(NoNetworkException::class, IllegalAccessException::class)
    fun migrateAccount(ctx: Context, dto: ConnectMigrationDTO, mobileAuthConfig: MobileAuthConfig, ignoreExistingSystemAccount: Boolean = false): GarminAccount {
        // Input is checked before threading and network: an empty token or secret throws
        // IllegalArgumentException. This check and the three below run outside the try block, so
        // they are logged as warnings and not as errors.
        if (TextUtils.isEmpty(dto.oAuth1UserToken) || TextUtils.isEmpty(dto.oAuth1UserSecret)) {
            LOGGER.warn("migrateAccount(ConnectMigrationDTO): either token or secret is null/empty, threw IllegalArgumentException to caller")
            throw IllegalArgumentException("either token or secret null/empty")
        }

        // The blockingGet calls below block the calling thread until the network calls finish, so
        // running on the main looper thread is refused.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            LOGGER.warn("migrateAccount(ConnectMigrationDTO): cannot be run on main thread thrown to caller")
            throw IllegalAccessException("cannot be run on main thread")
        } else if (!MobileAuthUtil.isNetworkAvailable(ctx)) {
            LOGGER.warn("migrateAccount(ConnectMigrationDTO): no network connection thrown to caller")
            throw NoNetworkException()
        } else {
            // unless told to ignore it, an already existing system account is an error
            if (!ignoreExistingSystemAccount && (get(ctx) != null)) {
                // Without ignoreExistingSystemAccount an existing account is an error. With it,
                // the new account is merged into the existing one below instead of creating
                // another.
                LOGGER.warn("migrateAccount(ConnectMigrationDTO): system account already exists, threw IllegalStateException to caller")
                throw IllegalStateException("system account already exists")
            }

            try {
                val environment = dto.environment
                // A missing consumer for the DTO's environment fails here. The Throwable is logged
                // and rethrown by the catch below.
                val oAuth1ConnectConsumer = mobileAuthConfig.getOAuth1ConnectConsumer(environment)
                        ?: throw Throwable("oAuth1ConnectConsumer is null for environment ${environment}, app should check its 'OAuth1ConnectConsumerConfig'")
                val oAuth1ConnectData = OAuth1ConnectData(userToken = dto.oAuth1UserToken, userSecret = dto.oAuth1UserSecret)
                // Fetches the user profile with the given OAuth1 data on the io scheduler and
                // waits for the result. That profile and the same OAuth1 data then feed the
                // factory that builds the account.
                val response = GCUserProfileRetriever(environment = environment,
                        oAuth1ConnectData = oAuth1ConnectData,
                        oAuth1ConnectConsumer = oAuth1ConnectConsumer).perform().subscribeOn(Schedulers.io()).blockingGet()
                val garminAccount = GarminAccountFactory().getWithConnectData(environment,
                        response,
                        oAuth1ConnectData,
                        mode = AuthenticationHelper.Mode.DEFAULT).subscribeOn(Schedulers.io()).blockingGet()

                // Joining the existing account doesn't reset the cache by itself, so the reset
                // follows. createAccount resets the cache itself before adding the account.
                if (ignoreExistingSystemAccount) {
                    continueAsAccount(ctx, garminAccount, get(ctx)!!, AccountManager.get(ctx))
                    resetIsUserSignedInCacheTimestamp()
                } else {
                    createAccount(ctx, garminAccount, AuthenticationHelper.UserSignInType.ACCT_MIGRATION_GC)
                }

                return garminAccount
            } catch (t: Throwable) {
                LOGGER.error("migrateAccount(ConnectMigrationDTO)", t)
                throw t
            }
        }
    }

}
