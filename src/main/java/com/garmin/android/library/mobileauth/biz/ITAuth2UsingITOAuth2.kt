/*
 * Wraps one blocking ITAuth2UsingITAuth2Request, built from this app's client ID and another app's
 * OAuth2 IT access token, as an RxJava Single of OAuth2ITData. The request runs synchronously on
 * the subscribing thread inside subscribeActual, and its result ends as exactly one onSuccess or
 * one onError.
 */
package com.garmin.android.library.mobileauth.biz

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.http.it.ITAuth2UsingITAuth2Request
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITAuth2Response
import com.garmin.android.library.mobileauth.model.OAuth2ITData
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

internal class ITAuth2UsingITOAuth2(
    private val environment: GarminEnvironment,
    private val thisAppClientID: String,
    private val otherAppOAuth2ITAccessToken: String
) : Single<OAuth2ITData>() {

    override fun subscribeActual(observer: SingleObserver<in OAuth2ITData>) {
        val logger = MobileAuthUtil.getMALogger("ITAuth2UsingITOAuth2")
        // The Rx contract needs onSubscribe before any other signal; an empty disposable means
        // disposing does not stop the running request.
        observer.onSubscribe(Disposables.empty())
        val data: OAuth2ITData
        try {
            logger.debug("calling 'ITAuth2UsingITAuth2Request'...")
            val response: ITAuth2Response = ITAuth2UsingITAuth2Request(
                    this.environment,
                    this.thisAppClientID,
                    this.otherAppOAuth2ITAccessToken
            ).blockingGet() as ITAuth2Response

            // Both conditions must hold, so a 200 response with null oAuth2ITData still ends in
            // onError.
            if (response.httpResponseCode == 200 && response.oAuth2ITData != null) {
                logger.debug("success")
                data = response.oAuth2ITData
            } else {
                // With a null error text the message ends in an empty line after the code.
                throw Throwable("ITAuth2UsingITAuth2Request response code ${response.httpResponseCode}:\n" +
                        "${response.error ?: ""}")
            }
        } catch (err: Throwable) {
            logger.error("", err)
            observer.onError(err)
            // Returning here keeps onSuccess from firing after onError, and lets data be assigned
            // only on the success branch.
            return
        }
        // Kept outside the try so a throw from the observer's onSuccess is not passed back to
        // onError.
        observer.onSuccess(data)
    }
}
