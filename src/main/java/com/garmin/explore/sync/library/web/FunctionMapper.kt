package com.garmin.explore.sync.library.web

import zf.Function

/** Adapts a Kotlin function to an Rx [Function]. */
internal class FunctionMapper<T, R>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Exceptions thrown by function propagate unchanged; nothing is caught here.
     */
    override fun apply(t: T): R = function(t)
}
