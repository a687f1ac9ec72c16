package app.pool

/**
 * Synchronized (thread safe) implementation of [Pool].
 */
/**
 * Instantiates a new pool with the specified [maxPoolSize].
 */
internal class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {

    /**
     * One private lock guards both overrides. The check-then-store in release and the pop in
     * acquire each run as a unit.
     */
    private val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }

}
