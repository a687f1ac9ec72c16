// Stand-in for fetch2core's Func (the fetch2 download library is not served): the callback that a
// Fetch call hands its result to.
package com.tonyodev.fetch2core

fun interface Func<R> {
    fun call(result: R)
}
