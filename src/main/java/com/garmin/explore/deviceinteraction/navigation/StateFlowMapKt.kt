/*
 * Copy-on-write edits: each builds a new map and assigns it, so the flow sees a changed value.
 */
package com.garmin.explore.deviceinteraction.navigation

import kotlinx.coroutines.flow.MutableStateFlow

internal fun <K, V> MutableStateFlow<Map<K, V>>.putEntry(key: K, entryValue: V) {
    val mutableMap = value.toMutableMap()
    mutableMap[key] = entryValue
    // An equal map emits nothing.
    value = mutableMap
}

internal fun <K, V> MutableStateFlow<Map<K, V>>.removeEntry(key: K) {
    val mutableMap = value.toMutableMap()
    mutableMap.remove(key)
    value = mutableMap
}
