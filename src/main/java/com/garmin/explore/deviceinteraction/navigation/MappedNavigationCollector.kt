package com.garmin.explore.deviceinteraction.navigation

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each untyped item of [MappedNavigationFlow]'s upstream on to [downstream] as a [T]: the
 * upstream (a Java source's raw `Flow`) carries [T]s, and an item of another type fails the
 * collection with a ClassCastException.
 */
class MappedNavigationCollector<T : Any>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Any> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any) = downstream.emit(value as T)
}
