/*
 * Builds the form body that trades an ITServiceTicket for OAuth2IT tokens, and sends it through
 * the shared POST flow of DIAuth2Service with the default token path.
 */
package com.garmin.android.library.mobileauth.http.di

import com.garmin.android.library.mobileauth.model.GarminEnvironment
import com.garmin.android.library.mobileauth.model.ITServiceTicket
import com.garmin.android.library.mobileauth.model.OAuth2DIClient

import java.io.UnsupportedEncodingException

/**
 * Exchanges a service ticket for oauth2IT tokens
 */
internal class DIOAuth2TicketExchanger(
        environment: GarminEnvironment,
        private val theITServiceTicket: ITServiceTicket,
        private val oAuth2DIClient: OAuth2DIClient,
) : DIAuth2Service(
        "DIOAuth2TicketExchanger",
        environment,
        oAuth2DIClient = oAuth2DIClient,
) {

    /**
     * grant_type=
     * service_ticket=
     * client_id=
     * service_url=
     */
    @Throws(UnsupportedEncodingException::class)
    override fun buildBody(): ByteArray {
        // Each value is URL-encoded and joined with &: the client id, the service ticket, the
        // fixed grant type URL and the service URL. A ticket containing & or = therefore cannot
        // break the form. The string is then turned into UTF-8 bytes.
        return StringBuilder().run {
            append("client_id=" + urlEncode(oAuth2DIClient.id))
            append("&service_ticket=" + urlEncode(theITServiceTicket.serviceTicket))
            append("&grant_type=" + urlEncode("https://connectapi.vendor.example/di-oauth2-service/oauth/grant/service_ticket"))
            append("&service_url=" + urlEncode(theITServiceTicket.serviceUrl))
            toString().toByteArray()
        }
    }
}
