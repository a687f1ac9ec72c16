package com.garmin.android.lib.networking.connectivity

import android.os.SystemClock
import com.garmin.android.lib.networking.util.HttpResponse
import java.net.SocketTimeoutException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Monitors server availability status.
 *
 * The server status endpoint is checked at start-up (if requested) and whenever API calls
 * report server errors, to determine if the server status is:
 * - Green
 * - Yellow
 * - Red
 * - Not available (timeout or error response)
 *
 * The status is exposed via a Flow that can be observed by the UI layer.
 *
 * @param coroutineScope The coroutine scope for launching status check operations
 * @param statusUrlDelegate Lambda that performs the status check request and returns its response
 */
class ServerAvailabilityMonitor(
    private val coroutineScope: CoroutineScope,
    checkStatusAtStartUp: Boolean,
    private val statusUrlDelegate: () -> HttpResponse,
) {
    /**
     * Constants for server status values.
     */
    companion object {
        /** Unknown status - unrecognized response or error */
        const val SERVER_STATUS_UNKNOWN = 0
        /** Green status */
        const val SERVER_STATUS_GREEN = 1
        /** Yellow status */
        const val SERVER_STATUS_YELLOW = 2
        /** Red status */
        const val SERVER_STATUS_RED = 3
        /** Not available - timeout or server error response */
        const val SERVER_STATUS_NOT_AVAILABLE = 4

        /** Non-standard response code 104, treated as a server error */
        private const val HTTP_104 = 104

        /** Maximum retry attempts when server status check fails */
        private const val STATUS_CHECK_RETRY_COUNT = 2

        /** Delay between status check retries (5 seconds) */
        private const val STATUS_CHECK_RETRY_TIME_THRESHOLD_IN_MILLIS = 5_000L

        /** Minimum time between status checks (10 seconds) */
        private const val STATUS_CHECK_TIME_THRESHOLD_IN_MILLIS = 10_000L

        /**
         * ServerStatus represents the possible states the server can be in,
         * as reported by the status check endpoint.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class ServerStatus
    }

    /** Internal flow tracking server status with default green (available) state */
    private val serverStatusFlow: MutableStateFlow<ServerStatusResponse> =
        MutableStateFlow(ServerStatusResponse(SERVER_STATUS_GREEN))

    /** Timestamp of the last completed status check (milliseconds since boot) */
    @Volatile
    var lastStatusCheckTimestamp: Long = -1L

    /** Flag to prevent concurrent status checks */
    private val isCheckingServerStatus = AtomicBoolean(false)

    /**
     * The flag is set before the launch so updateServerResponseCode cannot start a second check
     * while this one runs.
     */
    init {
        // Perform initial status check if requested
        if (checkStatusAtStartUp) {
            isCheckingServerStatus.set(true)
            checkServerStatus()
        }
    }

    /** Public flow for observing server status changes */
    fun serverStatus(): Flow<ServerStatusResponse> = serverStatusFlow

    /**
     * Internal function to check server status with retry logic.
     *
     * If the initial check results in NOT_AVAILABLE or UNKNOWN status,
     * this function will retry up to [STATUS_CHECK_RETRY_COUNT] times
     * with a delay between retries.
     *
     * A SocketTimeoutException results in NOT_AVAILABLE, any other exception in UNKNOWN.
     *
     * @param retryCount Number of retry attempts remaining
     * @return ServerStatusResponse with current status
     */
    private suspend fun getServerStatusResponse(retryCount: Int): ServerStatusResponse {
        // Any failure from the delegate or the parse ends up here, including a null body or
        // invalid JSON. Only SocketTimeoutException counts as NOT_AVAILABLE.
        var response = try {
            statusUrlDelegate.invoke().readServerStatus()
        } catch (e: Exception) {
            if (e is SocketTimeoutException) {
                ServerStatusResponse(SERVER_STATUS_NOT_AVAILABLE)
            } else {
                ServerStatusResponse(SERVER_STATUS_UNKNOWN)
            }
        }

        // Retry logic for transient failures
        if ((response.serverStatus == SERVER_STATUS_NOT_AVAILABLE || response.serverStatus == SERVER_STATUS_UNKNOWN) && retryCount > 0) {
            // The first call passes 2, so there are at most 3 attempts and 10 s of delay in total,
            // plus request time. GREEN, YELLOW and RED are never retried.
            delay(STATUS_CHECK_RETRY_TIME_THRESHOLD_IN_MILLIS)
            response = getServerStatusResponse(retryCount - 1)
        }

        return response
    }

    /**
     * Initiates an asynchronous server status check.
     *
     * The check runs on [Dispatchers.IO] and updates [serverStatusFlow] with
     * the result. The [lastStatusCheckTimestamp] is updated upon completion.
     */
    public fun checkServerStatus() {
        coroutineScope.launch(Dispatchers.IO) {
            // The value is published only after all retries finish, so observers never see
            // intermediate attempts.
            serverStatusFlow.value = getServerStatusResponse(STATUS_CHECK_RETRY_COUNT)
            // The timestamp is written before the flag is cleared. A caller that gets past the
            // flag therefore sees this check's time in the throttle.
            lastStatusCheckTimestamp = SystemClock.elapsedRealtime()
            isCheckingServerStatus.set(false)
        }
    }

    /**
     * Updates server status based on HTTP response codes from API calls.
     *
     * This method triggers a new status check if certain error codes are received
     * and enough time has passed since the last check.
     *
     * @param responseCode The HTTP response code from an API call
     */
    @Synchronized
    fun updateServerResponseCode(responseCode: Int) {
        // In a non-green state, any response code can trigger a recheck. This lets a successful
        // call bring the status back toward green.
        val isServerInGreenState = serverStatusFlow.value.serverStatus == SERVER_STATUS_GREEN
        // 104 is grouped with the 5xx gateway and server errors. Other 5xx codes do not trigger a
        // check.
        val hasServerErrors = when (responseCode) {
            HTTP_104,
            500,
            501,
            502,
            503,
            504
                -> true
            else
                -> false
        }

        // Only check if server is green and has errors, or is already in a non-green state
        if (isServerInGreenState && !hasServerErrors) {
            // Green with no error: nothing to check.
            return
        }

        // Prevent too frequent checks
        if (lastStatusCheckTimestamp >= 0 &&
            SystemClock.elapsedRealtime() - lastStatusCheckTimestamp < STATUS_CHECK_TIME_THRESHOLD_IN_MILLIS
        ) {
            // Skipped while lastStatusCheckTimestamp is -1, so the first check is never throttled.
            // For example, a check finishing at 100000 ms blocks new checks until 110000 ms.
            return
        }

        // Check if a status check is already in progress
        if (isCheckingServerStatus.getAndSet(true)) {
            // getAndSet claims the flag atomically; checkServerStatus clears it when done.
            return
        }

        checkServerStatus()
    }
}
