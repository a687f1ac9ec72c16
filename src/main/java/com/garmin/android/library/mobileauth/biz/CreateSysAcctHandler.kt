/*
 * Creates the device's system account from an IT service ticket when the Completable is
 * subscribed. It picks the sign-in type from the create-account flag and fails if SystemAcctMgr
 * already holds an account. Otherwise it exchanges the ticket for a Garmin account through
 * ITTicketForCredentialExchanger, which is also given the observer, and stores the result with
 * SystemAcctMgr.createAccount.
 */
package com.garmin.android.library.mobileauth.biz

import android.content.Context

import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.model.ITServiceTicket

import org.slf4j.Logger

import io.reactivex.Completable
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposables

internal class CreateSysAcctHandler(
    private val ctx: Context,
    private val theITServiceTicket: ITServiceTicket,
    private val isCreateAcctWebFlow: Boolean
) : Completable() {

    private var logger: Logger? = null
    private var signInType: AuthenticationHelper.UserSignInType? = null

    public override fun subscribeActual(observer: CompletableObserver) {
        // The disposable is empty, so disposing cannot stop the work, which runs on the
        // subscribing thread.
        observer.onSubscribe(Disposables.empty())

        logger = MobileAuthUtil.getMALogger("CreateSysAcctHandler")
        signInType =
            if (isCreateAcctWebFlow)
                AuthenticationHelper.UserSignInType.IT_WEB_CREATE_ACCT
            else
                AuthenticationHelper.UserSignInType.IT_WEB_SIGN_IN

        val systemAccount = SystemAcctMgr.get(ctx)
        // An existing system account ends the call with an IllegalStateException, and the return
        // stops the ticket from being exchanged.
        systemAccount?.let {
            val msg = "system account already exists"
            logger!!.error(msg)
            observer.onError(IllegalStateException(msg))
            return
        }

        val garminAccount = ITTicketForCredentialExchanger(
            ctx,
            theITServiceTicket,
            isCreateAcctWebFlow,
            AuthenticationHelper.mobileAuthConfig,
            AuthenticationHelper.getPreferredUserEnvironment(),
            AuthenticationHelper.Mode.DEFAULT,
            observer
        ).execute()

        // When execute() returns null, this method signals nothing more itself.
        garminAccount?.let {
            try {
                // signInType was set earlier in this call, so the !! cannot fail here; a failure
                // to store the account reaches the observer through the catch.
                SystemAcctMgr.createAccount(ctx, it, signInType!!)
                logger!!.debug("onComplete")
                observer.onComplete()
            } catch (throwable: Throwable) {
                logger!!.error("", throwable)
                observer.onError(throwable)
            }
        }
    }
}
