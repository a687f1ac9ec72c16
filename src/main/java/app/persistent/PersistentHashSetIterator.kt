/*
 * Walks an entry map in link order, starting from a given key and following each entry's next
 * link. It stops after map.size elements by counting them, so it never needs an end marker.
 */
package app.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentHashSetIterator<E>(
    private var nextKey: Any?,
    private val map: Map<E, SetEntry<E>>
) : Iterator<E> {
    private var count: Int = 0

    override fun hasNext(): Boolean = count < map.size

    override fun next(): E {
        ensureHasNext()
        @Suppress("UNCHECKED_CAST")
        val next = nextKey as E
        count++
        nextKey = (map[next] ?: throw ConcurrentModificationException(
            "Hash code of an element ($next) has changed after it was added " +
                "to the persistent set."
        )).next
        return next
    }

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }
}
