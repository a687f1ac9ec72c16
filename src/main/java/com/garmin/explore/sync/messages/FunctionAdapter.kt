package com.garmin.explore.sync.messages

import io.reactivex.functions.Function

// Wraps a Kotlin function so it can be passed where an Rx function is expected.
class FunctionAdapter<T : Any, R : Any>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Each call runs the wrapped function directly; anything it throws propagates unchanged.
     */
    override fun apply(t: T): R = function(t)
}
