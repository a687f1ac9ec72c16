/*
 * Reruns a suspending block until it returns, pausing between failures, and turns exhaustion or
 * cancellation into IllegalStateException.
 */
package util

import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay

class RetryUtil {
    companion object {
        suspend fun <T> retrying(
            maxAttempts: Int,
            delayTime: Long,
            block: suspend () -> T
        ): T {
            var currentAttempt = 0

            // Attempts are counted from zero, so maxAttempts = 2 allows three calls; a negative
            // value skips the loop and throws without calling block.
            while (currentAttempt <= maxAttempts) {
                try {
                    return block()
                } catch (ex: Exception) {
                    Timber.e("Encountered error while retrying: ${ex.localizedMessage}")
                    if (ex is CancellationException) {
                        throw IllegalStateException("Retry operation cancelled")
                    }
                    // The delay also runs after the final failure, before the throw below.
                    delay(delayTime)
                }

                if (currentAttempt == maxAttempts) {
                    throw IllegalStateException("Retry operation failed")
                }

                currentAttempt++
            }

            throw IllegalStateException("Retry operation failed")
        }
    }
}
