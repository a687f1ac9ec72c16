/*
 * Runs one web sync as a loop over a small state machine: each WebSyncAction is turned into a
 * Single that yields a WebSyncEvent, the event is folded into an immutable SyncState by reduce,
 * and toAction picks the next action from the new state and that event. A run starts with START,
 * gets an access token, resolves the sync URL, fetches the server's changed components, and walks
 * them in syncItems order through digest and download steps. It then walks pendingWork backwards
 * through app digest and upload steps and ends with DbFinishSync. Errors become CancelSync, which
 * terminates and stops the loop. The state lives only inside runJob.
 */
package com.garmin.explore.sync.websync

import com.garmin.account.AccountManager
import com.garmin.account.network.SyncUrlAndToken
import com.garmin.explore.region.network.ExploreRegionService.RegionServiceFactory
import com.garmin.explore.sync.library.web.WebSyncLogger
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.library.web.syncComponent
import com.garmin.explore.sync.ExploreSyncService.SerializationFormatProvider
import com.garmin.explore.sync.ExploreSyncService.SyncComponentFactory
import com.garmin.explore.sync.WebChangesModel
import com.garmin.network.HttpClientResponse
import com.garmin.sync.SyncComponent
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Implements WebSyncJob by driving the state machine below, with token, region, sync and
 * termination services injected. Database and queue steps are handed to WebSyncRepository.
 */
