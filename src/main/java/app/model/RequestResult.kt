/*
 * Covers idle, loading, success with a value and failure with its Throwable; `out T` lets the
 * Nothing-typed states fit any `RequestResult<T>`.
 */
package app.model

sealed class RequestResult<out T> {
    class Idle : RequestResult<Nothing>()
    class Loading : RequestResult<Nothing>()
    data class Success<out T>(val message: T) : RequestResult<T>()
    data class Failure(val cause: Throwable) : RequestResult<Nothing>()
}
