/*
 * Makes lock() wait in repeated 50 ms tryLock attempts instead of blocking, running the
 * cancellation check after each failed attempt so a waiting caller can abort; an interruption goes
 * to the handler and ends the wait without the lock held.
 */
package app.storage

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class CancellableLock(lock: Lock,
                      private val checkCancelled: Runnable,
                      private val interruptedExceptionHandler: (InterruptedException) -> Unit
) : LockWrapper(lock) {

    constructor(checkCancelled: Runnable, interruptedExceptionHandler: (InterruptedException) -> Unit)
            : this(ReentrantLock(), checkCancelled, interruptedExceptionHandler)

    @Override
    override fun lock() {
        // Poll for the lock so cancellation is checked while waiting.
        while (true) {
            try {
                if (lock.tryLock(50L, TimeUnit.MILLISECONDS)) {
                    break;
                }
                // If this check throws, the exception leaves lock() with nothing acquired.
                checkCancelled.run()
            } catch (e: InterruptedException) {
                interruptedExceptionHandler(e)
                break;
            }
        }
    }
}
