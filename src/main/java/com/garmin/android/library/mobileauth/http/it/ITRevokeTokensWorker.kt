/*
 * Revokes a user's access token and refresh token in the background, posting each one to its own
 * revoke endpoint as a WorkManager job. enqueue packs the URL, the header values and the form body
 * into two input Data sets. It then builds two network-constrained one-time requests with
 * exponential backoff and chains them. doWork reads those keys back, sends one form-encoded POST
 * with bearer authorization, and maps the response status to success, final failure or retry.
 */
package com.garmin.android.library.mobileauth.http.it

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

internal class ITRevokeTokensWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        /**
         * The constants' names are the Data keys that enqueue writes and doWork reads. If a
         * constant is renamed, work already queued under the old name finds no value.
         */
        enum class InputDataKey {
            URL,
            USER_AGENT,
            IT_CLIENT_ID,
            ACCESS_TOKEN,
            POST_BODY // form-encoded "access_token=..." or "refresh_token=..."
        }

        private const val TAG = "MA#" + "ITRevokeTokensWorker"

        /**
         * Only URLEncoder can throw here. The actual enqueuing runs later on the main thread, so
         * failures there never reach this caller.
         */
        @Throws(UnsupportedEncodingException::class)
        fun enqueue(ctx: Context, hostName: String, userAgent: String, theITClientID: String, accessToken: String, refreshToken: String) {
            val revocAccessTokenArgs = arrayListOf<Pair<String, String>>().apply {
                add(InputDataKey.URL.name to "$hostName/api/oauth/revoke")
                add(InputDataKey.ACCESS_TOKEN.name to accessToken)
                add(InputDataKey.USER_AGENT.name to userAgent)
                add(InputDataKey.IT_CLIENT_ID.name to theITClientID)
                // Encoding keeps reserved characters out of the form syntax; for example, the
                // token "a+b/c" is sent as "access_token=a%2Bb%2Fc".
                add(InputDataKey.POST_BODY.name to "access_token=" + URLEncoder.encode(accessToken, "UTF-8"))
                trimToSize()
            }
            val revocRefreshTokenArgs = arrayListOf<Pair<String, String>>().apply {
                add(InputDataKey.URL.name to "$hostName/api/oauth/revokerefreshtoken")
                add(InputDataKey.ACCESS_TOKEN.name to accessToken)
                add(InputDataKey.USER_AGENT.name to userAgent)
                add(InputDataKey.IT_CLIENT_ID.name to theITClientID)
                add(InputDataKey.POST_BODY.name to "refresh_token=" + URLEncoder.encode(refreshToken, "UTF-8"))
                trimToSize()
            }

            // The job runs only while a network is connected. Each Result.retry waits about 30 s,
            // then 60 s, then 120 s, doubling each time.
            val revokeAccessTokenRequest = OneTimeWorkRequest.Builder(ITRevokeTokensWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                    .setInputData(workDataOf(*revocAccessTokenArgs.toTypedArray())).build()
            val revokeRefreshTokenRequest = OneTimeWorkRequest.Builder(ITRevokeTokensWorker::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                    .setInputData(workDataOf(*revocRefreshTokenArgs.toTypedArray())).build()

            // Both requests send the access token as the bearer credential, so the refresh
            // revocation goes out before this chain revokes that token. If the refresh job fails,
            // WorkManager marks the dependent access job failed and it does not run.
            Handler(Looper.getMainLooper()).post {
                // The refresh token is revoked before the access token
                WorkManager.getInstance(ctx.applicationContext)
                        .beginWith(revokeRefreshTokenRequest)
                        .then(revokeAccessTokenRequest)
                        .enqueue()
            }
        }
    }

    override fun doWork(): Result {
        var theConnection: HttpURLConnection? = null

        try {
            // If the URL is missing, this throws into the catch below, and the job ends as a
            // failure without retry.
            val theUrl = inputData.getString(InputDataKey.URL.name)!!
            // Used only to label log lines; the substring appears only in the refresh endpoint's
            // URL.
            val theLogicalReq = when {
                theUrl.contains("revokerefreshtoken") -> "refresh"
                else -> "access"
            }

            theConnection = FirebasePerfUrlConnection.instrument(URL(theUrl).openConnection()) as HttpURLConnection
            theConnection.also {
                it.doInput = true
                it.doOutput = true
                it.connectTimeout = 30000
                it.readTimeout = 30000
                it.useCaches = false
                it.allowUserInteraction = false
                it.requestMethod = "POST" // HttpPost
                it.setRequestProperty("Connection", "Keep-Alive")
                it.setRequestProperty("Cache-Control", "No-Cache")
                it.setRequestProperty("Authorization", "Bearer " + inputData.getString(InputDataKey.ACCESS_TOKEN.name))
                it.setRequestProperty("User-Agent", inputData.getString(InputDataKey.USER_AGENT.name))
                it.setRequestProperty("x-garmin-client-id", inputData.getString(InputDataKey.IT_CLIENT_ID.name))
                it.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                // Content-Length is the UTF-8 byte count, not the character count; for example,
                // "access_token=abc" gives 16.
                val theBodyBytes = inputData.getString(InputDataKey.POST_BODY.name)!!.toByteArray(Charsets.UTF_8)
                it.setRequestProperty("Content-Length", theBodyBytes.size.toString())
                // use closes the stream after writing, so the body is complete before responseCode
                // is read.
                it.outputStream.use { os -> os.write(theBodyBytes) }
            }

            val ret: Result
            val status = theConnection.responseCode
            // For example, 204 succeeds, 401 fails for good, and 500 or 503 retries under the
            // backoff set in enqueue.
            when (status) {
                in 200..299 -> {
                    Log.i(TAG, "successfully revoked " + theLogicalReq + " token, server response [" + theConnection.responseCode + "]")
                    ret = Result.success(workDataOf()) // success, don't retry, exit
                }
                in 400..499 -> {
                    Log.i(TAG, "failed to revoke " + theLogicalReq + " token, server response [" + theConnection.responseCode + "], will not retry")
                    ret = Result.failure(workDataOf()) // exit, don't retry
                }
                else -> {
                    Log.i(TAG, "failed to revoke " + theLogicalReq + " token, server response [" + theConnection.responseCode + "], will retry")
                    ret = Result.retry() // retry (see backoff criteria)
                }
            }

            return ret
        } catch (e: Exception) {
            // Any exception is treated as final, including a timeout after the 30 s connect or
            // read limit.
            Log.v(TAG, "unexpected exception, will not retry\n" + e.localizedMessage)
            return Result.failure(workDataOf()) // exit, don't retry
        } finally {
            // Runs on every return path, including the catch.
            theConnection?.disconnect()
        }
    }
}
