/*
 * Builds an oauth_exchange token POST whose body carries the requested client id and the current
 * IT access token; no extra host header is added.
 */
package com.garmin.android.lib.networking.authentication.itapi

import android.content.Context
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URLEncoder

class ITAuth2UsingITAuth2Request @Throws(MalformedURLException::class) constructor(
  private val environment: GarminEnvironment,
  private val requestedClientId: String,
  private val validOAuth2ITAccessToken: String,
  context: Context,
  clientId: String
) : ITAbstractPostForAuth2("ITAuth2UsingITAuth2Request",
    environment,
    clientId,
    context,
  "oauth_exchange"
) {
  override fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection) {
    // no-op
  }

  /**
   * Only the access token is URL-encoded; the requested client id is inserted as given, so it must
   * already be form-safe.
   */
  @Throws(UnsupportedEncodingException::class)
  override fun buildPOSTBody(): ByteArray =
    "client_id=$requestedClientId&access_token=${URLEncoder.encode(validOAuth2ITAccessToken, "UTF-8")}".toByteArray()

}
