/*
 * Keeps up to maxPoolSize released objects in a fixed array used as a stack: release pushes at
 * index size, acquire pops the top, and size counts filled slots.
 */
package app.pool

import androidx.core.util.Pools.Pool

/**
 * Simple (non-thread safe) implementation of [Pool].
 */
/**
 * Instantiates a new pool with the specified [maxPoolSize]
 */
open class SimplePool<T : Any>(maxPoolSize: Int) : Pool<T> {
    private val pool: Array<Any?>

    var size = 0
        private set

    init {

        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        this.pool = arrayOfNulls(maxPoolSize)
    }

    operator fun contains(instance: Any): Boolean {
        for (i in 0 until size) {
            // Compares by identity, so two distinct but equal objects can both be pooled.
            if (pool[i] === instance) {
                return true
            }
        }
        return false
    }


    override fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex = size - 1
            @Suppress("UNCHECKED_CAST")
            val instance = pool[lastPooledIndex] as T
            // With size 3, slot 2 is returned, cleared so the pool no longer references it, and
            // size drops to 2.
            pool[lastPooledIndex] = null
            --size
            instance
        } else {
            null
        }
    }

    override fun release(instance: T): Boolean {
        if (instance in this) {
            throw IllegalStateException("Already in the pool!")
        }
        // When every slot is filled, the instance is not stored and false is returned.
        if (size < pool.size) {
            pool[size] = instance
            ++size
            return true
        }
        return false
    }

}
