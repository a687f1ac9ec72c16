/*
 * Schedules and runs a one-time WorkManager job that sends the device's default time zone ID to
 * the user profile service. enqueue packs the host, the user agents and the credentials into the
 * work's input Data, keyed by InputDataKey names. The credentials are either an OAuth2 bearer
 * token or four OAuth1 values. doWork reads the values back, POSTs the zone ID as plain text with
 * a PUT override header, and turns the response code into a WorkManager Result. When the OAuth2
 * key is present doWork uses bearer auth; otherwise it signs with OAuth1.
 */
package com.garmin.android.library.mobileauth.http.gc

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.android.lib.networking.oauth.signWithOAuth1
import com.garmin.android.library.mobileauth.model.OAuth1ConnectConsumer
import com.garmin.android.library.mobileauth.model.OAuth1ConnectData
import java.net.HttpURLConnection
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.TimeUnit

internal class SaveUserTimezoneWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    companion object {
        private const val TAG = "SaveUserTimezoneWorker"

        /**
         * The .name of each constant is the string key in the input Data, so enqueue and doWork
         * stay in step only through these names.
         */
        enum class InputDataKey {
            GC_HOST_NAME,
            USER_AGENT,
            X_GARMIN_USER_AGENT,
            OAUTH2_DI_ACCESS_TOK,
            OAUTH1_USER_TOK,
            OAUTH1_USER_SEC,
            OAUTH1_APP_KEY,
            OAUTH1_APP_SEC
        }

        fun enqueue(
            ctx: Context,
            gcHostName: String,
            userAgent: String,
            xGarminUserAgent: String,
            oauth2Token: String?,
            consumer: OAuth1ConnectConsumer? = null,
            data: OAuth1ConnectData? = null
        ) {
            val pairs = mutableListOf<Pair<String, Any?>>(
                InputDataKey.GC_HOST_NAME.name to gcHostName,
                InputDataKey.USER_AGENT.name to userAgent,
                InputDataKey.X_GARMIN_USER_AGENT.name to xGarminUserAgent
            )

            // A null or blank OAuth2 token selects OAuth1, so consumer and data must be non-null
            // here. Otherwise !! throws on the caller's thread and nothing is enqueued.
            if (oauth2Token.isNullOrBlank()) {
                pairs.run {
                    add(InputDataKey.OAUTH1_APP_KEY.name to consumer!!.key)
                    add(InputDataKey.OAUTH1_APP_SEC.name to consumer.secret)
                    add(InputDataKey.OAUTH1_USER_TOK.name to data!!.userToken)
                    add(InputDataKey.OAUTH1_USER_SEC.name to data.userSecret)
                }
            } else {
                pairs.run {
                    // Only the token is stored, so in doWork the OAUTH2_DI_ACCESS_TOK lookup is
                    // non-null and OAuth1 signing is skipped.
                    add(InputDataKey.OAUTH2_DI_ACCESS_TOK.name to oauth2Token)
                }
            }

            // The work runs only on a connected network. After Result.retry, WorkManager waits
            // with exponential backoff from 30000 ms, for example 30 s, then 60 s, then 120 s.
            val request = OneTimeWorkRequestBuilder<SaveUserTimezoneWorker>()
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30000L,
                    TimeUnit.MILLISECONDS
                )
                .setInputData(
                    Data.Builder()
                        .apply {
                            pairs.forEach { pair ->
                                put(pair.first, pair.second)
                            }
                        }
                        .build()
                )
                .build()

