/*
 * Sends a form-encoded OAuth2 token POST to the environment's IT service gateway and turns the
 * reply into an ITAuth2Response. Subclasses supply the grant type, the body bytes and any extra
 * header. execute writes these on the connection run opened, then routes the status code to one of
 * three handlers: 200 yields parsed token data, 400..499 yields a response holding the body, and
 * anything else is reported as an error.
 */
package com.garmin.android.lib.networking.authentication.itapi

import android.content.Context
import com.garmin.android.lib.networking.authentication.model.ITAuth2Response
import com.garmin.android.lib.networking.authentication.model.MFATokenData
import com.garmin.android.lib.networking.authentication.model.OAuth2ITData
import com.garmin.android.lib.networking.authentication.ratelimit.RateLimitException
import com.garmin.android.lib.networking.authentication.util.AuthenticationUtil
import com.garmin.android.lib.networking.authentication.util.HttpRequestCallback
import com.garmin.android.lib.networking.authentication.util.checkRateLimiting
import com.garmin.android.lib.networking.authentication.util.readString
import com.garmin.android.library.mobileauth.model.GarminEnvironment
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.sql.Timestamp
import java.util.Calendar
import org.json.JSONException
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Base class for OAuth2 POST authentication requests
 */
abstract class ITAbstractPostForAuth2 @Throws(MalformedURLException::class) constructor(
  logTag: String,
  private val environment: GarminEnvironment,
  clientId: String,
  context: Context,
  grantType: String,
  uri: String = "/api/oauth/token"
) : ITAbstractHttpRequest(
  LoggerFactory.getLogger(logTag),
  "POST",
  URL("${environment.hostITServiceGateway}$uri?grant_type=$grantType"),
  clientId,
  context
) {

  private val logTag = logTag

  /**
   * Called after the standard headers are set and before the body is written, so any header added
   * here is still sent.
   */
  abstract fun setGCHostOverrideHeader(httpURLConnection: HttpURLConnection)

  @Throws(UnsupportedEncodingException::class)
  abstract fun buildPOSTBody(): ByteArray

  @Throws(RateLimitException::class, IOException::class, JSONException::class)
  override fun execute(observer: HttpRequestCallback<in Any>) {
    val postBytes = buildPOSTBody()
    val conn = connection

    // connection is null only if execute is called outside run; then nothing is sent and no
    // callback fires.
    if (null != conn) {

      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
      conn.setRequestProperty("Accept-Encoding", "en_US")
      conn.setRequestProperty("Accept-Charset", "UTF-8")
      conn.setRequestProperty("Content-Length", "${postBytes.size}")

      setGCHostOverrideHeader(conn)

      // Opening the output stream commits the headers, so every setRequestProperty call must come
      // before this line.
      conn.outputStream.apply { write(postBytes) }

      val responseCode = conn.checkRateLimiting()

      // Example: 200 goes to handleResponse200, 401 to handleResponse400sNot429, and 302 or 503 to
      // handleResponseAllOthers.
      when (responseCode) {
        HttpURLConnection.HTTP_OK ->
          handleResponse200(observer, conn, logger, responseCode)
        in 400..499 ->
          handleResponse400sNot429(observer, conn, logger, responseCode)
        else ->
          handleResponseAllOthers(observer, conn, logger, responseCode)
      }
    }
  }

  @Throws(IOException::class, JSONException::class)
  private fun handleResponse200(
    callback: HttpRequestCallback<in ITAuth2Response>,
    connection: HttpURLConnection,
    logger: Logger,
    responseCode: Int
  ) {
    val responseBody = connection.inputStream.use { it.readString() }
    val bodyAsJSONObj = JSONObject(responseBody)

    val oAuth2ITData: OAuth2ITData
    var mfaTokenData: MFATokenData? = null
    // expires_in is in seconds; for example, 3600 gives an expiry one hour after the current UTC
    // time, stored as epoch milliseconds.
    val expires = bodyAsJSONObj.getInt("expires_in")
    val calendar = AuthenticationUtil.createUTCInstanceCalendar()
    calendar.add(Calendar.SECOND, expires)

    // access_token and refresh_token are required, and getString throws JSONException when either
    // is missing, which run reports through onError; customerId defaults to an empty string.
    oAuth2ITData = OAuth2ITData(
      bodyAsJSONObj.getString("access_token"),
      calendar.timeInMillis,
      bodyAsJSONObj.getString("refresh_token"),
      bodyAsJSONObj.optString("customerId", "")
    )

    // Optional MFA token data
    val mfaToken = bodyAsJSONObj.optString("mfaToken", "")
    val mfaExpirationTimestamp = bodyAsJSONObj.optString("mfaExpirationTimestamp", "")
    // MFA data is kept only when both fields are present and non-blank.
    if (!mfaToken.isNullOrBlank() && !mfaExpirationTimestamp.isNullOrBlank()) {
      // Timestamp.valueOf expects the yyyy-mm-dd hh:mm:ss form; a malformed value is logged and
      // leaves the MFA data null without failing the response.
      try {
        val mfaExpirationTimestampMillis = Timestamp.valueOf(mfaExpirationTimestamp).time
        mfaTokenData = MFATokenData(mfaToken, mfaExpirationTimestampMillis)
      } catch (e: Exception) {
        logger.error("handleResponse200: MFATokenData", e)
      }
    }
    logger.debug("HTTP $responseCode")
    callback.onSuccess(ITAuth2Response(responseCode, oAuth2ITData, mfaTokenData, null, responseBody))
  }

  /**
   * These replies go through onSuccess, not onError, so callers must check the response code; if
   * reading the body fails, the response is still delivered with an empty body.
   */
  private fun handleResponse400sNot429(
    callback: HttpRequestCallback<in ITAuth2Response>,
    connection: HttpURLConnection,
    logger: Logger,
    responseCode: Int
  ) {
    var responseBody = ""
    try {
      responseBody = (connection.errorStream ?: connection.inputStream).use { it.readString() }
    } catch (throwable: Throwable) {
      logger.error("handleResponse400sNot429($responseCode)", throwable)
    } finally {
      logger.warn("HTTP $responseCode -> $responseBody")
      callback.onSuccess(ITAuth2Response(responseCode, null, null, responseBody))
    }
  }

  /**
   * Every other status, including redirects and 5xx, is passed to onError, with the status and any
   * readable body in the message.
   */
  private fun handleResponseAllOthers(
    callback: HttpRequestCallback<in ITAuth2Response>,
    connection: HttpURLConnection,
    logger: Logger,
    responseCode: Int
  ) {
    var msg = "HTTP $responseCode -> "

    try {
      val responseBody = (connection.errorStream ?: connection.inputStream).use { it.readString() }
      msg = "HTTP $responseCode -> $responseBody"

    } catch(throwable: Throwable) {
      logger.error("handleResponseAllOthers($responseCode)", throwable)

    } finally {
      logger.warn(msg)
      // Because this runs in finally, the error is reported even when reading the body fails,
      // giving a message such as "HTTP 503 -> ".
      callback.onError(Exception(msg))
    }
  }
}
