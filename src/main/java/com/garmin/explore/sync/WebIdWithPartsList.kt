/*
 * Wraps a list of changed entries, covariant in T for read-only use.
 */
package com.garmin.explore.sync

data class WebIdWithPartsList<out T>(
    val changed: List<T>
)
