/*
 * Fetches basic details for one customer GUID with a bearer-token GET and emits an
 * ITBasicCustomerInfo. Both the endpoint path and the JSON fields that form the name depend on
 * whether the environment is STAGE. A 200 reply without an id still succeeds but records an
 * analytics event. Any other status ends in onError with the error body.
 */
package com.garmin.android.library.mobileauth.http.it

import android.text.TextUtils
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.analytic.AnalyticAttributeKey
import com.garmin.android.library.mobileauth.analytic.AnalyticEventType
import com.garmin.android.library.mobileauth.analytic.logEvent
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITBasicCustomerInfo
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readErrorString
import com.garmin.android.library.mobileauth.util.readString
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import io.reactivex.SingleObserver

internal class ITBasicCustomerInfoRequest(
    private val environment: GarminEnvironment,
    private val accessToken: String,
    @Suppress("UNUSED_PARAMETER") private val clientID: String,
    private val customerGUID: String
) : ITAbstractHttpRequest(
    logger = MobileAuthUtil.getMALogger("ITBasicCustomerInfoRequest"),
    theRequestMethod = "GET",
    url = buildUrl(environment, customerGUID)
) {

    /**
     * These live in the companion because the URL is computed in the superclass constructor call,
     * where instance members cannot yet be used.
     */
    companion object {
        fun isStageEnvironment(environment: GarminEnvironment) = GarminEnvironment.STAGE == environment

        /**
         * STAGE uses the accountProcessServices path and every other environment uses the
         * customerBusinessServices path. Both end with the GUID as the last segment.
         */
        fun buildUrl(environment: GarminEnvironment, customerGUID: String): URL {
            return if (isStageEnvironment(environment))
                URL("${environment.hostITServiceGateway}/accountProcessServices/customerAccounts/$customerGUID")
            else
                URL("${environment.hostITServiceGateway}/customerBusinessServices/rest/GarminCustomer/customers/$customerGUID")
        }
    }

    override fun execute(observer: SingleObserver<in Any>) {
        connection?.run {
            setRequestProperty("Authorization", "Bearer $accessToken")

            // The Authorization header must be set before this call, since request properties
            // cannot change once connected.
            connect()

            val responseCode = checkRateLimiting()
            if (responseCode == HttpURLConnection.HTTP_OK) {
                val responseString = inputStream.use {
                    it.readString()
                }
                // Fields are read with optString, so missing name or id fields give empty strings.
                // Only malformed JSON throws here, and it reaches onError through the base class.
                val responseJSONObject = JSONObject(responseString)

                // On stage the name is built from firstName and lastName instead of fullName
                val name = if (isStageEnvironment(environment))
                    "${responseJSONObject.optString("firstName", "")} ${responseJSONObject.optString("lastName", "")}".trim()
                else
                    responseJSONObject.optString("fullName", "")

                val customerInfo = ITBasicCustomerInfo(
                    name,
                    responseJSONObject.optString("id", "")
                )

                // The source is the connection's URL with its last path segment dropped. For
                // example, .../customers/abc becomes .../customers.
                if (TextUtils.isEmpty(customerInfo.GUID)) {
                    val responseUrl = this.url.toString()
                    val source = responseUrl.substring(0, responseUrl.lastIndexOf("/", responseUrl.length))
                    logEvent(AnalyticEventType.NULL_OR_EMPTY_GUID, mapOf(Pair(AnalyticAttributeKey.SOURCE, source)))
                }

                logger.debug("HTTP $responseCode")
                observer.onSuccess(customerInfo)
            } else {
                // Any non-200 status, including other 2xx codes, is reported as an error.
                val errorResponse = readErrorString()
                logger.warn("HTTP $responseCode -> $errorResponse")
                val message = "HTTP $responseCode: $errorResponse"
                observer.onError(Exception(message))
            }
        }
    }
}
