package com.garmin.explore.sync.websync

/**
 * Take [nextUpdateFun] to compute the next update from [ItemUpdate.item]
 *
 * * Select `this`, if the next update is not updated while `this.updated == true`
 * * Otherwise select the update returned by [nextUpdateFun]
 */
inline fun <T> ItemUpdate<T>.selectNext(nextUpdateFun: (T) -> ItemUpdate<T>): ItemUpdate<T> {
    // Always evaluated, even when its result is dropped.
    val next = nextUpdateFun(item)

    // Keeps an updated `this` when next is unchanged, so that change is not lost.
    return if (next.updated || !updated) {
        next
    } else {
        this
    }
}
