package com.garmin.mapengine

import kotlin.Pair
import sf.t_2

/**
 * Produces an event containing this event along with the previous event
 */
fun <T : Any> t_2<T>.pairWithPrevious(): t_2<Pair<T, T>> = M0 { t_2.N1(it, it.a1(1L)) { t1: T, t2: T -> Pair(t1, t2) } }

/**
 * Produces an event containing this event along with the previous event (or null if none)
 */
fun <T : Any> t_2<T>.pairWithPreviousOrNull(): t_2<Pair<T?, T?>> = U0(Pair<T?, T?>(null, null)) { previousResult: Pair<T?, T?>, t: T -> Pair(previousResult.second, t) }
