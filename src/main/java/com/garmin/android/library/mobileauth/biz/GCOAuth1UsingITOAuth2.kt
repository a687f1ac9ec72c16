/*
 * Obtains GC OAuth1 connect data from IT OAuth2 data and an OAuth1 consumer, running blocking
 * calls on the subscribing thread. The consumer key and secret are checked first, so a bad
 * consumer fails without any network traffic. Then the IT token and GUID are turned into an IT
 * login token, the login token into an IT service ticket, and the ticket is exchanged by
 * GCOAuth1TicketExchanger. All errors, including the two checks, are logged and sent to onError.
 */
package com.garmin.android.library.mobileauth.biz

import android.text.TextUtils

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.http.gc.GCOAuth1TicketExchanger
import com.garmin.android.library.mobileauth.http.it.ITLoginTokenRequest
import com.garmin.android.library.mobileauth.http.it.ITTicketUsingITLoginTokenRequest
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITLoginToken
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import com.garmin.android.library.mobileauth.model.OAuth2ITData

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

class GCOAuth1UsingITOAuth2(
    private val environment: GarminEnvironment,
    private val oAuth1ConnectConsumer: OAuth1ConnectConsumer,
    private val oAuth2ITData: OAuth2ITData
) : Single<OAuth1ConnectData>() {

    public override fun subscribeActual(observer: SingleObserver<in OAuth1ConnectData>) {
        observer.onSubscribe(Disposables.empty())

        val logger = MobileAuthUtil.getMALogger("GCOAuth1UsingITOAuth2")

        try {
            // TextUtils.isEmpty is true for both null and empty text, and the plain Throwable
            // thrown here is caught by this same try block.
            if (TextUtils.isEmpty(oAuth1ConnectConsumer.key))
                throw Throwable("oAuth1ConnectConsumerKey is empty")

            if (TextUtils.isEmpty(oAuth1ConnectConsumer.secret))
                throw Throwable("oAuth1ConnectConsumerSecret is empty")

            logger.debug("calling 'ITLoginTokenRequest'...")

            // A missing GUID makes the !! throw here, which ends in onError like any other
            // failure.
            val itLoginToken = ITLoginTokenRequest(
                environment = environment,
                customerGUID = oAuth2ITData.GUID!!,
                oAuth2ITAccessToken = oAuth2ITData.accessToken,
                oAuth1GCAccessToken = null,
                oAuth2DIAccessToken = null
            ).blockingGet() as ITLoginToken

            logger.debug("calling 'ITTicketUsingITLoginTokenRequest'...")
            val ticket = ITTicketUsingITLoginTokenRequest(environment, itLoginToken).blockingGet() as ITServiceTicket

            logger.debug("calling 'GCOAuth1TicketExchanger'...")
            // perform() returns a Single, and blockingGet waits for it, so the exchange finishes
            // before this method continues.
            val oAuth1ConnectDataWithMFA = GCOAuth1TicketExchanger(
                environment,
                ticket,
                oAuth1ConnectConsumer
            )
                .perform()
                .blockingGet()

            logger.debug("success")
            // Only the oAuth1ConnectData part of the exchange result is emitted, and the rest of
            // that object is not passed on.
            observer.onSuccess(oAuth1ConnectDataWithMFA.oAuth1ConnectData)

        } catch (throwable: Throwable) {

            logger.error("", throwable)
            observer.onError(throwable)
        }
    }
}
