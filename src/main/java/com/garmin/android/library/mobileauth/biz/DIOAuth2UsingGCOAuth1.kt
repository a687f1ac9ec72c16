/*
 * Produces DI OAuth2 data from a GC OAuth1 access token and customer GUID through three blocking
 * steps on the subscribing thread. First an IT login token is requested, then that token is turned
 * into an IT service ticket, and finally the ticket is exchanged with the environment's DI OAuth2
 * client from the config. Any exception at any step goes to onError after being logged, including
 * a failed cast or a missing client.
 */
package com.garmin.android.library.mobileauth.biz

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.http.di.DIOAuth2TicketExchanger
import com.garmin.android.library.mobileauth.http.it.ITLoginTokenRequest
import com.garmin.android.library.mobileauth.http.it.ITTicketUsingITLoginTokenRequest
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITLoginToken
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.MobileAuthConfig
import com.garmin.android.library.mobileauth.model.OAuth2DIData

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

class DIOAuth2UsingGCOAuth1(
    private val environment: GarminEnvironment,
    private val customerGUID: String,
    private val oAuth1GCAccessToken: String,
    private val config: MobileAuthConfig
) : Single<OAuth2DIData>() {

    public override fun subscribeActual(observer: SingleObserver<in OAuth2DIData>) {
        observer.onSubscribe(Disposables.empty())

        val logger = MobileAuthUtil.getMALogger("DIOAuth2UsingGCOAuth1")

        try {
            logger.debug("calling 'ITLoginTokenRequest'...")

            // Only the GC OAuth1 token is supplied as proof of login; the IT and DI token slots
            // are left null.
            val itLoginToken = ITLoginTokenRequest(
                environment = environment,
                customerGUID = customerGUID,
                oAuth2ITAccessToken = null,
                oAuth1GCAccessToken = oAuth1GCAccessToken,
                oAuth2DIAccessToken = null
            ).blockingGet() as ITLoginToken

            logger.debug("calling 'ITTicketUsingITLoginTokenRequest'...")
            val ticket = ITTicketUsingITLoginTokenRequest(environment, itLoginToken).blockingGet() as ITServiceTicket

            logger.debug("calling 'DIOAuth2TicketExchanger'...")

            // When the config has no DI client for this environment, the !! throws and the catch
            // below reports it.
            val oAuth2DIData = DIOAuth2TicketExchanger(
                environment = environment,
                theITServiceTicket = ticket,
                oAuth2DIClient = config.getOAuth2DIClient(environment)!!
            ).execute()

            logger.debug("success")
            // The exchanger returns a wrapper, and only its oAuth2DIData field is emitted.
            observer.onSuccess(oAuth2DIData.oAuth2DIData)

        } catch (throwable: Throwable) {

            logger.error("", throwable)
            observer.onError(throwable)
        }
    }
}
