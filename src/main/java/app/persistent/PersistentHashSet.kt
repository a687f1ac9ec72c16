/*
 * An immutable set that keeps insertion order. Each element's SetEntry in a persistent map links
 * it to its neighbours, and first and last mark the two ends. add and remove leave this instance
 * unchanged and return a new set built on the maps they return. Iteration starts at first and
 * follows the next links.
 */
package app.persistent

import kotlin.collections.g_2
import v.d_2

internal class PersistentHashSet<E> internal constructor(
    private val first: Any?,
    private val last: Any?,
    private val map: d_2<E, SetEntry<E>>
) : g_2<E>(), u.g_2<E> {
    override val size: Int get() = map.size

    override fun add(element: E): u.g_2<E> {
        if (map.containsKey(element)) {
            return this
        }
        // An empty set has sentinel ends, so the first element becomes both first and last.
        if (isEmpty()) {
            return PersistentHashSet(
                element, element,
                map.s(element, SetEntry<E>())
            )
        }
        @Suppress("UNCHECKED_CAST")
        val lastElement = last as E
        // The old last element is linked forward to the new one, and the new entry points back to
        // it, so the new element becomes last.
        val newMap = map
            .s(
                lastElement,
                map[lastElement]!!.withNext(element)
            )
            .s(
                element,
                SetEntry(lastElement)
            )
        return PersistentHashSet(first, element, newMap)
    }

    override operator fun contains(element: E): Boolean = map.containsKey(element)

    override fun iterator(): Iterator<E> = PersistentHashSetIterator(first, map)

    override fun remove(element: E): u.g_2<E> {
        val entry = map[element] ?: return this
        var newMap = map.t(element)
        if (entry.hasPrevious) {
            val previous = newMap.get(entry.previous)!!
            newMap = newMap.s(entry.previous, previous.withNext(entry.next))
        }
        if (entry.hasNext) {
            val next = newMap.get(entry.next)!!
            newMap = newMap.s(entry.next, next.withPrevious(entry.previous))
        }
        // Removing the head makes its successor first, and removing the tail makes its predecessor
        // last.
        val newFirst = if (entry.hasPrevious) first else entry.next
        val newLast = if (entry.hasNext) last else entry.previous
        return PersistentHashSet(newFirst, newLast, newMap)
    }

    internal companion object {
        val EMPTY: PersistentHashSet<Nothing> = PersistentHashSet(lineEditUtils.Sentinel, lineEditUtils.Sentinel, d_2.a())

        fun <E> empty(): u.g_2<E> {
            // Elements type has no influence over emptiness
            @Suppress("UNCHECKED_CAST")
            return EMPTY as u.g_2<E>
        }
    }
}
