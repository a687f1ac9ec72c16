package app.util.random

import java.util.Random

/**
 * Hands out the source of random numbers that its caller draws from.
 */
abstract class RandomProvider {
    abstract fun random(): Random
}
