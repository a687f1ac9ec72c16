/*
 * Exchanges a login token for a service ticket by calling the SSO login URL built in the
 * constructor and pulling the ticket out of the returned HTML. execute connects, checks rate
 * limiting, and on 200 reads the page and passes parseHTMLBody's result to the observer. Any other
 * status becomes an observer error carrying the error body.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITLoginToken
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.util.checkRateLimiting
import com.garmin.android.library.mobileauth.util.readErrorString
import com.garmin.android.library.mobileauth.util.readString
import org.json.JSONException
import org.json.JSONObject
import io.reactivex.SingleObserver
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

/**
 * Only the service value is URL-encoded into the query. The encoding call and the URL constructor
 * are the sources of the declared exceptions.
 */
internal class ITTicketUsingITLoginTokenRequest @Throws(UnsupportedEncodingException::class, MalformedURLException::class) constructor(
        private val environment: GarminEnvironment,
        private val theITLoginToken: ITLoginToken) :
    ITAbstractHttpRequest(MobileAuthUtil.getMALogger("ITTicketUsingITLoginTokenRequest"),
            "GET", URL(environment.hostSSO + "/sso/login?logintoken=" + theITLoginToken.logintoken + "&service=" + URLEncoder.encode(theITLoginToken.service, "UTF-8"))) {

    @Throws(JSONException::class)
    private fun parseHTMLBody(theHTMLBody: String): ITServiceTicket {
        // The page must embed an object literal starting "{serviceUrl:", and the first "}" after
        // it is taken as its end. For example, {serviceUrl:'u',serviceTicket:'ST-1'} yields url u
        // and ticket ST-1, but a "}" inside either value would cut the text short.
        val theStart = theHTMLBody.indexOf("{serviceUrl:", 0)
        if (theStart == -1) {
            throw Throwable("failed to parse response HTML (start == -1)")
        }

        val theEnd = theHTMLBody.indexOf("}", theStart)
        if (theEnd == -1) {
            throw Throwable("failed to parse response HTML (end == -1)")
        }

        val theLittleJSONWithTicketString = theHTMLBody.substring(theStart, theEnd + 1)
        // org.json accepts unquoted names and single-quoted strings, so a script-style literal
        // parses here.
        val theObj = JSONObject(theLittleJSONWithTicketString) // the object literal, with braces and all
        val theServiceUrl = theObj.getString("serviceUrl")
        val theServiceTicket = theObj.getString("serviceTicket")
        val theServiceTicketObj = ITServiceTicket(theServiceUrl, theServiceTicket)
        return theServiceTicketObj
    }

    @Throws(RateLimitException::class, IOException::class, JSONException::class)
    override fun execute(observer: SingleObserver<in Any>) {
        // If there is no connection, the method returns without ever calling the observer.
        val theConnection = connection ?: return
        theConnection.connect()
        val theResp = theConnection.checkRateLimiting()

        if (theResp == HttpURLConnection.HTTP_OK) {
            logger.debug("HTTP ${theResp}")
            val theHTMLStr = theConnection.inputStream.use {  // close cleanly
                it.readString()
            }

            observer.onSuccess(parseHTMLBody(theHTMLStr))

        } else {
            val theErrorMsg = theConnection.readErrorString()
            logger.warn("HTTP ${theResp} -> $theErrorMsg")
            observer.onError(Exception("HTTP ${theResp}: $theErrorMsg"))
        }
    }
}
