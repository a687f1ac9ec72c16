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
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

/**
 * Produces DI OAuth2 data from existing IT OAuth2 data using three blocking calls on the
 * subscribing thread. The IT access token and GUID buy an IT login token, the login token buys an
 * IT service ticket, and the ticket is exchanged with the config's DI OAuth2 client for this
 * environment. Every failure, whether a network error, a bad cast or a null forced by !!, is
 * logged and passed to onError.
 */
class DIOAuth2UsingITOAuth2(
    private val environment: GarminEnvironment,
    private val oAuth2ITData: OAuth2ITData,
    private val config: MobileAuthConfig
) : Single<OAuth2DIData>() {

    public override fun subscribeActual(observer: SingleObserver<in OAuth2DIData>) {
        observer.onSubscribe(Disposables.empty())

        val logger = MobileAuthUtil.getMALogger("DIOAuth2UsingITOAuth2")

        try {
            logger.debug("calling 'ITLoginTokenRequest'...")

            // When the IT data has no GUID, the !! throws before any request is made, and the
            // catch reports it.
            val itLoginToken = ITLoginTokenRequest(
                environment = environment,
                customerGUID = oAuth2ITData.GUID!!,
                oAuth2ITAccessToken = oAuth2ITData.accessToken,
                oAuth1GCAccessToken = null,
                oAuth2DIAccessToken = null
            ).blockingGet() as ITLoginToken

            logger.debug("calling 'ITTicketUsingITLoginTokenRequest'...")
            val ticket = ITTicketUsingITLoginTokenRequest(environment, itLoginToken).blockingGet() as ITServiceTicket

            logger.debug("calling 'DIOAuth2TicketExchanger'...")

            // A null DI client from the config fails here through !!, after both IT calls have
            // already run.
            val oAuth2DIData = DIOAuth2TicketExchanger(
                environment = environment,
                theITServiceTicket = ticket,
                oAuth2DIClient = config.getOAuth2DIClient(environment)!!
            ).execute()

            logger.debug("success")
            // Only the oAuth2DIData field of the exchanger's result reaches the observer.
            observer.onSuccess(oAuth2DIData.oAuth2DIData)

        } catch (throwable: Throwable) {

            logger.error("", throwable)
            observer.onError(throwable)
        }
    }
}
