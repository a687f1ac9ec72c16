/*
 * Runs one instrumented HttpURLConnection request and hands the outcome to a callback or to a
 * suspended caller. run opens the connection, applies the common IT headers, then calls the
 * subclass's execute, which reports through the observer; the connection is always disconnected
 * afterwards. runAsync launches run on the IO dispatcher and suspends on a completable until a
 * result or error arrives.
 */
package com.garmin.android.lib.networking.authentication.itapi

import android.content.Context
import com.garmin.android.lib.networking.authentication.ratelimit.RateLimitException
import com.garmin.android.lib.networking.authentication.util.applyITCommon
import com.garmin.android.lib.networking.authentication.util.HttpRequestCallback
import com.garmin.android.lib.networking.authentication.util.HttpRequestCompletable
import com.garmin.android.lib.networking.core.buildUserAgent
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.slf4j.Logger

/**
 * Base class for all http(s) requests
 */
abstract class ITAbstractHttpRequest(
  val logger: Logger,
  val theRequestMethod: String,
  val url: URL,
  val clientId: String,
  val context: Context
) {
  /**
   * Set by run before execute is called, read by subclasses inside execute, and disconnected by
   * run when execute returns or throws.
   */
  var connection: HttpURLConnection? = null

  @Throws(RateLimitException::class, IOException::class, JSONException::class)
  abstract fun execute(observer: HttpRequestCallback<in Any>)

  fun run(observer: HttpRequestCallback<in Any>) {
    try {
      connection = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
      logger.debug("${connection!!.url}")

      val useragent = buildUserAgent(context)
      connection!!.applyITCommon(theRequestMethod, useragent, clientId)

      this.execute(observer)

    } catch (throwable: Throwable) {
      logger.error("", throwable)
      observer.onError(throwable)
    } finally {
      connection?.disconnect()
    }
  }

  /**
   * Result is not checked against what execute delivers, because the completable is cast to an
   * untyped callback before run is called.
   */
  suspend fun <Result> runAsync(coroutineScope: CoroutineScope): Result {
    val completable = HttpRequestCompletable<Result>()

    coroutineScope.launch(Dispatchers.IO) {
      try {
        @Suppress("UNCHECKED_CAST")
        this@ITAbstractHttpRequest.run(completable as HttpRequestCallback<in Any>)
      } catch (throwable: Throwable) {
        completable.onError(throwable)
      }
    }

    return completable.await()
  }
}
