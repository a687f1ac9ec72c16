/*
 * Runs two Singles in parallel, each subscribed on its own new thread, and emits both results as a
 * Pair once both succeed; an error from either makes the zipped Single fail.
 */
package app.dsl.helpers

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

abstract class SingleUtil private constructor() {
    companion object SingleHelper {
        fun zipSingles(s1: Single<*>, s2: Single<*>): Single<Pair<Any?, Any?>> {
            val pairZipper = object : BiFunction<Any?, Any?, Pair<Any?, Any?>> {
                override fun apply(t1: Any, t2: Any): Pair<Any?, Any?> {
                    return Pair(t1, t2)
                }
            }
            return Single.zip(s1.subscribeOn(Schedulers.newThread()),
                    s2.subscribeOn(Schedulers.newThread()),
                    pairZipper)
        }
    }
}
