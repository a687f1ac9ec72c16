/*
 * Maps each key to a list of values that keeps duplicates and insertion order; lists appear on
 * first put and are dropped when emptied, so keySet lists only keys with values.
 */
package com.garmin.explore.sync.library.device

class ListMultiMap<K, V> {

  private val map = HashMap<K, ArrayList<V>>()

    fun put(key: K, value: V) {
        getOrCreateList(key).add(value)
    }

    fun clear()  {
        map.clear()
    }

    fun get(key: K): List<V> = map[key] ?: emptyList()
    fun keySet(): Set<K> = map.keys

    private fun getOrCreateList(key: K): ArrayList<V> {
        var entry = map[key]
        if (entry == null) {
            entry = ArrayList<V>()
            map[key] = entry
        }
        return entry
    }

    fun isEmpty(): Boolean = map.isEmpty()

    /**
     * Removes only the first equal value.
     */
    fun remove(key: K, value: V): Boolean {
        val list = map[key] ?: return false

        val removed = list.remove(value)
        if(removed && list.isEmpty()) {
            map.remove(key)
        }
        return removed
    }
}
