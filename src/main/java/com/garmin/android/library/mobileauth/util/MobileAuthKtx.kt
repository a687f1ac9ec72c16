package com.garmin.android.library.mobileauth.util

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.R
import com.garmin.android.library.mobileauth.biz.MobileAuthRateLimitMgr
import com.garmin.android.library.mobileauth.exception.RateLimitException
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import org.slf4j.Logger

/**
 * Gets app version code if available; otherwise, -1.
 */
@Suppress("DEPRECATION")
fun Context.appVersionCode(logger: Logger): Long =
  packageInfo(logger)?.let { packageInfo ->
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode
    else packageInfo.versionCode.toLong()
  } ?: -1L

/**
 * Applies part of the common parameters used in the IT calls at Garmin
 *
 * @param aRequestMethod the request method associated with this request
 */
fun HttpURLConnection.applyITCommon(aRequestMethod: String) {
  useCaches = false
  requestMethod = aRequestMethod
  connectTimeout = 10000
  readTimeout = 10000
  doInput = true
  // Only POST enables a request body.
  if (aRequestMethod == "POST") {
    doOutput = true
  }
  setRequestProperty(
    "User-Agent", AuthenticationHelper.httpUserAgent
  )
  setRequestProperty("Connection", "Keep-Alive")
  setRequestProperty("Cache-Control", "no-cache")
  setRequestProperty(
    "x-garmin-client-id", AuthenticationHelper.itClientID
  )
}

/**
 * Prepares freshly acquired connection to respond to rate limiting if so commanded by server, or resets it if not.
 *
 * @return server response code
 * @throws RateLimitException if rate limited
 */
fun HttpURLConnection.checkRateLimiting(): Int {
  // Reading responseCode sends the request. Any code other than 429 or 5xx, including other 4xx
  // codes, clears rate limiting for this URL.
  return responseCode
    // Server-imposed rate limiting on 429 or any 5xx response
    .also { serverResponseCode ->
      if ((serverResponseCode == 429) || (serverResponseCode in 500..599)) {
        // Only a 429 reads Retry-After; for 5xx this is null. It is read before enable() so the
        // rate limiter receives the server's delay.
        val retryAfterHeaderVal = getRetryAfterHeaderVal(serverResponseCode)
        MobileAuthRateLimitMgr.enable(url, serverResponseCode, retryAfterHeaderVal)
        // readErrorString() consumes the response streams, so the body is captured here and
        // carried in the exception.
        throw RateLimitException(serverResponseCode, url.toString(), readErrorString())
      }
      else MobileAuthRateLimitMgr.disable(url)
    }
}

/**
 * Creates shared preferences with default values, encrypting key and values.
 *
 * @param appContext application context
 * @param name shared preferences file name
 */
@Throws(GeneralSecurityException::class, IOException::class)
fun createSharedPrefsEncryptedFile(appContext: Context, name: String): SharedPreferences =
  EncryptedSharedPreferences.create(
    name,
    MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
    appContext,
    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
  )

/**
 * Gets first non-null object in the array, with lazy evaluation of array elements.
 */
fun firstNotNull(vararg candidates: String?): String =
  candidates.asSequence().mapNotNull { it }.first()
/**
 * Check if the serverResponse code is 429 and then look for a retry after header value in
 * in the header fields of the httpUrlConnection and parse out the value that appears.
 *
 * @param serverResponseCode: The [Int] value of the response code.
 *
 * @return [Int] or (null) with the value for retry.
 */
@Suppress("MagicNumber", "WildcardImport")
fun HttpURLConnection.getRetryAfterHeaderVal(serverResponseCode: Int): Int? {
  return if (serverResponseCode == 429) {
    // -1 marks the header as absent or not an integer, so an HTTP-date value also yields null. The
    // lowercase name is tried only after the canonical one fails.
    getHeaderFieldInt("Retry-After", -1)
      .takeIf { it != -1 }
      ?: getHeaderFieldInt("retry-after", -1)
        .takeIf { it != -1 }
  } else { null }
}

