package com.garmin.android.lib.networking.authentication.util

import kotlinx.coroutines.CompletableDeferred

/**
 *
 * A completable wrapper around an [HttpRequestCallback].
 *
 * @property completion The wrapped [CompletableDeferred] value.
 * @constructor Sets up default [CompletableDeferred]. [CompletableDeferred] is completed by calls to [onSuccess] and [onError].
 */
internal class HttpRequestCompletable<Result> private constructor(
    private val completion: CompletableDeferred<Result>
) : HttpRequestCallback<Result>, CompletableDeferred<Result> by completion {

    /**
     * Each instance owns a fresh deferred, so only the first onSuccess or onError call completes
     * it and later calls are ignored.
     */
    constructor() : this(CompletableDeferred())

    override fun onSuccess(result: Result) {
        completion.complete(result)
    }

    override fun onError(error: Throwable) {
        completion.completeExceptionally(error)
    }

}
