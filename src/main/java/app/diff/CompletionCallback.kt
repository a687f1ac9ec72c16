package app.diff

/** Receives the result of an asynchronous request, or the failure with an optional tag. */
interface CompletionCallback<T> {
    fun onSuccess(data: T)

    fun onFailure(exception: Throwable, message: String? = null)
}
