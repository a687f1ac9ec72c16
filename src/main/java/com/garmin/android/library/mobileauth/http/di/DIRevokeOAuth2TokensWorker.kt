package com.garmin.android.library.mobileauth.http.di

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.garmin.android.library.mobileauth.model.OAuth2DIClient
import com.garmin.android.library.mobileauth.model.toBasicAuthHeaderValue
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlin.io.readText

/**
 * RevokeOAuth2TokensWorker is an Android Worker responsible for revoking Identity
 * (DI) OAuth2 access/refresh tokens.
 *
 * Using the Enqueue function below, this ensures that token revocation network requests will be enqueued
 * for future execution using a WorkManager to make sure the logout behavior is robust.
 * For example if the device does not have network connectivity at the time of logout it will
 * honor a backoff policy and retry in the future with a possible WorkManager scheduled run when
 * constraints are met.
 *
 * This has practical implications on server side log files for diagnostic purposes that a revoke request
 * for a previously used access token or refresh token may occur "later" from time of logout.
 */
internal class DIRevokeOAuth2TokensWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {

    /**
     * This function is called off the main thread and is responsible for executing the network request to
     * revoke tokens.
     *
     * See [ListenableWorker] for more details
     * @return the [ListenableWorker.Result]
     */
    override fun doWork(): Result {
        // Declared outside the try so the finally block can disconnect it on every path, including
        // exceptions.
        var conn: HttpURLConnection? = null

        // Returns an empty string when the server sent no error body, so the log line still
        // prints.
        fun readError(connection: HttpURLConnection): String {
            val errorStream = connection.errorStream ?: return ""
            return errorStream.bufferedReader(Charsets.UTF_8).use { reader -> reader.readText() }
        }

        try {
            // The enqueued URL to the DI revoke service read back from InputData
            val url = URL(inputData.getString(InputDataKey.URL.name)!!)
            conn = url.openConnection() as HttpURLConnection
            conn.doInput = true
            conn.doOutput = true
            // Both timeouts are in milliseconds, so 30 seconds each for connecting and for
            // reading.
            conn.connectTimeout = 30000
            conn.readTimeout = 30000
            conn.useCaches = false
            conn.allowUserInteraction = false

            conn.requestMethod = "POST"
            conn.setRequestProperty("Connection", "Keep-Alive")
            conn.setRequestProperty("Cache-Control", "No-Cache")
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")

            conn.setRequestProperty(
                "Authorization",
                inputData.getString(InputDataKey.BASIC_AUTH_HEADER_VAL.name)
            )
            conn.setRequestProperty(
                "User-Agent",
                inputData.getString(InputDataKey.SHORT_USER_AGENT.name)
            )
            conn.setRequestProperty(
                "X-Garmin-User-Agent",
                inputData.getString(InputDataKey.USER_AGENT.name)
            )

            // enqueue only schedules work when createPostBody returned non-null, so this key is
            // always set for work it creates. A missing key throws here and ends the work through
            // the catch below.
            val body = inputData.getString(InputDataKey.POST_BODY.name)!!.toByteArray(Charsets.UTF_8)
            // Content-Length counts the encoded bytes, not characters. The body is URL-encoded, so
            // both counts match.
            conn.setRequestProperty("Content-Length", body.size.toString())

            // The body must be fully written and the stream closed before responseCode is read,
            // because reading it sends the request.
            conn.outputStream.use { outputStream ->
                outputStream.write(body)
            }

            // 4xx stops for good. Every other code, including 3xx and 5xx, retries under the
            // exponential backoff set in enqueue.
            return when (conn.responseCode) {
                // Successful http response
                in 200..299 -> {
                    Log.v(TAG, "$TAG: success, server response [${conn.responseCode}]")
                    Result.success()
                }
                // Client errors
                in 400..499 -> {
                    val msg = readError(conn)
                    Log.v(
                        TAG,
                        "$TAG: failure, server response [${conn.responseCode}], will not retry\n$msg"
                    )
                    Result.failure() // We won't need to try again, the request/server is bad
                }
                else -> {
                    val msg = readError(conn)
                    // Retry this later
                    Log.v(TAG, "$TAG: failure, server response [${conn.responseCode}], will retry\n$msg")
                    Result.retry()
                }
            }
        } catch (e: Exception) {
            // The kinds of things that might go wrong are;
            // ClassCastException, SecurityException, MalformedInputException,
            // FileNotFoundException, SocketTimeoutException, IOException and so on.
            Log.v(
                TAG,
                "$TAG: unexpected exception, will not retry\n${e.localizedMessage ?: ""}"
            )
            return Result.failure()
        } finally {
            // Runs on success, failure, retry and exception alike.
            conn?.disconnect()
        }
    }

