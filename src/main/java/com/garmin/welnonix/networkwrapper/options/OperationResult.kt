package com.garmin.welnonix.networkwrapper.options

/**
 * Callback for the result of an operation, representing success or failure.
 */
interface OperationResult<T> {
    /**
     * Invoked when the operation completes successfully.
     * @param data The resulting data object of type [T].
     */
    fun onSuccess(data: T)

    /**
     * Invoked when the operation fails.
     * @param throwable A [Throwable] representing the cause of failure.
     * @param message An optional [String] containing a descriptive error message.
     */
    fun onFailure(throwable: Throwable, message: String? = null)

    /**
     * Invoked when the operation completes without returning data.
     */
    fun voidAction()
}
