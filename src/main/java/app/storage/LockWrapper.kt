/*
 * Adapts any java.util.concurrent Lock to the SimpleLock interface by forwarding lock and unlock,
 * defaulting to a new ReentrantLock.
 */
package app.storage

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import kotlin.reflect.jvm.internal.impl.storage.SimpleLock

open class LockWrapper(val lock: Lock = ReentrantLock()) : SimpleLock {

    @Override
    override fun lock() = lock.lock()

    @Override
    override fun unlock() = lock.unlock()
}
