package app.util.random

import java.util.Random

/**
 * One [Random] for each thread, created on that thread's first [get].
 */
class RandomHolder : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