            // the unique work is enqueued on the main thread
            Handler(Looper.getMainLooper()).post {
                // Using the unique name TAG with REPLACE means a new enqueue cancels any pending
                // or running save, so only the latest request survives.
                WorkManager.getInstance(ctx.applicationContext)
                    .beginUniqueWork(
                        TAG,
                        ExistingWorkPolicy.REPLACE,
                        request
                    )
                    .enqueue()
            }
        }
    }

    override fun doWork(): Result {
        var conn: HttpURLConnection? = null
        return try {
            // The zone ID, for example "UTC", is the whole request body, encoded as UTF-8 by
            // Kotlin's toByteArray().
            val timeZoneID = TimeZone.getDefault().id
            val data = timeZoneID.toByteArray()

            // The stored host is used as a raw URL prefix, so it must include the scheme. A
            // missing host produces a "null/…" URL that throws, and the catch turns that into
            // failure.
            URL("${inputData.getString(InputDataKey.GC_HOST_NAME.name)}/userprofile-service/userprofile/timezone/").let {
                (it.openConnection() as HttpURLConnection).also { http ->
                    http.apply {
                        // The connection is kept in conn so the finally block can disconnect it
                        // even when a later step throws.
                        conn = this
                        doInput = true
                        doOutput = true
                        connectTimeout = 30000
                        readTimeout = 30000
                        useCaches = false
                        allowUserInteraction = false
                        requestMethod = "POST"

                        setRequestProperty("User-Agent", inputData.getString(InputDataKey.USER_AGENT.name))
                        setRequestProperty(
                            "X-Garmin-User-Agent",
                            inputData.getString(InputDataKey.X_GARMIN_USER_AGENT.name)
                        )
                        // The request is sent as a POST carrying a header that asks the server to
                        // handle it as a PUT.
                        setRequestProperty("x-http-method-override", "PUT")
                        setRequestProperty("Accept", "*/*")
                        setRequestProperty("Content-Type", "text/plain")
                        // The length equals the byte count of the body; for "UTC" it is "3".
                        setRequestProperty("Content-length", data.size.toString())
                    }.also { http ->
                        inputData.getString(InputDataKey.OAUTH2_DI_ACCESS_TOK.name)?.let {
                            // The let returns Unit rather than null, so the elvis branch runs only
                            // when no OAuth2 token was stored. OAuth1 signing then needs all four
                            // OAuth1 keys; a missing one makes !! throw, and the catch returns
                            // failure.
                            http.setRequestProperty("Authorization", "Bearer $it")
                        } ?: http.signWithOAuth1(
                            inputData.getString(InputDataKey.OAUTH1_USER_TOK.name)!!,
                            inputData.getString(InputDataKey.OAUTH1_USER_SEC.name)!!,
                            inputData.getString(InputDataKey.OAUTH1_APP_KEY.name)!!,
                            inputData.getString(InputDataKey.OAUTH1_APP_SEC.name)!!
                        )
                    }

                    // All headers and the signature must already be set, because opening the
                    // output stream commits them to the request.
                    http.outputStream.apply {
                        write(data)
                        close()
                    }
                }
            }.let {
                // Reading responseCode completes the exchange and may wait up to the 30000 ms read
                // timeout.
                if (it.responseCode == HttpURLConnection.HTTP_OK) {
                    StringBuilder()
                        .append("successfully saved timeZoneID [")
                        .append(timeZoneID)
                        .append("], server response [")
                        .append(it.responseCode)
                        .append("]")
                    Result.success()
                } else if (it.responseCode in HttpURLConnection.HTTP_BAD_REQUEST until HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    StringBuilder()
                        .append("failed to save timeZoneID [")
                        .append(timeZoneID)
                        .append("], server response [")
                        .append(it.responseCode)
                        .append("], will not retry")
                    Result.failure()
                } else {
                    StringBuilder()
                        .append("failed to save timeZoneID [")
                        .append(timeZoneID)
                        .append("], server response [")
                        .append(it.responseCode)
                        .append("], will retry")
                    // Every other code, including 5xx and 2xx codes other than 200 such as 204,
                    // asks WorkManager to retry with backoff.
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            // Any exception here, including timeouts and I/O errors, ends the work as a failure
            // with no retry.
            e.localizedMessage.let { msg ->
                StringBuilder()
                    .append("will not retry\n")
                    .append(msg)
                Result.failure()
            }
        } finally {
            conn?.disconnect()
        }
    }
}
