/*
 * Turns a WebSyncTermination into log lines and analytics events, then publishes a timestamped
 * copy to subscribers filtered by customer. terminate returns a lazy Completable, so nothing
 * happens until it is subscribed. All observers share one BehaviorRelay, which replays the latest
 * termination to new subscribers. resetSubject swaps that relay, so observers must subscribe again
 * after a reset.
 */
package com.garmin.explore.sync.library.web

import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.explore.sync.analytics.SyncAnalytics
import com.garmin.explore.sync.logging.SyncLogger
import com.jakewharton.rxrelay2.BehaviorRelay
import dk.Logger2
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.UUID

/**
 * Responsible for logging all termination event details and notifying any listeners awaiting the completion of the sync job
 */
class WebSyncTerminationManager(
    private val syncLogger: SyncLogger,
    private val eventAnalytics: AnalyticsEventTracker
) {
    /**
     * Kept as a var so resetSubject can replace it; replay lets a late subscriber still see a sync
     * that already ended.
     */
    private var terminationSubject: BehaviorRelay<WebSyncTermination> = BehaviorRelay.create()

    /**
     * Logs all termination details and notifies any listeners of the termination.
     */
    fun terminate(termination: WebSyncTermination): Completable {
        // The work runs on each subscription, so subscribing twice logs, tracks and publishes
        // twice.
        return Completable.fromRunnable {
            logOutcome(description = termination.description)
            logNonFatalErrors(validationWarnings = termination.validationWarnings)
            // Records when the termination was published rather than when it was built.
            val consumedTermination = termination.copy(
                timestamp = System.currentTimeMillis()
            )
            // Published only after logging, so observers see it once the outcome and warnings are
            // recorded.
            terminationSubject.accept(consumedTermination)
        }
    }

    /**
     * Success tracks WebSyncSuccess; every other branch shown tracks WebSyncFail with an error
     * code matching the description kind.
     */
    private fun logOutcome(description: WebSyncTermination.TerminationDescription) {
        when (description) {
            WebSyncTermination.TerminationDescription.DefaultDescription -> {
                syncLogger.info("Web sync terminated successfully")
                eventAnalytics.track(SyncAnalytics.Event.WebSyncSuccess)
            }
            WebSyncTermination.TerminationDescription.EmptyDescription -> {
                syncLogger.debug("Web sync failed: not logged in")
                eventAnalytics.track(SyncAnalytics.Event.WebSyncFail, SyncAnalytics.Parameter.WebSyncErrorCode.NotLoggedIn)
            }
            is WebSyncTermination.TerminationDescription.ExceptionDescription -> {
                Logger2.d(description.throwable)
                syncLogger.exception(description.throwable, "Web sync failed.")
                eventAnalytics.track(SyncAnalytics.Event.WebSyncFail, SyncAnalytics.Parameter.WebSyncErrorCode.SessionError)
            }
            is WebSyncTermination.TerminationDescription.MissingUrlDescription -> {
                // A Cloudflare termination reports the CloudFlare code with the error text;
                // otherwise a missing sync URL with a fixed message.
                val (errorParamValue, errorMessage) = if (description.error.isCloudflareTermination()){
                    SyncAnalytics.Parameter.WebSyncErrorCode.CloudFlare to description.error.toString()
                } else {
                    SyncAnalytics.Parameter.WebSyncErrorCode.MissingSyncUrl to "missing sync url"
                }
                syncLogger.debug("Web sync failed: $errorMessage")
                eventAnalytics.track(SyncAnalytics.Event.WebSyncFail, errorParamValue)
            }
            is WebSyncTermination.TerminationDescription.WebHttpErrorDescription -> {
                Logger2.d(description.httpClientError.toThrowable())
                syncLogger.debug("Web sync failed: {}", description.httpClientError)
                // Same Cloudflare check as the missing-URL branch, so both failure kinds can
                // report CloudFlare.
                val errorParamValue = if (description.httpClientError.isCloudflareTermination()) {
                    SyncAnalytics.Parameter.WebSyncErrorCode.CloudFlare
                } else {
                    SyncAnalytics.Parameter.WebSyncErrorCode.HttpError
                }
                eventAnalytics.track(SyncAnalytics.Event.WebSyncFail, errorParamValue)
            }
        }
    }

    /**
     * Warnings don't end the sync; each is logged at debug level, and an empty list logs nothing.
     */
    private fun logNonFatalErrors(validationWarnings: List<Any?>) {
        validationWarnings.forEachIndexed { _, warning ->
            syncLogger.debug("Non-fatal web-sync error: {}", warning)
        }
    }

    /**
     * Filters the relay held at call time by customer, so a replayed termination for another
     * customer is dropped.
     */
    fun observeTerminations(customerId: UUID): Observable<WebSyncTermination> {
        return terminationSubject.filter {
            it.customerId == customerId
        }
    }

    /**
     * Streams returned by observeTerminations() before a reset stay tied to the old instance and get no
     * later terminations.
     */
    fun resetSubject() {
        terminationSubject = BehaviorRelay.create()
    }
}
