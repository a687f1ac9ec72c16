/*
 * Stores sign-in state, the chosen environment, the app version code and a few flags in one
 * preferences file that every accessor shares. initialize must run first: it asks the migrator for
 * the encrypted file and, when that yields null, points at the plain file instead. Every accessor
 * dereferences prefs with !!, so a call made before initialize throws a NullPointerException.
 * Every writer except isFirstLaunch uses commit, which writes synchronously; isFirstLaunch uses
 * apply.
 */
package com.garmin.android.library.mobileauth.biz

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.GarminEnvironment

internal object MobileAuthSharedPrefsMgr {

    private val logger by lazy { MobileAuthUtil.getMALogger("SharedPrefsMgr") }

    const val FILENAME_ENCRYPTED = "mobile.auth.sec"
    const val FILENAME_UNENCRYPTED = "mobile.auth"

    private const val ENVIRONMENT = "environment"
    private const val SIGNEDIN_ACCOUNT = "signedin.account"
    private const val IS_SIGNIN_FALLBACK = "is.signin.fallback"
    private const val IS_FIRST_LAUNCH = "is.first.launch"
    private const val APP_VERSION_CODE = "app.version.code"
    private const val HAS_USER_CONSENTED_TO_CHINA_PRIVACY = "is.shown.privacy.consent"

    private var prefs: SharedPreferences? = null // set via initialize()

    private fun fallbackToUnencrypted(context: Context) {

        // Fall back to storing these values in regular (unencrypted) preferences
        prefs = getUnencryptedSharedPrefs(context)

        logger.warn( "fallbackToUnencrypted" )
    }

    private fun getSignedInAccountRaw(): String? =
        prefs!!.getString(SIGNEDIN_ACCOUNT, null)

    fun doesSignedInAccountExist(): Boolean =
        getSignedInAccountRaw() != null

    @SuppressLint( "ApplySharedPref" )
    fun getAppVersionCode(): Long =
        prefs!!.getLong(APP_VERSION_CODE, -1L)

    fun getEnvironment(): GarminEnvironment? = prefs!!.getString(ENVIRONMENT, "").let {
        // A missing or empty stored name gives null, and a stored name matching no constant makes
        // valueOf throw.
        if (TextUtils.isEmpty(it)) null
        else GarminEnvironment.valueOf(it!!)
    }

    fun getSignedInAccount(): GarminAccount? =
        getSignedInAccountRaw()?.let {
            // The deserializer receives the negation of the fallback flag as its first argument.
            GarminAcctDeserializer(!isSignInFallback(), it).execute()
        }

    @SuppressLint( "ApplySharedPref" )
    fun getThenRemoveSignedInAccount(): GarminAccount? {
        val retval = getSignedInAccount()
        // The account and the fallback flag are removed together in one synchronous commit, after
        // the account has been read.
        prefs!!.edit().remove(SIGNEDIN_ACCOUNT).remove(IS_SIGNIN_FALLBACK).commit()
        return retval
    }

    fun getUnencryptedSharedPrefs(appContext: Context): SharedPreferences =
        appContext.applicationContext.getSharedPreferences(FILENAME_UNENCRYPTED, Context.MODE_PRIVATE)

    fun hasUserConsentedToChinaPrivacy() =
        prefs!!.getBoolean(HAS_USER_CONSENTED_TO_CHINA_PRIVACY, false)

    @SuppressLint( "ApplySharedPref" )
    fun initialize(appContext: Context) {
        val prefs = MobileAuthEncryptedSharedPrefsMigrator().execute(appContext)

        if (prefs != null) {
            this.prefs = prefs
        }
        else {
            fallbackToUnencrypted(appContext)
        }
    }

    /** True only the first time this is called; the flag is cleared afterwards. */
    fun isFirstLaunch(): Boolean {
        val retval = prefs!!.getBoolean(IS_FIRST_LAUNCH, true)

        if (retval) {
            prefs?.edit()?.putBoolean(IS_FIRST_LAUNCH, false)?.apply()
        }

        return retval
    }

    fun isSignInFallback() =
        prefs!!.contains(IS_SIGNIN_FALLBACK)

    @SuppressLint( "ApplySharedPref" )
    fun setAppVersionCode(l: Long) {
        prefs!!.edit().putLong(APP_VERSION_CODE, l).commit()
    }

    @SuppressLint( "ApplySharedPref" )
    fun setEnvironment(env: GarminEnvironment) {
        prefs!!.edit().putString(ENVIRONMENT, env.name).commit()
    }

    @SuppressLint( "ApplySharedPref" )
    fun setIsSignInFallback() {
        prefs!!.edit().putInt(IS_SIGNIN_FALLBACK, 1).commit()
    }

    @SuppressLint( "ApplySharedPref" )
    fun setSignedInAccount(acct: GarminAccount) {
        val serializedAcct = acct.serialize()

        // Stored as the string form of the serialized account, which getSignedInAccount turns back
        // into an account.
        prefs!!.edit().putString(SIGNEDIN_ACCOUNT, serializedAcct.toString()).commit()
    }

    @SuppressLint( "ApplySharedPref" )
    fun setUserConsentedToChinaPrivacy() {
        prefs!!.edit().putBoolean(HAS_USER_CONSENTED_TO_CHINA_PRIVACY, true).commit()
    }
}
