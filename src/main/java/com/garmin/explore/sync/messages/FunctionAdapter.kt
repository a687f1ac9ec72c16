package com.garmin.explore.sync.messages

import zf.o_2

// Wraps a Kotlin function so it can be passed where an Rx function is expected.
class FunctionAdapter<T, R>(private val function: (T) -> R) : o_2<T, R> {
    /**
     * Each call runs the wrapped function directly; anything it throws propagates unchanged.
     */
    override fun apply(t: T): R = function(t)
}