internal class WebSyncServiceImpl(
    private val exploreSyncServiceFactory: SyncComponentFactory,
    private val exploreSyncServiceSerializationProvider: SerializationFormatProvider,
    private val exploreRegionServiceFactory: RegionServiceFactory,
    private val webSyncTerminationManager: WebSyncTerminationManager,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val syncLogger: WebSyncLogger,
    private val webSyncServiceProcessor: WebSyncRepository
) : WebSyncJob {
    // region WebSyncJob

    override suspend fun runJob(): Optional<Boolean> {
        // coroutineScope lets the Rx steps be awaited here, and lets a cancellation be mapped to
        // Optional.empty().
        return coroutineScope {
            try {
                // Returns empty without running any step when the repository is not paused, so a
                // result is only produced on the paused path.
                if (!webSyncServiceProcessor.isPaused) {
                    return@coroutineScope Optional.empty()
                }
                // Initialize first iteration through state machine
                var model = SyncState()
                // Seeding with START means the first step is a CommandEvent, which reduce and
                // toAction turn into "sync in progress" and a Reset.
                var event: WebSyncAction? = WebSyncAction.Command(SyncCommand.START)

                // Iterate through state machine events, eventually terminating as the next event becomes null
                while (true) {
                    // The loop ends only when toAction returns null, which happens after Idle,
                    // Stop and web-data-response events.
                    event = event ?: break
                    // Each step is subscribed and observed on the io scheduler and awaited, so
                    // steps run strictly one after another and each sees the state left by the one
                    // before.
                    val resultEvent = try {
                        actionResultSingle(event)
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .await()
                    } catch (e: CancellationException) {
                        // A cancelled step stops the sync
                        WebSyncEvent.StopEvent
                    } catch (t: Throwable) {
                        // A step that fails with any other throwable does not end the loop
                        // directly. It becomes ErrorEvent, which toAction maps to CancelSync,
                        // whose StopEvent then maps to null.
                        WebSyncEvent.ErrorEvent(t)
                    }

                    // State is updated before the next action is chosen, so toAction always reads
                    // values set by this very event, such as the sync URL just stored.
                    model = reduce(resultEvent, model)

                    // The event is passed as well as the state because some actions take data that
                    // is carried only on the event, for example digests and data lists.
                    event = toAction(model, resultEvent)
                }

                // True only when the run ended on IdleEvent; ending on StopEvent (cancel or error)
                // gives false.
                Optional.of(model.lastResult == WebSyncEvent.IdleEvent)
            } catch (e: CancellationException) {
                // A cancellation thrown outside the per-step handling gives empty rather than true
                // or false.
                Optional.empty()
            } finally {
                webSyncServiceProcessor.isSyncing
            }
        }
    }

    // endregion

    // region Sync State Machine

    private fun actionResultSingle(event: WebSyncAction): Single<WebSyncEvent> {
        // Command actions complete at once with their CommandEvent, token, URL and changes actions
        // call services here, and the remaining database and upload steps are delegated to the
        // repository, whose Singles supply the events that follow.
        return when (event) {
            is WebSyncAction.Command -> Single.just(
                WebSyncEvent.CommandEvent(event.command)
            )
            // Reset starts every run by loading a token afresh instead of reusing one from an
            // earlier run.
            WebSyncAction.Reset -> dbRequestFreshAccessTokenSource()
            is WebSyncAction.WebRequestSyncUrl -> webRequestSyncUrlSource(event)
            is WebSyncAction.WebRequestLogSyncEvents -> rxSingle { webSyncServiceProcessor.processItem(event) }
            // Idle is also reached after a RetryEvent, so whatever refresh emits decides whether
            // the loop ends or continues.
            WebSyncAction.Idle -> webSyncServiceProcessor.refresh()
            is WebSyncAction.WebRequestWebChanges -> webGetWebChangesSource(event)
            is WebSyncAction.WebRequestWebDigest -> webSyncServiceProcessor.enqueueRequestWebDigest(event)
            is WebSyncAction.DbRequestAppDigest -> webSyncServiceProcessor.enqueueRequestAppDigest(event)
            is WebSyncAction.WebSendAppDigest -> webSyncServiceProcessor.enqueueSendAppDigest(event)
            is WebSyncAction.DbProcessWebDigestResponse -> webSyncServiceProcessor.enqueueProcessWebDigestResponse(event)
            is WebSyncAction.DbFinishSync -> webSyncServiceProcessor.enqueueFinishSync(event)
            is WebSyncAction.DbProcessWebDigest -> webSyncServiceProcessor.enqueueProcessWebDigest(event)
            is WebSyncAction.RequestWebDataAndWriteToDb -> webSyncServiceProcessor.enqueueRequestWebData(event)
            is WebSyncAction.WebSendAppData -> webSyncServiceProcessor.enqueueSendAppData(event)
            is WebSyncAction.CancelSync -> terminate(event)
        }
    }

    /**
     * Lets the termination manager complete its work, then emits StopEvent, which toAction maps to
     * null so the loop stops after a cancel.
     */
    private fun terminate(event: WebSyncAction.CancelSync): Single<WebSyncEvent> {
        // If the termination Completable fails, the Single fails too, and the loop records that as
        // an ErrorEvent.
        return webSyncTerminationManager.terminate(event.error)
            .toSingleDefault(WebSyncEvent.StopEvent)
    }

    /**
     * A pure fold: each event copies only the fields it owns into a new SyncState. Events with no
     * data of their own leave it unchanged except for lastResult.
     */
    private fun reduce(event: WebSyncEvent, model: SyncState): SyncState {
        val nextModel = when (event) {
            is WebSyncEvent.CommandEvent -> when (event.command) {
                // A new run clears validation warnings, so those gathered by upload responses
                // belong to this run only.
                SyncCommand.START -> model.copy(
                    syncInProgress = true,
                    webValidationWarnings = emptyList()
                )
            }
            is WebSyncEvent.DbAccessTokenEvent -> model.copy(
                token = event.token.currentToken.token,
                accountUuid = event.token.customerId
            )
            is WebSyncEvent.WebSyncUrlEvent -> model.copy(syncUrlAndToken = event.syncUrlAndToken)
            is WebSyncEvent.WebGetChangesResponseEvent -> model.copy(
                transactionIds = model.transactionIds.copy(webMax = event.maxTransactionId),
                components = event.changedComponents
            )
            is WebSyncEvent.WebRequestWebDigestCompleteEvent -> model.copy(
                transactionIds = model.transactionIds.copy(
                    transactionHash = event.webTransactionHash
                )
            )
            is WebSyncEvent.WebSendDataResponseSuccessEvent -> model.copy(
                webValidationWarnings = model.webValidationWarnings + event.validationWarnings
            )
            is WebSyncEvent.DbPrepareForWebSyncResponseEvent -> model.copy(
                transactionIds = event.transactionIds
            )
            // Both normal and stopped endings clear syncInProgress.
            WebSyncEvent.IdleEvent, WebSyncEvent.StopEvent -> model.copy(syncInProgress = false)
            else -> model
        }

        // lastResult is set for every event, including ones matched by else, and runJob reads it
        // to report success.
        return nextModel.copy(lastResult = event)
    }

    /**
     * Produces DbAccessTokenEvent, DbNotLoggedInEvent or ErrorEvent and never a failed Single,
     * because exceptions are caught inside.
     */
    private fun dbRequestFreshAccessTokenSource(): Single<WebSyncEvent> =
        rxSingle {
            try {
                val uiModel = exploreAccessTokenRetriever.getAccessTokenUiModelSuspending()
                if (uiModel == null) {
                    // No UI model means no customer id is known, so a random UUID fills the
                    // customerId field of the not-logged-in event.
                    return@rxSingle WebSyncEvent.DbNotLoggedInEvent(UUID.randomUUID())
                }
                val customerId = uiModel.customerId
                // Refreshes the token only if the current one is invalid. A null result is treated
                // as logged out, and the customer id read just before is kept for the termination
                // record.
                val model = exploreAccessTokenRetriever.getFreshAccessTokenIfInvalidSuspending()
                if (model == null) {
                    WebSyncEvent.DbNotLoggedInEvent(customerId)
                } else {
                    WebSyncEvent.DbAccessTokenEvent(model)
                }
            } catch (e: Exception) {
                // Turning the exception into an event keeps the failure inside the state machine
                // rather than relying on the loop's catch.
                WebSyncEvent.ErrorEvent(e)
            }
        }

    /**
     * Chooses the next action. The !! reads rely on earlier events having set the values:
     * syncUrlAndToken by WebSyncUrlEvent and accountUuid by DbAccessTokenEvent. Reaching those
     * branches earlier would throw NullPointerException, which the step loop does not catch here.
     */
    private fun toAction(model: SyncState, event: WebSyncEvent?): WebSyncAction? {
        return when (event) {
            is WebSyncEvent.CommandEvent -> when (event.command) {
                // START is the only command. Logging happens here, once per run, before the token
                // is loaded.
                SyncCommand.START -> {
                    syncLogger.logStart()
                    WebSyncAction.Reset
                }
            }
            is WebSyncEvent.DbAccessTokenEvent -> WebSyncAction.WebRequestSyncUrl(event.token)
            is WebSyncEvent.WebSyncUrlEvent -> WebSyncAction.WebRequestLogSyncEvents(model.syncUrlAndToken!!)
            is WebSyncEvent.RetryEvent -> WebSyncAction.Idle
            is WebSyncEvent.WebGetChangesResponseEvent -> planComponent(model)
            is WebSyncEvent.WebRequestWebDigestCompleteEvent -> WebSyncAction.DbProcessWebDigest(
                digest = event.digest,
                transactionId = model.transactionIds.appMax
            )
            is WebSyncEvent.WebSendDataResponseSuccessEvent -> planComponent(model, null, event.component)
                ?: WebSyncAction.DbFinishSync(
                    appTransactionId = model.transactionIds.appMax,
                    webTransactionId = model.transactionIds.webMax,
                    customerId = model.accountUuid!!,
                    validationWarnings = model.webValidationWarnings,
                    transactionHash = model.transactionIds.transactionHash
                )
            is WebSyncEvent.DbPrepareForWebSyncResponseEvent -> WebSyncAction.WebRequestWebChanges(
                syncUrlAndToken = model.syncUrlAndToken!!,
                transactionId = model.transactionIds.webMin
            )
            is WebSyncEvent.DbWriteChangesCompleteEvent -> planComponent(
                model,
                event.syncComponent
            )
            is WebSyncEvent.DbRequestAppDigestCompleteEvent -> WebSyncAction.WebSendAppDigest(
                model.syncUrlAndToken!!,
                event.digest
            )
            is WebSyncEvent.WebSendAppDigestResponseEvent -> WebSyncAction.DbProcessWebDigestResponse(
                syncDigestResponse = event.syncDigestResponse
            )
            is WebSyncEvent.DbProcessDigestResponseFetchItemsCompleteEvent ->
                WebSyncAction.WebSendAppData(model.syncUrlAndToken!!, event.dataList)
            is WebSyncEvent.DbProcessWebDigestCompleteEvent ->
                WebSyncAction.RequestWebDataAndWriteToDb(
                    syncUrlAndToken = model.syncUrlAndToken!!,
                    syncDigestResponse = event.digestResponse,
                    appMaxTransactionId = model.transactionIds.appMax.toInt()
                )
            // Error Events
            is WebSyncEvent.ErrorEvent -> WebSyncAction.CancelSync(
                WebSyncTermination(
                    customerId = model.accountUuid ?: UUID.randomUUID(),
                    description = WebSyncTermination.TerminationDescription.ExceptionDescription(
                        event.e
                    ),
                    validationWarnings = model.webValidationWarnings
                )
            )
            is WebSyncEvent.WebHttpErrorEvent -> WebSyncAction.CancelSync(
                WebSyncTermination(
                    customerId = model.accountUuid!!,
                    description = WebSyncTermination.TerminationDescription.WebHttpErrorDescription(
                        event.httpClientError
                    ),
                    validationWarnings = model.webValidationWarnings
                )
            )
            is WebSyncEvent.MissingSyncUrlEvent -> WebSyncAction.CancelSync(
                WebSyncTermination(
                    customerId = model.accountUuid!!,
                    description = WebSyncTermination.TerminationDescription.MissingUrlDescription(
                        event.error
                    ),
                    validationWarnings = model.webValidationWarnings
                )
            )
            is WebSyncEvent.DbNotLoggedInEvent -> WebSyncAction.CancelSync(
                WebSyncTermination(
                    customerId = model.accountUuid ?: event.customerId,
                    description = WebSyncTermination.TerminationDescription.EmptyDescription,
                    validationWarnings = listOf()
                )
            )
            is WebSyncEvent.WebRequestWebDataResponseEvent, WebSyncEvent.IdleEvent, WebSyncEvent.StopEvent, null -> null
        }
    }

    // endregion

    // region Api component Helper methods

    fun previousComponent(
        component: SyncComponent?
    ): SyncComponent? {
        // Keeps the items before component, then takes the last of them, so the uploads walk
        // pendingWork backwards. For [A, B, C]: null gives C, C gives B, B gives A and A gives null.
        return webSyncServiceProcessor.pendingWork.takeWhile { it != component }.lastOrNull()
    }

    /**
     * Moves the component walk one step on. With component2 null it is in the download phase: it
     * looks for the next changed component after component and asks for its web digest. When none
     * is left, or when component2 is given, it moves to the upload phase and picks the pendingWork
     * entry before component2 for an app digest. A null return after an upload response leads
     * toAction to DbFinishSync.
     */
    fun planComponent(
        state: SyncState,
        component: SyncComponent? = null,
        component2: SyncComponent? = null
    ): WebSyncAction? {
        // After a download-phase step, the code tries another changed component before any upload.
        // For syncItems [A, B], changes {A, B} and pendingWork [X, Y], the order is A, B, then Y,
        // then X.
        if (component2 == null) {
            findComponent(state.components, component)?.let { newComponent ->
                return WebSyncAction.WebRequestWebDigest(
                    state.syncUrlAndToken!!,
                    newComponent,
                    state.transactionIds.webMin,
                    state.transactionIds.transactionHash
                )
            }
        }
        // When reached from the download phase, component2 is null, so previousComponent gives the
        // last pendingWork entry and the uploads begin there.
        return previousComponent(component2)
            ?.let { newComponent ->
                return WebSyncAction.DbRequestAppDigest(
                    newComponent,
                    state.transactionIds.appRange
                )
            }
    }

    /**
     * With component null, takeLastWhile keeps all of syncItems, so the first call after fetching
     * changes starts at the earliest changed item.
     */
    fun findComponent(components: Set<SyncComponent>, component: SyncComponent?): SyncComponent? {
        // Keeps the syncItems after the last occurrence of component, keeps those the server
        // reported changed (components), and returns the first one left, in syncItems order. For
        // syncItems [A, B, C, D], component B and components {D}, the result is D.
        return webSyncServiceProcessor.syncItems.takeLastWhile { it != component }
            .intersect(components)
            .firstOrNull()
    }

    // endregion

    // region Network calls

    private fun webGetWebChangesSource(event: WebSyncAction.WebRequestWebChanges): Single<WebSyncEvent> {
        // Builds a sync component client for the resolved sync URL and fetches changes after the
        // web minimum transaction id. The cast fixes the response type that the generic provider
        // returns.
        @Suppress("UNCHECKED_CAST")
        return (exploreSyncServiceFactory.createComponent(
            event.syncUrlAndToken.syncUrl.toString(),
            exploreSyncServiceSerializationProvider.get()
        )
            .singleSyncProvider
            .fetchById(event.transactionId) as Single<HttpClientResponse<WebChangesModel>>)
            .compose { upstream ->
                upstream.map { response ->
                    val webChangesModel = response.successBody
                    // A missing success body is treated as an HTTP failure and reported with the
                    // response status.
                    if (webChangesModel != null) {
                        // INTERNAL_CONTACTS is always added to the changed set, so findComponent
                        // picks it whenever it appears in syncItems, even if the server did not
                        // list it.
                        val componentList = webChangesModel.components.map { it ->
                            it.syncComponent
                        }.toSet() + SyncComponent.INTERNAL_CONTACTS
                        // The logged set is the same one stored in state, including the added
                        // component.
                        syncLogger.logChanges(componentList)
                        WebSyncEvent.WebGetChangesResponseEvent(
                            webChangesModel.maxTransactionId,
                            componentList
                        )
                    } else {
                        // WebHttpErrorEvent leads to CancelSync with an HTTP-error description.
                        WebSyncEvent.WebHttpErrorEvent(response.status)
                    }
                }.onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
            }
    }

    /**
     * Looks up the sync URL from the region service chosen by the account type, keyed by customer
     * id. Failures of that call are not mapped here and reach the loop's generic catch.
     */
    private fun webRequestSyncUrlSource(event: WebSyncAction.WebRequestSyncUrl): Single<WebSyncEvent> {
        val model = event.accessToken
        return exploreRegionServiceFactory
            .forAccountType(model.exploreAccountType)
            .getSyncInfoResponse(model.customerId)
            .map { response ->
                val syncInfo = response.successBody
                // The URL is null when the body is missing, the syncUrl field is missing, or the
                // string does not parse as an HTTP or HTTPS URL.
                val url = syncInfo?.let {
                    syncInfo.syncUrl?.let {
                        it.toHttpUrlOrNull()
                    }
                }
                when (url) {
                    // Any of those null cases becomes MissingSyncUrlEvent with the response
                    // status, and toAction turns it into a cancel.
                    null -> WebSyncEvent.MissingSyncUrlEvent(response.status)
                    else -> WebSyncEvent.WebSyncUrlEvent(
                        SyncUrlAndToken(
                            model.customerId,
                            url
                        )
                    )
                }
            }
    }

    // endregion
}
