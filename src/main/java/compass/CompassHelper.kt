/*
 * Gathers a fixed map of ScreenPoint pairs, a timing constant, an index-to-weight lookup reached
 * through four names, and adapters that present Kotlin lambdas as RxJava Function, BiFunction and
 * Predicate objects; none of it holds mutable state.
 */
package compass

import geomath.ScreenPoint
import java.util.concurrent.TimeUnit
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate

object CompassHelper {

    val ranges = mapOf(
        0 to ScreenPoint(1, 2),
        1 to ScreenPoint(2, 129),
        2 to ScreenPoint(129, 130),
        3 to ScreenPoint(130, 1)
    )

    /**
     * Integer division of one second in microseconds: 1,000,000 / 4 = 250,000.
     */
    val quarterSecondMicros = TimeUnit.SECONDS.toMicros(1).toInt() / 4


    /**
     * scaleFor, factorFor and weightFor all end in weightOf, so changing weightOf changes every
     * one of them.
     */
    fun scaleFor(index: Int) = weightFor(index)


    fun factorFor(index: Int) = weightOf(index)


    fun weightFor(index: Int) = weightOf(index)


    /**
     * Index 2 gives 0.25 and 3 gives 0.75; any other index, including 0, 1 and negatives, falls to
     * 0.0625.
     */
    fun weightOf(index: Int): Float {
        return when (index) {
            2 -> 0.25F
            3 -> 0.75F
            else -> 0.0625F
        }
    }

    /**
     * Forwards the argument unchanged to the lambda; RxJava passes no nulls.
     */
    class FunctionAdapter<In, Out>(private val function: (In?) -> Out?) : Function<In?, Out?> {
        override fun apply(i: In & Any): Out? {
            return function.invoke(i)
        }
    }

    class BiFunctionAdapter<I1, I2, Out>(private val function: (I1?, I2?) -> Out?) :
        BiFunction<I1?, I2?, Out?> {
        /**
         * The !! turns a null from the lambda into a NullPointerException, because this method
         * must return a non-null Out.
         */
        override fun apply(i1: I1 & Any, i2: I2 & Any): Out & Any {
            return function.invoke(i1, i2)!!
        }
    }

    class PredicateAdapter<T>(private val function: (T?) -> Boolean) : Predicate<T?> {
        override fun test(t: T & Any): Boolean {
            return function.invoke(t)
        }
    }
}