/**
 * Gets current version's package info.
 */
@Suppress("DEPRECATION")
fun Context.packageInfo(logger: Logger): PackageInfo? =
  try {
    // From TIRAMISU on, the flags overload replaces the deprecated int one.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
      packageManager?.getPackageInfo(
        packageName, PackageManager.PackageInfoFlags.of(0L)
      )
    else
      packageManager?.getPackageInfo(packageName, 0)
  } catch (e: PackageManager.NameNotFoundException) {
    // A missing package gives null, which appVersionCode turns into -1.
    logger.error("Context.packageInfo", e)
    null
  }

/**
 * Reads error response from connection as a string.
 */
fun HttpURLConnection.readErrorString() = StringBuilder().let {
  try {
    // For error statuses inputStream throws, so the failure is swallowed and the error stream is
    // tried next. A successful body ends with a newline before any error text.
    inputStream.use { inputStream ->
      it.appendLine(inputStream.readString())
    }
  } catch (ignored: Throwable) {
    // No input stream is available
  }

  try {
    errorStream?.use { errorStream ->
      it.append(errorStream.readString())
    }
  } catch (ignored: Throwable) {
    // No error is available
  }

  it.toString()
}

/**
 * Reads input/error stream as a string.
 */
fun InputStream.readString(
  charset: Charset = Charsets.UTF_8
): String = String(bytes = this.readBytes(), charset = charset)

/**
 * Runs on UI thread, if fragment is still attached.
 */
fun Fragment.safelyRunOnUiThread(action: () -> Unit) {
  activity?.runOnUiThread {
    // isAdded is checked inside the posted block because the fragment may detach before it runs.
    // With no activity the action is dropped.
    if (this.isAdded) {
      action.invoke()
    }
  }
}

inline fun <R> URL.useConnection(block: (URLConnection) -> R): R {
  var connection: URLConnection? = null
  return try {
    connection = FirebasePerfUrlConnection.instrument(this.openConnection()) as URLConnection
    block(connection)
  } finally {
    // connection is null if openConnection() threw. Disconnect failures are swallowed so they
    // never replace the block's result or exception.
    if (connection is HttpURLConnection) {
      try {
        connection.disconnect()
      } catch (ignored: Throwable) {
        // connection disconnected
      }
    }
  }
}

inline fun <R> URL.useInputStream(block: (InputStream) -> R): R {
  var connection: URLConnection? = null
  return try {
    connection = FirebasePerfUrlConnection.instrument(this.openConnection()) as URLConnection
    // use() closes the stream before the finally block disconnects.
    connection.getInputStream().use(block)
  } finally {
    if (connection is HttpURLConnection) {
      try {
        connection.disconnect()
      } catch (ignored: Throwable) {
        // connection disconnected
      }
    }
  }
}

/**
 * Checks if at least one compatible WebView provider is available.
 *
 * @param action to execute, if a compatible WebView provider is available;
 * otherwise, shows error UI.
 * @param noWebViewValue to return, if a compatible WebView provider is not
 * available upon calling the function; otherwise, returns the evaluation of
 * the [action] function.
 * @param noWebViewAction to execute, once the [noWebViewValue] is returned.
 */
fun <T : Any?> Context.whenWebViewAvailable(
  action: () -> T?,
  noWebViewValue: T? = null,
  noWebViewAction: () -> Unit = {}
): T? {
  return if (androidx.webkit.WebViewCompat.getCurrentWebViewPackage(this) != null)
    action()
  else {
    AlertDialog.Builder(this)
      .setCancelable(false)
      .setTitle(R.string.mobile_auth_title_unable_to_continue)
      .setMessage(R.string.mobile_auth_msg_unable_to_proceed_browser_not_available)
      .setPositiveButton(R.string.lbl_ok) { _, _ ->
        noWebViewAction()
      }
      .show()
    // show() does not block, so this value is returned at once, before the user taps OK.
    noWebViewValue
  }
}
