package com.garmin.android.lib.networking.authentication.util

/**
 *
 * Adds [Result] callbacks to an HTTP request.
 *
 */
interface HttpRequestCallback<Result> {

    /**
     * Called with the request's result; onError receives the failure in its place.
     */
    fun onSuccess(result: Result)

    fun onError(error: Throwable)
}
