/*
 * Tracks the keys of foreground views in a synchronized list, added on enter and removed on
 * destroy, so isExisted can check for a match.
 */
package com.garmin.welnonix.app.deeplinking

import java.util.Collections

/**
 * Temp storage for UI view which is on foreground
 */
object RTSUiHolder {
    private val rtsUi = Collections.synchronizedList(mutableListOf<RTSUiKey>())

    fun isExisted(key: RTSUiKey, subSet: List<Int>): Boolean {
        return synchronized(rtsUi) {
            // Iterating the list needs the explicit lock. A match is either an equal key or any
            // held compositionId found in subSet.
            rtsUi.toSet().contains(key) || rtsUi.any { subSet.contains(it.compositionId) }
        }
    }

    fun onViewEnter(key: RTSUiKey) {
        rtsUi.add(key)
    }

    fun onViewDestroy(key: RTSUiKey) {
        rtsUi.remove(key)
    }
}
