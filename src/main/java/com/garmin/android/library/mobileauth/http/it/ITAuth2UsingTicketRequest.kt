/*
 * Trades a service ticket for OAuth2 tokens using grant type service_ticket. Both the ticket's
 * serviceUrl and serviceTicket are URL-encoded, so characters such as & in them cannot split the
 * form fields. client_id goes in unencoded, and no extra header is sent.
 */
package com.garmin.android.library.mobileauth.http.it

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import java.net.HttpURLConnection
import java.net.URLEncoder

internal class ITAuth2UsingTicketRequest(
    private val environment: GarminEnvironment,
    private val clientID: String,
    private val theITServiceTicket: ITServiceTicket
) : ITAbstractPostForAuth2("ITAuth2UsingTicketRequest", environment, "service_ticket") {
    override fun buildPOSTBody(): ByteArray {
        return "client_id=$clientID&service_url=${URLEncoder.encode(theITServiceTicket.serviceUrl, "UTF-8")}&service_ticket=${URLEncoder.encode(theITServiceTicket.serviceTicket, "UTF-8")}".toByteArray()
    }

    override fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection) {
    }
}
