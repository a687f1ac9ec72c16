package app.pool

/** Receives the outcome of an operation that may fail: a result, or what went wrong. */
fun interface FailureConsumer<T> {
    fun accept(value: T)
}