    internal companion object {
        const val TAG = "MA#DIRevokeOAuth2TokensWorker"

        /**
         * InputDataKey mapping is used to pass specific data to [doWork] when work is initiated. Put simply, any value
         * that is needed during execution is passed in via the [ListenableWorker.getInputData] which is
         * represented by the functions input data (argument) [params].
         */
        enum class InputDataKey {
            URL,
            SHORT_USER_AGENT,
            USER_AGENT,
            BASIC_AUTH_HEADER_VAL,
            POST_BODY
        }

        /**
         * Enqueues a WorkManager scheduled work that is[DIRevokeOAuth2TokensWorker].
         */
        fun enqueue(
            ctx: Context,
            hostName: String,
            shortUserAgent: String,
            userAgent: String,
            oAuth2DIClient: OAuth2DIClient,
            accessToken: String? = null,
            refreshToken: String? = null
        ) {
            // Null when neither token has content. Then nothing is scheduled.
            val postBody = createPostBody(accessToken, refreshToken)

            // We're good to go, enqueue with the worker manager
            if (postBody != null) {
                val url = "$hostName/di-oauth2-service/token/revoke"

                val mappings = arrayListOf<Pair<String, String?>>()
                mappings.add(Pair(InputDataKey.URL.name, url))
                mappings.add(Pair(InputDataKey.SHORT_USER_AGENT.name, shortUserAgent))
                mappings.add(Pair(InputDataKey.USER_AGENT.name, userAgent))
                mappings.add(
                    Pair(
                        InputDataKey.BASIC_AUTH_HEADER_VAL.name,
                        oAuth2DIClient.toBasicAuthHeaderValue()
                    )
                )
                mappings.add(Pair(InputDataKey.POST_BODY.name, postBody))
                mappings.trimToSize()

                // The request waits until a network is connected. Retries start 5 minutes apart
                // and double each time: 5, 10, 20 minutes.
                val work = OneTimeWorkRequest.Builder(DIRevokeOAuth2TokensWorker::class.java)
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(
                                NetworkType.CONNECTED
                            ).build()
                    )
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 5L, TimeUnit.MINUTES)

                val data: Data =
                    mappings.fold(Data.Builder()) { builder, item ->
                        builder.put(item.first, item.second)
                    }.build()

                val workRequest = work.setInputData(data).build()

                // Ensure this is called from main thread
                Handler(Looper.getMainLooper()).post {
                    // A work name must be consistent for multiple logout calls to the same (token) information.
                    //
                    // Therefore, for multiple logout calls with the same token information (likely scenario is
                    // multiple app launches), the subsequent calls will replace any existing [scheduled] work
                    // associated with the name and avoids duplicate revoke attempts using the same token data.
                    WorkManager.getInstance(ctx.applicationContext).beginUniqueWork(
                        createUniqueWorkName(accessToken ?: "", refreshToken ?: ""),
                        ExistingWorkPolicy.REPLACE,
                        workRequest
                    ).enqueue()
                }
            }
        }

        /**
         * Creates a POST_BODY used for revoking the given tokens.
         */
        fun createPostBody(accessToken: String?, refreshToken: String?): String? {
            // Stays null when both tokens are null or blank.
            var postBody: String? = null

            fun urlEncode(raw: String): String =
                URLEncoder.encode(raw, "UTF-8")

            // A blank token counts as absent and is not sent.
            if (accessToken != null && !accessToken.isBlank()) {
                postBody = "token=${urlEncode(accessToken)}"
            }
            if (refreshToken != null && !refreshToken.isBlank()) {
                // Both tokens go under the same "token" name as repeated form fields. For example,
                // access "a b" and refresh "c" give "token=a+b&token=c".
                postBody = if (postBody == null) {
                    "token=${urlEncode(refreshToken)}"
                } else {
                    "$postBody&token=${urlEncode(refreshToken)}"
                }
            }
            return postBody
        }

        /**
         * Creates a Unique WorkName based off either Token data.
         */
        fun createUniqueWorkName(accessToken: String, refreshToken: String): String {
            var tokenStr = ""
            // The access token takes priority. With both present, only its first 10 characters
            // name the work, so a later call with the same access token replaces the earlier
            // request whatever the refresh token is. With both blank the name is just TAG followed
            // by "_".
            if (accessToken.isNotBlank()) {
                tokenStr = accessToken.subSequence(0, 10).toString()
            } else if (refreshToken.isNotBlank()) {
                tokenStr = refreshToken.subSequence(0, 10).toString()
            }
            return "${TAG}_$tokenStr"
        }
    }
}
