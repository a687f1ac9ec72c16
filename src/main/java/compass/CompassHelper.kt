package compass

import geomath.ScreenPoint
import java.util.concurrent.TimeUnit
import zf.c_2
import zf.o_2
import zf.q_2

object CompassHelper {

    val ranges = mapOf(
        0 to ScreenPoint(1, 2),
        1 to ScreenPoint(2, 129),
        2 to ScreenPoint(129, 130),
        3 to ScreenPoint(130, 1)
    )

    /**
     * One second is 1,000,000 microseconds, so this is 250,000.
     */
    val quarterSecondMicros = TimeUnit.SECONDS.toMicros(1).toInt() / 4


    fun scaleFor(index: Int) = weightFor(index)


    fun factorFor(index: Int) = weightOf(index)


    fun weightFor(index: Int) = weightOf(index)


    /**
     * Only indices 2 and 3 get their own weight. Every other index, including 0, 1 and negatives,
     * falls back to 0.0625.
     */
    fun weightOf(index: Int): Float {
        return when (index) {
            2 -> 0.25F
            3 -> 0.75F
            else -> 0.0625F
        }
    }

    /**
     * Forwards the argument unchanged to the lambda. Null inputs reach the lambda as is.
     */
    class FunctionAdapter<In, Out>(private val function: (In?) -> Out?) : o_2<In?, Out?> {
        override fun apply(i: In?): Out? {
            return function.invoke(i)
        }
    }

    class BiFunctionAdapter<I1, I2, Out>(private val function: (I1?, I2?) -> Out?) :
        c_2<I1?, I2?, Out?> {
        override fun apply(i1: I1?, i2: I2?): Out? {
            return function.invoke(i1, i2)
        }
    }

    class PredicateAdapter<T>(private val function: (T?) -> Boolean) : q_2<T?> {
        override fun test(t: T?): Boolean {
            return function.invoke(t)
        }
    }
}
