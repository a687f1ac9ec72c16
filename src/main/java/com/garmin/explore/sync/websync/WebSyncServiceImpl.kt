package com.garmin.explore.sync.websync

import com.garmin.account.AccountManager
import com.garmin.account.network.SyncUrlAndToken
import com.garmin.explore.region.network.RegionServiceFactory
import com.garmin.explore.sync.library.web.WebSyncLogger
import com.garmin.explore.sync.library.web.WebSyncTermination
import com.garmin.explore.sync.library.web.WebSyncTerminationManager
import com.garmin.explore.sync.library.web.toSyncComponentFromModel
import com.garmin.explore.sync.SerializationFormatProvider
import com.garmin.explore.sync.SyncComponentFactory
import com.garmin.sync.SyncComponent
import gg.a_2
import io.reactivex.Single
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxSingle
import okhttp3.t_2

/**
 * Runs web sync as a loop. Each action yields one result, the result is folded into SyncState, and
 * the next action is derived from the updated state and that result.
 */
class WebSyncServiceImpl(
    private val exploreSyncServiceFactory: SyncComponentFactory,
    private val exploreSyncServiceSerializationProvider: SerializationFormatProvider,
    private val exploreRegionServiceFactory: RegionServiceFactory,
    private val webSyncTerminationManager: WebSyncTerminationManager,
    private val exploreAccessTokenRetriever: AccountManager.ExploreAccessTokenRetriever,
    private val syncLogger: WebSyncLogger,
    private val webSyncServiceProcessor: WebSyncRepository
) : WebSyncJob {
    // region WebSyncJob

    override suspend fun startSyncSuspended(): Optional<Boolean> {
        return coroutineScope {
            try {
                if (!webSyncServiceProcessor.isPaused) {
                    return@coroutineScope Optional.empty()
                }
                // Initialize first iteration through state machine
                var model = SyncState()
                var event: SyncAction? = SyncAction.Command(SyncCommand.START)

                // Iterate through state machine events, eventually terminating as the next event becomes null
                while (true) {
                    // The loop ends only when toAction returns null. That happens after IdleEvent,
                    // StopEvent or WebRequestWebDataResponseEvent.
                    event = event ?: break
                    val resultEvent = try {
                        actionResultSingle(event)
                            .subscribeOn(a_2.c())
                            .observeOn(a_2.c())
                            .await()
                    } catch (e: CancellationException) {
                        // A cancelled step stops the sync
                        SyncResult.StopEvent
                    } catch (t: Throwable) {
                        // Any other step failure becomes ErrorEvent. toAction turns it into
                        // CancelSync, whose StopEvent then ends the loop, so failures never escape
                        // the loop.
                        SyncResult.ErrorEvent(t)
                    }

                    model = reduce(resultEvent, model)

                    // This runs after reduce on purpose: toAction reads fields such as
                    // syncUrlAndToken and transactionIds that the current result has just written.
                    event = toAction(model, resultEvent)
                }

                // True only when the last result was IdleEvent. A stop or cancel path ends on
                // StopEvent and yields false.
                Optional.of(model.lastResult == SyncResult.IdleEvent)
            } catch (e: CancellationException) {
                // Cancelling the whole scope gives an empty result rather than false.
                Optional.empty()
            } finally {
                webSyncServiceProcessor.isSyncing
            }
        }
    }

    // endregion

    // region Sync State Machine

    private fun actionResultSingle(event: SyncAction): Single<SyncResult> {
        return when (event) {
            is SyncAction.Command -> Single.just(
                SyncResult.CommandEvent(event.command)
            )
            // Reset is the first real step after START and fetches a fresh access token.
            SyncAction.Reset -> dbRequestFreshAccessTokenSource()
            is SyncAction.WebRequestSyncUrl -> webRequestSyncUrlSource(event)
            is SyncAction.WebRequestLogSyncEvents -> rxSingle { webSyncServiceProcessor.processItem(event) }
            SyncAction.Idle -> webSyncServiceProcessor.refresh()
            is SyncAction.WebRequestWebChanges -> webGetWebChangesSource(event)
            is SyncAction.WebRequestWebDigest -> webSyncServiceProcessor.requestWebDigest(event)
            is SyncAction.DbRequestAppDigest -> webSyncServiceProcessor.requestAppDigest(event)
            is SyncAction.WebSendAppDigest -> webSyncServiceProcessor.sendAppDigest(event)
            is SyncAction.DbProcessWebDigestResponse -> webSyncServiceProcessor.processWebDigestResponse(event)
            is SyncAction.DbFinishSync -> webSyncServiceProcessor.finishSync(event)
            is SyncAction.DbProcessWebDigest -> webSyncServiceProcessor.processWebDigest(event)
            is SyncAction.RequestWebDataAndWriteToDb -> webSyncServiceProcessor.requestWebDataAndWriteToDb(event)
            is SyncAction.WebSendAppData -> webSyncServiceProcessor.sendAppData(event)
            is SyncAction.CancelSync -> terminate(event)
        }
    }

    private fun terminate(event: SyncAction.CancelSync): Single<SyncResult> {
        // Once termination completes it emits StopEvent, which makes toAction return null and ends
        // the loop.
        return webSyncTerminationManager.terminate(event.error)
            .toSingleDefault(SyncResult.StopEvent)
    }

    private fun reduce(event: SyncResult, model: SyncState): SyncState {
        val nextModel = when (event) {
            is SyncResult.CommandEvent -> when (event.command) {
                // Warnings from a previous run are cleared here, because later results only append
                // to this list.
                SyncCommand.START -> model.copy(
                    syncInProgress = true,
                    webValidationWarnings = emptyList()
                )
            }
            is SyncResult.DbAccessTokenEvent -> model.copy(
                token = event.token.currentToken.token,
                accountUuid = event.token.customerId
            )
            is SyncResult.WebSyncUrlEvent -> model.copy(syncUrlAndToken = event.syncUrlAndToken)
            is SyncResult.WebGetChangesResponseEvent -> model.copy(
                transactionIds = model.transactionIds.copy(webMax = event.maxTransactionId),
                components = event.changedComponents
            )
            is SyncResult.WebRequestWebDigestCompleteEvent -> model.copy(
                transactionIds = model.transactionIds.copy(
                    transactionHash = event.webTransactionHash
                )
            )
            is SyncResult.WebSendDataResponseSuccessEvent -> model.copy(
                webValidationWarnings = model.webValidationWarnings + event.validationWarnings
            )
            is SyncResult.DbPrepareForWebSyncResponseEvent -> model.copy(
                transactionIds = event.transactionIds
            )
            // Both the normal end and a stop mark the sync as no longer in progress.
            SyncResult.IdleEvent, SyncResult.StopEvent -> model.copy(syncInProgress = false)
            else -> model
        }

        // lastResult is always overwritten, so after the loop it holds the final result, which the
        // caller reads.
        return nextModel.copy(lastResult = event)
    }

    private fun dbRequestFreshAccessTokenSource(): Single<SyncResult> =
        rxSingle {
            try {
                val uiModel = exploreAccessTokenRetriever.getAccessTokenUiModelSuspending()
                if (uiModel == null) {
                    // With no UI model there is no customer id, so a random UUID stands in as the
                    // account for the termination record.
                    return@rxSingle SyncResult.DbNotLoggedInEvent(UUID.randomUUID())
                }
                val customerId = uiModel.customerId
                val model = exploreAccessTokenRetriever.getFreshAccessTokenIfInvalidSuspending()
                if (model == null) {
                    SyncResult.DbNotLoggedInEvent(customerId)
                } else {
                    SyncResult.DbAccessTokenEvent(model)
                }
            } catch (e: Exception) {
                // Failures are emitted as ErrorEvent so the Single itself does not error.
                SyncResult.ErrorEvent(e)
            }
        }

    private fun toAction(model: SyncState, event: SyncResult?): SyncAction? {
        return when (event) {
            is SyncResult.CommandEvent -> when (event.command) {
                SyncCommand.START -> {
                    syncLogger.logStart()
                    SyncAction.Reset
                }
            }
            is SyncResult.DbAccessTokenEvent -> SyncAction.WebRequestSyncUrl(event.token)
            is SyncResult.WebSyncUrlEvent -> SyncAction.WebRequestLogSyncEvents(model.syncUrlAndToken!!)
            is SyncResult.RetryEvent -> SyncAction.Idle
            is SyncResult.WebGetChangesResponseEvent -> planComponent(model)
            is SyncResult.WebRequestWebDigestCompleteEvent -> SyncAction.DbProcessWebDigest(
                digest = event.digest,
                minTransactionId = model.transactionIds.appMax
            )
            is SyncResult.WebSendDataResponseSuccessEvent -> planComponent(model, null, event.component)
                ?: SyncAction.DbFinishSync(
                    maxAppId = model.transactionIds.appMax,
                    maxWebId = model.transactionIds.webMax,
                    accountUuid = model.accountUuid!!,
                    warnings = model.webValidationWarnings,
                    transactionHash = model.transactionIds.transactionHash
                )
            is SyncResult.DbPrepareForWebSyncResponseEvent -> SyncAction.WebRequestWebChanges(
                syncUrlAndToken = model.syncUrlAndToken!!,
                minTransactionId = model.transactionIds.webMin
            )
            is SyncResult.DbWriteChangesCompleteEvent -> planComponent(
                model,
                event.syncComponent
            )
            is SyncResult.DbRequestAppDigestCompleteEvent -> SyncAction.WebSendAppDigest(
                model.syncUrlAndToken!!,
                event.digest
            )
            is SyncResult.WebSendAppDigestResponseEvent -> SyncAction.DbProcessWebDigestResponse(
                syncDigestResponse = event.syncDigestResponse
            )
            is SyncResult.DbProcessDigestResponseFetchItemsCompleteEvent ->
                SyncAction.WebSendAppData(model.syncUrlAndToken!!, event.dataList)
            is SyncResult.DbProcessWebDigestCompleteEvent ->
                SyncAction.RequestWebDataAndWriteToDb(
                    syncUrlAndToken = model.syncUrlAndToken!!,
                    syncDigestItemList = event.digestResponse,
                    totalResponseItems = model.transactionIds.appMax.toInt()
                )
            // Error Events
            is SyncResult.ErrorEvent -> SyncAction.CancelSync(
                WebSyncTermination(
                    accountUuid = model.accountUuid!!,
                    terminationDescription = WebSyncTermination.TerminationDescription.ExceptionDescription(
                        event.throwable
                    ),
                    warnings = model.webValidationWarnings
                )
            )
            is SyncResult.WebHttpErrorEvent -> SyncAction.CancelSync(
                WebSyncTermination(
                    accountUuid = model.accountUuid!!,
                    terminationDescription = WebSyncTermination.TerminationDescription.WebHttpErrorDescription(
                        event.httpClientError
                    ),
                    warnings = model.webValidationWarnings
                )
            )
            is SyncResult.MissingSyncUrlEvent -> SyncAction.CancelSync(
                WebSyncTermination(
                    accountUuid = model.accountUuid!!,
                    terminationDescription = WebSyncTermination.TerminationDescription.MissingUrlDescription(
                        event.error
                    ),
                    warnings = model.webValidationWarnings
                )
            )
            is SyncResult.DbNotLoggedInEvent -> SyncAction.CancelSync(
                WebSyncTermination(
                    accountUuid = model.accountUuid ?: event.customerId,
                    terminationDescription = WebSyncTermination.TerminationDescription.EmptyDescription,
                    warnings = listOf()
                )
            )
            is SyncResult.WebRequestWebDataResponseEvent, SyncResult.IdleEvent, SyncResult.StopEvent, null -> null
        }
    }

    // endregion

    // region Api component Helper methods

    fun previousComponent(
        component: SyncComponent?
    ): SyncComponent? {
        // Keeps the items after the last occurrence of component, then takes the last of them. For
        // pendingWork [A, B, C]: B or null gives C, and C gives null. An empty list gives null.
        return webSyncServiceProcessor.pendingWork.takeLastWhile { it != component }.lastOrNull()
    }

    /**
     * Picks the next component step. With component2 null it first looks for a web digest;
     * otherwise it goes straight to the app digest of a pending item.
     */
    fun planComponent(
        state: SyncState,
        component: SyncComponent? = null,
        component2: SyncComponent? = null
    ): SyncAction? {
        if (component2 == null) {
            findComponent(state.components, component)?.let { newComponent ->
                return SyncAction.WebRequestWebDigest(
                    state.syncUrlAndToken!!,
                    newComponent,
                    state.transactionIds.webMin,
                    state.transactionIds.transactionHash
                )
            }
        }
        // A null result here ends the per-component phase. After a successful send this leads to
        // DbFinishSync.
        return previousComponent(component2)
            ?.let { newComponent ->
                return SyncAction.DbRequestAppDigest(
                    newComponent,
                    state.transactionIds.appRange
                )
            }
    }

    fun findComponent(components: Set<SyncComponent>, component: SyncComponent?): SyncComponent? {
        // Keeps the syncItems after the last occurrence of component, drops those in components,
        // and returns the first one left, in syncItems order. For syncItems [A, B, C, D],
        // component B and components {C}, the result is D.
        return webSyncServiceProcessor.syncItems.takeLastWhile { it != component }
            .subtract(components)
            .firstOrNull()
    }

    // endregion

    // region Network calls

    private fun webGetWebChangesSource(event: SyncAction.WebRequestWebChanges): Single<SyncResult> {
        return exploreSyncServiceFactory.create(
            event.syncUrlAndToken.syncUrl.toString(),
            exploreSyncServiceSerializationProvider.get()
        )
            .changesService()
            .getChanges(event.minTransactionId)
            .compose { upstream ->
                upstream.map { response ->
                    val webChangesModel = response.successBody
                    if (webChangesModel != null) {
                        // Duplicate components collapse in the set. INTERNAL_CONTACTS is always
                        // added, so the set is never empty even when the response lists none.
                        val componentList = webChangesModel.components.map { it ->
                            it.toSyncComponentFromModel()
                        }.toSet() + SyncComponent.INTERNAL_CONTACTS
                        syncLogger.logChanges(componentList)
                        SyncResult.WebGetChangesResponseEvent(
                            webChangesModel.maxTransactionId,
                            componentList
                        )
                    } else {
                        // A response without a success body is reported with its status, not as an
                        // exception.
                        SyncResult.WebHttpErrorEvent(response.status)
                    }
                }.onErrorReturn { error -> SyncResult.ErrorEvent(error) }
            }
    }

    private fun webRequestSyncUrlSource(event: SyncAction.WebRequestSyncUrl): Single<SyncResult> {
        val model = event.accessToken
        return exploreRegionServiceFactory
            .forAccountType(model.exploreAccountType)
            .getSyncInfoResponse(model.customerId)
            .map { response ->
                val syncInfo = response.successBody
                val url = syncInfo?.let {
                    syncInfo.syncUrl?.let {
                        t_2.k.f(it)
                    }
                }
                when (url) {
                    // A missing body or missing syncUrl both end here and cancel the sync.
                    null -> SyncResult.MissingSyncUrlEvent(response.status)
                    else -> SyncResult.WebSyncUrlEvent(
                        SyncUrlAndToken(
                            model.currentToken.token,
                            url
                        )
                    )
                }
            }
    }

    // endregion
}
