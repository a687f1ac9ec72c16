/*
 * Lets subclasses define membership and removal for a mutable entry set using read-only Map.Entry
 * values, with contains and remove made final so they always delegate to those methods.
 */
package map.entries

abstract class MapEntrySet : AbstractMutableSet<MutableMap.MutableEntry<*, *>>() {

    fun containsEntry(element: Map.Entry<*, *>) = matchesEntry(element)

    final override fun contains(element: MutableMap.MutableEntry<*, *>) = containsEntry(element)

    abstract fun removeEntry(element: Map.Entry<*, *>): Boolean

    final override fun remove(element: MutableMap.MutableEntry<*, *>) = removeEntry(element)

    abstract fun matchesEntry(element: Map.Entry<*, *>): Boolean

}
