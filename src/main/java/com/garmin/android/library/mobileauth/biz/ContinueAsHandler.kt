package com.garmin.android.library.mobileauth.biz

import android.accounts.AccountManager
import android.content.Context
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.GarminAccount
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.UserRequiredToMFA
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

/**
 * Signs this app in as the user of the existing system account ([account]), once the user agreed
 * to continue as that user. When the app requires MFA for sign-in and the account holds no MFA
 * token, nothing is stored and the observer hears that the MFA flow must run first, with the
 * serialized account to hand to it.
 */
internal class ContinueAsHandler(
    private val ctx: Context,
    private val account: GarminAccount,
    private val config: MobileAuthConfig,
) : Single<UserRequiredToMFA>() {

    override fun subscribeActual(observer: SingleObserver<in UserRequiredToMFA>) {
        observer.onSubscribe(Disposables.empty())
        val logger = MobileAuthUtil.getMALogger("ContinueAsHandler")
        try {
            if (config.mfaRequiredForSignIn && account.mfaTokenData?.isValid() != true) {
                logger.debug("MFA required before continuing")
                observer.onSuccess(UserRequiredToMFA(true, account.environment, account.serialize().toString()))
                return
            }
            val sysAcct = SystemAcctMgr.get(ctx) ?: throw IllegalStateException("no system account to continue as")
            val acctMgr = AccountManager.get(ctx)
            SystemAcctMgr.continueAsAccount(ctx, account, sysAcct, acctMgr)
            AuthenticationHelper.onContinueAsSucceeded(sysAcct, acctMgr, account)
            observer.onSuccess(UserRequiredToMFA(false, account.environment))
        } catch (throwable: Throwable) {
            logger.error("", throwable)
            observer.onError(throwable)
        }
    }
}
