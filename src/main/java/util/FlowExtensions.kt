package util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.scan

fun <T1, T2> collectableCombine(flow1: Flow<T1>, flow2: Flow<T2>) =
    combine(flow1, flow2) { t1, t2 -> t1 to t2 }

/**
 * Nests two three-flow combines because the library overloads stop at five; emits only once all
 * six have emitted.
 */
fun <T1, T2, T3, T4, T5, T6, R> combine(
    flow: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    flow5: Flow<T5>,
    flow6: Flow<T6>,
    transform: suspend (t1: T1, t2: T2, t3: T3, t4: T4, t5: T5, t6: T6) -> R,
) =
    combine(
        combine(flow, flow2, flow3, ::Triple),
        combine(flow4, flow5, flow6, ::Triple)
    ) { triple1, triple2 ->
        transform(
            triple1.first,
            triple1.second,
            triple1.third,
            triple2.first,
            triple2.second,
            triple2.third,
        )
    }

/**
 * Drops every pair with a null side, including the first two emissions.
 */
fun <T> Flow<T>.pairWithPrevious(): Flow<Pair<T, T>> =
    pairWithPreviousOrNull().mapNotNull { (first, second) -> if (first == null || second == null) null else first to second }

/**
 * For values a, b it emits (null, null), (null, a), (a, b).
 */
fun <T> Flow<T>.pairWithPreviousOrNull(): Flow<Pair<T?, T?>> =
    scan<T, Pair<T?, T?>>(Pair(null, null)) { previous, new -> previous.second to new }

fun <T> MutableStateFlow<T>.updateValue(body: (T) -> T) {
    this.value = body(this.value)
}

/** As [updateValue], with the value as the receiver of [body] (`state.update { copy(...) }`). */
fun <T> MutableStateFlow<T>.update(body: T.() -> T) {
    this.value = this.value.body()
}

/**
 * Passes the first value at once and then, while the collector is busy, only the latest one.
 */
fun <T> Flow<T>.throttleLatest(): Flow<T> = conflate()

/**
 * Drops the value current at collection (a state flow's present state), passing only later ones.
 */
fun <T> Flow<T>.skipInitial(): Flow<T> = drop(1)
