package com.garmin.explore.sync.library.web

import io.reactivex.functions.Function

/** Adapts a Kotlin function to an Rx [Function]. */
internal class FunctionMapper<T : Any, R : Any>(private val function: (T) -> R) : Function<T, R> {
    /**
     * Exceptions thrown by function propagate unchanged; nothing is caught here.
     */
    override fun apply(t: T): R = function(t)
}
