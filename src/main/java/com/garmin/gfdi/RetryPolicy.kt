/*
 * Holds a retry count and timeout, where negative inputs fall back to 2 retries and 5000 ms.
 */
package com.garmin.gfdi

class RetryPolicy(retries: Int, timeout: Long) {
    val maxRetries = if (retries < 0) 2 else retries
    val timeoutMs: Long = if (timeout < 0) 5000 else timeout

    companion object {
        @JvmStatic
        val defaultPolicy = RetryPolicy(2, 5000)

        @JvmStatic
        val noRetryPolicy = RetryPolicy(0, 0)
    }

}
