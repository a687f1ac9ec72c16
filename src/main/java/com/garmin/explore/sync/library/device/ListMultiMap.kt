package com.garmin.explore.sync.library.device

class ListMultiMap {

  private val map = HashMap<Any?, ArrayList<Any?>>()

    fun put(key: Any?, value: Any?) {
        getOrCreateList(key).add(value)
    }

    fun clear()  {
        map.clear()
    }

    /**
     * For a known key this is the live backing list.
     */
    fun get(key: Any?): List<Any?> = map[key] ?: emptyList()
    fun keySet(): Set<Any?> = map.keys

    private fun getOrCreateList(key:Any?): ArrayList<Any?> {
        var entry = map[key]
        if (entry == null) {
            entry = ArrayList<Any?>()
            map[key] = entry
        }
        return entry
    }

    fun isEmpty(): Boolean = map.isEmpty()

    fun remove(key: Any?, value: Any?): Boolean {
        val list = map[key] ?: return false

        // Removes only the first equal value.
        val removed = list.remove(value)
        // Dropping an emptied list keeps every key in keySet mapped to at least one value.
        if(removed && list.isEmpty()) {
            map.remove(key)
        }
        return removed
    }
}
