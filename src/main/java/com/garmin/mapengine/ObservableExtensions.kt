package com.garmin.mapengine

import kotlin.Pair
import io.reactivex.Observable

/**
 * Produces an event containing this event along with the previous event
 */
fun <T : Any> Observable<T>.pairWithPrevious(): Observable<Pair<T, T>> = publish { Observable.zip(it, it.skip(1L)) { t1: T, t2: T -> Pair(t1, t2) } }

/**
 * Produces an event containing this event along with the previous event (or null if none)
 */
fun <T : Any> Observable<T>.pairWithPreviousOrNull(): Observable<Pair<T?, T?>> = scan(Pair<T?, T?>(null, null)) { previousResult: Pair<T?, T?>, t: T -> Pair(previousResult.second, t) }
