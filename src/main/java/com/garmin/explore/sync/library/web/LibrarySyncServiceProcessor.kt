/*
 * Carries out the web side of the library sync: each WebSyncRepository step becomes one
 * Single<WebSyncEvent>. These steps fetch a web digest, build and upload the app digest, upload
 * app data, download web data into the database, process digests and finish the sync. Large
 * uploads and downloads are split into chunks, and each chunk becomes its own request with a fresh
 * ExploreSyncService built from the action's sync URL. The chunk Singles run one after another
 * through Single.concat, and a reduce folds their events into one. Local reads and writes go
 * through collectionDatabaseSyncAdapter, progress is pushed to syncStatusRelay, and excluded uuids
 * are stripped before data is sent or accepted. Most failures come back as WebSyncEvent.ErrorEvent
 * values rather than Single errors, so callers see them as ordinary events.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.account.network.ExploreAccountService
import com.garmin.explore.deviceinteraction.pairing.CollectionDatabaseDelegate
import com.garmin.explore.sync.RocksteadySyncV2ErrorMessage
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.UuidProvider
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.library.SyncLockService
import com.garmin.explore.sync.library.device.DeviceTransfer
import com.garmin.explore.sync.library.device.SyncCategory
import com.garmin.explore.sync.library.device.SyncStateStore
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.explore.sync.websync.WebSyncRepository
import com.garmin.explore.sync.websync.WebValidationWarning
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent
import com.garmin.sync.SyncLineType
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import java.util.UUID

/**
 * Web sync processor for the library data (waypoints, lines, collections and collection lists).
 */
internal class LibrarySyncServiceProcessor(
    internal val exploreSyncServiceFactory: ExploreSyncService.SyncComponentFactory,
    internal val exploreSyncServiceSerializationProvider: ExploreSyncService.SerializationFormatProvider,
    private val exploreAccountServiceFactory: ExploreAccountService.ExploreAccountServiceFactory,
    private val collectionDatabaseSyncAdapter: CollectionDatabaseSyncAdapter,
    private val collectionDatabaseDelegate: CollectionDatabaseDelegate,
    internal val syncLogger: WebSyncLogger,
    private val rocksteadyChunkedResources: SyncStringResolver,
    private val webSyncTerminationManager: WebSyncTerminationManager,
    private val syncLockService: SyncLockService,
    private val syncStatusRelay: SyncStateStore,
) : WebSyncRepository {

    /**
     * Components handled by this processor. syncItems returns this list and pendingWork reads
     * syncItems during construction. This property must therefore stay declared above pendingWork,
     * or the getter would still return the uninitialized null field.
     */
    private val syncComponents: List<SyncComponent> = listOf(
        SyncComponent.WAYPOINT,
        SyncComponent.ROUTE,
        SyncComponent.TRACK,
        SyncComponent.COURSE,
        SyncComponent.ACTIVITY,
        SyncComponent.COLLECTION,
        SyncComponent.COLLECTION_LIST,
    )

    /**
     * Evaluated once at construction from the syncItems getter, so it holds the same seven
     * components as syncComponents.
     */
    override val pendingWork: List<SyncComponent> = syncItems

    /**
     * Uploads the app's changed items in chunks and folds the per-chunk answers into one event.
     * getSyncDataListStringId gives the maximum number of items per request for this data list.
     * getDefaultStringId gives the point budget, which only line chunks use. List.chunked rejects
     * a size below 1 with IllegalArgumentException, thrown from this call itself rather than
     * returned as an ErrorEvent.
     */
    override fun enqueueSendAppData(action: WebSyncAction.WebSendAppData): Single<WebSyncEvent> {
        val changes = action.dataList
        val chunkSize = rocksteadyChunkedResources.getSyncDataListStringId(action.dataList)
        val payloadLimit = rocksteadyChunkedResources.getDefaultStringId()

        val sendWebRequest: List<Single<WebSyncEvent>> = when (changes) {
            is SyncChanges.WaypointChanges -> changes.changes
                .chunked(chunkSize) {
                    // Each chunk gets its own ExploreSyncService, and the chunk is filtered and
                    // logged here, while its Single is built, not when it is subscribed.
                    webServerWantsTheseSingleCall(
                        SyncChanges.WaypointChanges(it),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                    )
                }

            is SyncChanges.CollectionChanges -> changes.changes
                .chunked(chunkSize) {
                    webServerWantsTheseSingleCall(
                        SyncChanges.CollectionChanges(it),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                    )
                }

            is SyncChanges.CollectionListChanges -> changes.changes
                .chunked(chunkSize) {
                    webServerWantsTheseSingleCall(
                        SyncChanges.CollectionListChanges(it),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                    )
                }

            is SyncChanges.LineChanges -> {
                // Lines are chunked by item count and by the total number of points per request.
                val lines = ArrayList<List<SyncLine>>()
                // The chunk being filled. After it is handed to lines it is replaced by a new list
                // rather than cleared, because lines keeps a reference to it.
                var changeChunk: MutableList<SyncLine> = ArrayList()
                // Sum of pointCount over the lines currently in changeChunk.
                var chunkPoints = 0

                // Greedy packing in comparator order: a line joins the open chunk only if both the
                // point budget and the item cap still hold. Example with payloadLimit 1000,
                // chunkSize 3 and sorted point counts 400, 500, 300, 200: 400+500=900 fits, but
                // 900+300=1200 does not, so the chunks are [400, 500] and [300, 200]. Every
                // element must be a SyncLine, or the cast throws ClassCastException.
                changes.changes.map { it as SyncLine }.sortedWith(SyncLineComparator()).forEach { change ->
                    if (changeChunk.isNotEmpty()) {
                        val changePoints = change.pointCount()
                        if (chunkPoints + changePoints <= payloadLimit &&
                            changeChunk.size + 1 <= chunkSize
                        ) {
                            changeChunk.add(change)
                            chunkPoints += changePoints
                        } else {
                            // Close the full chunk and open the next one with this line;
                            // chunkPoints restarts from this line's count instead of adding to the
                            // old total.
                            lines.add(changeChunk)
                            changeChunk = ArrayList()
                            changeChunk.add(change)
                            chunkPoints = change.pointCount()
                        }
                    } else {
                        // The first line of a chunk is always taken, so a line whose pointCount
                        // alone exceeds payloadLimit is still sent, alone in its own chunk.
                        changeChunk.add(change)
                        chunkPoints += change.pointCount()
                    }
                }
                // Flush the last open chunk. An empty change list leaves lines empty, so no
                // request is made and the default event below is returned.
                if (changeChunk.isNotEmpty()) {
                    lines.add(changeChunk)
                }

                // Every line chunk keeps the lineType of the whole change set.
                lines.map {
                    webServerWantsTheseSingleCall(
                        SyncChanges.LineChanges(it, changes.lineType),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                    )
                }
            }

            is SyncChanges.ContactChanges -> changes.changes
                .chunked(chunkSize) {
                    webServerWantsTheseSingleCall(
                        SyncChanges.ContactChanges(it),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                    )
                }

            is SyncChanges.InternalContactChanges -> changes.changes
                .chunked(chunkSize) {
                    webServerWantsTheseSingleCall(
                        SyncChanges.InternalContactChanges(it),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                    )
                }
        }

        // concat subscribes to the chunk requests strictly one after another. The reduce merges
        // validation warnings while every event so far is a success. The first non-success event
        // becomes the accumulator and is kept to the end, although the later chunks are still
        // sent. Example: success(w1), success(w2), ErrorEvent, success(w3) ends as that
        // ErrorEvent. success(w1), success(w2) ends as a success carrying w1 + w2 and the
        // component of the last chunk.
        return Single.concat(sendWebRequest)
            .reduce { accumulator: WebSyncEvent, next: WebSyncEvent ->
                if (accumulator is WebSyncEvent.WebSendDataResponseSuccessEvent) {
                    if (next is WebSyncEvent.WebSendDataResponseSuccessEvent) {
                        WebSyncEvent.WebSendDataResponseSuccessEvent(
                            next.component,
                            accumulator.validationWarnings + next.validationWarnings,
                        )
                    } else {
                        // A failed chunk after successes replaces the merged success.
                        next
                    }
                } else {
                    // The accumulator is already a non-success event, so it is kept and the next
                    // event is ignored.
                    accumulator
                }
            }
            .toSingle(WebSyncEvent.WebSendDataResponseSuccessEvent(changes.toSyncComponent()))
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Downloads the web digest of one component, passing action.transactionId to getById as the
     * timestamp, and strips excluded uuids from it. For waypoints, collections and collection
     * lists, the status relay is set to Idle for that category as soon as this method is called,
     * not when the request is subscribed. Line components go through requestLineDigest without a
     * state update. Any other component throws IllegalStateException from the call itself, before
     * onErrorReturn is attached.
     */
    override fun enqueueRequestWebDigest(action: WebSyncAction.WebRequestWebDigest): Single<WebSyncEvent> {
        val rocksteadySyncComponent = createExploreSyncService(action.syncUrlAndToken.syncUrl)
        val timestamp = action.transactionId

        val sendWebRequest: Single<WebSyncEvent> = when (action.webGetChangesComponent) {
            SyncComponent.WAYPOINT -> {
                syncStatusRelay.updateState(
                    direction = DeviceTransfer.Idle,
                    category = SyncCategory.Waypoint,
                )
                // Waypoints use getTrackingSyncOps in the digest, upload and download paths of
                // this class.
                rocksteadySyncComponent
                    .getTrackingSyncOps()
                    .getById(timestamp)
                    .typed<HttpClientResponse<WebDigestModel>>()
                    .compose(
                        webSuccessMap<WebDigestModel> { digest ->
                            WebSyncEvent.WebRequestWebDigestCompleteEvent(
                                removeExcludedIds(digest).toChangesForComponent(action.webGetChangesComponent),
                            )
                        },
                    )
            }

            SyncComponent.COLLECTION -> {
                syncStatusRelay.updateState(
                    direction = DeviceTransfer.Idle,
                    category = SyncCategory.Collection,
                )
                // Collections use getContactSyncOps in every path of this class.
                rocksteadySyncComponent
                    .getContactSyncOps()
                    .getById(timestamp)
                    .typed<HttpClientResponse<WebDigestModel>>()
                    .compose(
                        webSuccessMap<WebDigestModel> { digest ->
                            WebSyncEvent.WebRequestWebDigestCompleteEvent(
                                removeExcludedIds(digest).toChangesForComponent(action.webGetChangesComponent),
                            )
                        },
                    )
            }

            SyncComponent.COLLECTION_LIST -> {
                syncStatusRelay.updateState(
                    direction = DeviceTransfer.Idle,
                    category = SyncCategory.CollectionList,
                )
                // Collection lists become collection-list updates through toCollectionListUpdates
                // instead of per-component changes.
                rocksteadySyncComponent
                    .getCollectionList()
                    .getById(timestamp)
                    .typed<HttpClientResponse<WebDigestModel>>()
                    .compose(
                        webSuccessMap<WebDigestModel> { digest ->
                            WebSyncEvent.WebRequestWebDigestCompleteEvent(removeExcludedIds(digest).toCollectionListUpdates())
                        },
                    )
            }

            SyncComponent.ROUTE -> requestLineDigest(rocksteadySyncComponent, timestamp, action, SyncLineType.ROUTE)
            SyncComponent.TRACK -> requestLineDigest(rocksteadySyncComponent, timestamp, action, SyncLineType.TRACK)
            SyncComponent.ACTIVITY -> requestLineDigest(rocksteadySyncComponent, timestamp, action, SyncLineType.ACTIVITY)
            SyncComponent.COURSE -> requestLineDigest(rocksteadySyncComponent, timestamp, action, SyncLineType.COURSE)

            else -> throw IllegalStateException(
                "This sync component ${action.webGetChangesComponent} can't be processed here. ",
            )
        }

        return sendWebRequest.onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Fetches the digest of one line type from the service that forLineType picks for it. It
     * applies the same exclusion filter and success mapping as the other components.
     */
    private fun requestLineDigest(
        rocksteadySyncComponent: ExploreSyncService,
        timestamp: Long,
        action: WebSyncAction.WebRequestWebDigest,
        lineType: SyncLineType,
    ): Single<WebSyncEvent> {
        return rocksteadySyncComponent.forLineType(lineType)
            .getById(timestamp)
            .typed<HttpClientResponse<WebDigestModel>>()
            .compose(
                webSuccessMap<WebDigestModel> { digest ->
                    WebSyncEvent.WebRequestWebDigestCompleteEvent(
                        removeExcludedIds(digest).toChangesForComponent(action.webGetChangesComponent),
                    )
                },
            )
    }

    /**
     * Reads the local changes of action.component inside action.transactionRange and turns them
     * into the app digest. observeOn moves buildAppDigest onto the computation scheduler, so it
     * does not run on the thread that delivered the database result.
     */
    override fun enqueueRequestAppDigest(action: WebSyncAction.DbRequestAppDigest): Single<WebSyncEvent> {
        return collectionDatabaseSyncAdapter
            .getChangesForComponent(action.component, action.transactionRange)
            .observeOn(Schedulers.computation())
            .map<WebSyncEvent> { info ->
                WebSyncEvent.DbRequestAppDigestCompleteEvent(
                    collectionDatabaseSyncAdapter.buildAppDigest(info, action.transactionRange),
                )
            }
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Uploads the app digest as chunks of updates and deletes and merges the server's answers into
     * one response. The chunk size comes from getErrorStringId. Each chunk is filtered and checked
     * for emptiness while its Single is built, and non-empty chunks also update the status relay
     * at that moment.
     */
    override fun enqueueSendAppDigest(action: WebSyncAction.WebSendAppDigest): Single<WebSyncEvent> {
        val appDigest = action.digest
        val chunkSize = rocksteadyChunkedResources.getErrorStringId()

        val sendWebRequest: List<Single<WebSyncEvent>> = when (appDigest) {
            is SyncUpdates.WaypointUpdates -> chunkedPairs(appDigest.updates, appDigest.deletes, chunkSize)
                .map { (chunkUpdates, chunkDeletes) ->
                    sendWhatDoesServerWantsSingleRequest(
                        SyncUpdates.WaypointUpdates(chunkUpdates, chunkDeletes),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                        action.syncUrlAndToken.token,
                    )
                }

            is SyncUpdates.CollectionUpdates -> chunkedPairs(appDigest.updates, appDigest.deletes, chunkSize)
                .map { (chunkUpdates, chunkDeletes) ->
                    sendWhatDoesServerWantsSingleRequest(
                        SyncUpdates.CollectionUpdates(chunkUpdates, chunkDeletes),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                        action.syncUrlAndToken.token,
                    )
                }

            is SyncUpdates.CollectionListUpdates -> chunkedPairs(appDigest.updates, appDigest.deletes, chunkSize)
                .map { (chunkUpdates, chunkDeletes) ->
                    sendWhatDoesServerWantsSingleRequest(
                        SyncUpdates.CollectionListUpdates(chunkUpdates, chunkDeletes),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                        action.syncUrlAndToken.token,
                    )
                }

            is SyncUpdates.LineUpdates -> chunkedPairs(appDigest.updates, appDigest.deletes, chunkSize)
                .map { (chunkUpdates, chunkDeletes) ->
                    sendWhatDoesServerWantsSingleRequest(
                        SyncUpdates.LineUpdates(chunkUpdates, chunkDeletes, appDigest.lineType),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                        action.syncUrlAndToken.token,
                    )
                }

            is SyncUpdates.ContactUpdates -> chunkedPairs(appDigest.updates, appDigest.deletes, chunkSize)
                .map { (chunkUpdates, chunkDeletes) ->
                    sendWhatDoesServerWantsSingleRequest(
                        SyncUpdates.ContactUpdates(chunkUpdates, chunkDeletes),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                        action.syncUrlAndToken.token,
                    )
                }

            is SyncUpdates.InternalContactUpdates -> appDigest.updates.toList()
                .chunked(chunkSize) {
                    // Internal contact updates are a map, so their entries are chunked as pairs
                    // and rebuilt into a map for each copy. The other fields of appDigest are
                    // carried over by copy.
                    sendWhatDoesServerWantsSingleRequest(
                        appDigest.copy(updates = it.toMap()),
                        createExploreSyncService(action.syncUrlAndToken.syncUrl),
                        action.syncUrlAndToken.token,
                    )
                }
        }

        // Responses are merged with mergeChanges while both sides are digest responses. The first
        // other event, such as an ErrorEvent, is kept from then on. With no chunks at all, the
        // result is the empty changes of the whole digest.
        return Single.concat(sendWebRequest)
            .reduce { accumulator: WebSyncEvent, next: WebSyncEvent ->
                val accumulatedResponse = accumulator as? WebSyncEvent.WebSendAppDigestResponseEvent
                val nextResponse = next as? WebSyncEvent.WebSendAppDigestResponseEvent
                if (accumulatedResponse != null && nextResponse != null) {
                    WebSyncEvent.WebSendAppDigestResponseEvent(
                        accumulatedResponse.syncDigestResponse mergeChanges nextResponse.syncDigestResponse,
                    )
                } else if (accumulatedResponse == null) {
                    // The accumulator is already a non-response event, so it is kept.
                    accumulator
                } else {
                    // The first non-response event replaces the merged responses.
                    next
                }
            }
            .toSingle(WebSyncEvent.WebSendAppDigestResponseEvent(appDigest.toEmptyChanges()))
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Chunks both lists and pairs the chunks by index; the shorter side is padded with empty lists.
     */
    private fun <A, B> chunkedPairs(first: List<A>, second: List<B>, size: Int): List<Pair<List<A>, List<B>>> {
        // Example with size 2, five updates and two deletes: updates give three chunks and deletes
        // give one. The pairs are (u1-u2, d1-d2), (u3-u4, []) and (u5, []). Two empty lists give
        // no pairs, hence no requests.
        val secondChunks = second.chunked(size)
        val firstChunks = first.chunked(size)
        // The side with more chunks sets the number of pairs, so no chunk is dropped.
        return if (firstChunks.size >= secondChunks.size) {
            firstChunks.mapIndexed { index, chunk -> chunk to (secondChunks.getOrNull(index) ?: emptyList()) }
        } else {
            secondChunks.mapIndexed { index, chunk -> (firstChunks.getOrNull(index) ?: emptyList()) to chunk }
        }
    }

    /**
     * Loads the database items named in the server's digest response and maps them to an event
     * through ServerWantItemToSyncEvent. An error here stays a Single error instead of becoming an
     * ErrorEvent.
     */
    override fun enqueueProcessWebDigestResponse(action: WebSyncAction.DbProcessWebDigestResponse): Single<WebSyncEvent> {
        return collectionDatabaseSyncAdapter
            .getDbItemsForSyncDigestResponse(action.syncDigestResponse)
            .map(FunctionMapper(ServerWantItemToSyncEvent))
    }

    /**
     * Marks the transfer Finished as soon as this is called. Then, in order, it stores the app and
     * web transaction ids, clears the customer's sync transaction, terminates the web sync with
     * its validation warnings, and fetches pairing events. andThen starts each step only after the
     * previous one completes, so a failure skips the rest and yields an ErrorEvent, although
     * Finished has already been posted. Success ends in IdleEvent.
     */
    override fun enqueueFinishSync(action: WebSyncAction.DbFinishSync): Single<WebSyncEvent> {
        syncStatusRelay.updateState(DeviceTransfer.Finished)
        return collectionDatabaseSyncAdapter
            .createSyncTransactionIds(action.appTransactionId, action.webTransactionId)
            .andThen(collectionDatabaseSyncAdapter.clearSyncTransaction(action.customerId))
            .andThen(
                webSyncTerminationManager.terminate(
                    WebSyncTermination(
                        customerId = action.customerId,
                        validationWarnings = action.validationWarnings,
                    ),
                ),
            )
            .andThen(collectionDatabaseDelegate.getPairingEvents())
            .toSingleDefault<WebSyncEvent>(WebSyncEvent.IdleEvent)
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Reads the stored sync transaction ids and maps them through SyncTransactionIdsToSyncEvent.
     * Errors are not turned into ErrorEvent here.
     */
    override fun refresh(): Single<WebSyncEvent> {
        return collectionDatabaseSyncAdapter.getSyncTransactionIdsSingle()
            .map(FunctionMapper(SyncTransactionIdsToSyncEvent))
    }

    /**
     * Runs in three steps: preProcessDigest with the transaction id, processDigest as a plain map
     * on that result, then processDigestUpdateDb. The completion event is emitted only after the
     * database write finishes. It carries the digest response, bumpParts and the uuids of the
     * deleted items.
     */
    override fun enqueueProcessWebDigest(action: WebSyncAction.DbProcessWebDigest): Single<WebSyncEvent> {
        return collectionDatabaseSyncAdapter
            .preProcessDigest(action.digest, action.transactionId)
            .map { collectionDatabaseSyncAdapter.processDigest(it) }
            .flatMap { processDigestComplete ->
                collectionDatabaseSyncAdapter
                    .processDigestUpdateDb(processDigestComplete)
                    .toSingleDefault<WebSyncEvent>(
                        WebSyncEvent.DbProcessWebDigestCompleteEvent(
                            processDigestComplete.syncDigestResponse,
                            processDigestComplete.bumpParts,
                            processDigestComplete.deletes.map { it.uuid },
                        ),
                    )
            }
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Each read calls releaseWebLock on the lock service and returns its result, so every read of
     * this property has that effect.
     */
    override val isSyncing: Boolean
        get() = syncLockService.releaseWebLock()

    /**
     * Returns the fixed syncComponents list.
     */
    override val syncItems: List<SyncComponent>
        get() = syncComponents

    /**
     * Uploads the locally stored sync events to the account service on the IO dispatcher. With no
     * stored events it returns RetryEvent at once, without a network call. Events are logged and
     * cleared by uuid only after logSyncEvents completes, so a failed upload leaves them stored
     * for a later call. Any Exception becomes an ErrorEvent.
     */
    override suspend fun processItem(request: WebSyncAction.WebRequestLogSyncEvents): WebSyncEvent {
        return withContext(Dispatchers.IO) {
            try {
                // The account service is built for the same sync URL as the data requests.
                val exploreAccountService: ExploreAccountService =
                    exploreAccountServiceFactory.convert(request.syncUrlAndToken.syncUrl.toString())
                val sysTransactionEntities = collectionDatabaseSyncAdapter
                    .getSyncEventsSingle()
                    .await()
                    .takeIf { it.isNotEmpty() }
                    ?: return@withContext WebSyncEvent.RetryEvent

                // The entities themselves are kept alongside the converted events, for logging and
                // for the uuids to clear.
                val eventList = sysTransactionEntities.map { it.toSyncEvent() }

                exploreAccountService
                    .logSyncEvents(eventList)
                    .await()

                syncLogger.logSyncEvents(sysTransactionEntities)

                collectionDatabaseSyncAdapter.clearSyncEvents(
                    sysTransactionEntities.map { it.uuid },
                )

                // A successful upload reports RetryEvent, the same event as the empty case.
                WebSyncEvent.RetryEvent
            } catch (exception: Exception) {
                WebSyncEvent.ErrorEvent(exception)
            }
        }
    }

    /**
     * Downloads the items the app wants from the server in chunks and writes each chunk to the
     * database. Because concat subscribes to one chunk Single at a time, the next chunk's request
     * starts only after the previous write finished. chunkSize comes from
     * getDigestResponseStringId for this response.
     */
    override fun enqueueRequestWebData(action: WebSyncAction.RequestWebDataAndWriteToDb): Single<WebSyncEvent> {
        val items = action.syncDigestResponse
        val chunkSize = rocksteadyChunkedResources.getDigestResponseStringId(action.syncDigestResponse)

        // Only a data response is written, using action.appMaxTransactionId. Any other event, such
        // as an HTTP error, passes through unchanged.
        fun writeToDb(webResult: WebSyncEvent): Single<WebSyncEvent> =
            if (webResult is WebSyncEvent.WebRequestWebDataResponseEvent) {
                writeWebDataToDb(webResult.syncDataList, action.appMaxTransactionId)
            } else {
                Single.just(webResult)
            }

        val listOfChunkedWebCallDbWriteSingles: List<Single<WebSyncEvent>> = when (items) {
            is SyncItems.WaypointItems -> items.items
                .chunked(chunkSize) {
                    webIWantTheseFromServerChunked(SyncItems.WaypointItems(it), action.syncUrlAndToken.syncUrl)
                        .flatMap { webResult -> writeToDb(webResult) }
                }

            is SyncItems.CollectionItems -> items.items
                .chunked(chunkSize) {
                    webIWantTheseFromServerChunked(SyncItems.CollectionItems(it), action.syncUrlAndToken.syncUrl)
                        .flatMap { webResult -> writeToDb(webResult) }
                }

            is SyncItems.CollectionListItems -> items.items
                .chunked(chunkSize) {
                    webIWantTheseFromServerChunked(SyncItems.CollectionListItems(it), action.syncUrlAndToken.syncUrl)
                        .flatMap { webResult -> writeToDb(webResult) }
                }

            is SyncItems.LineItems -> items.items
                .chunked(chunkSize) {
                    // Line chunks keep the response's lineType.
                    webIWantTheseFromServerChunked(
                        SyncItems.LineItems(it.toList(), items.lineType),
                        action.syncUrlAndToken.syncUrl,
                    ).flatMap { webResult -> writeToDb(webResult) }
                }

            is SyncItems.ContactItems -> items.items
                .chunked(chunkSize) {
                    webIWantTheseFromServerChunked(SyncItems.ContactItems(it), action.syncUrlAndToken.syncUrl)
                        .flatMap { webResult -> writeToDb(webResult) }
                }

            is SyncItems.InternalContactItems -> items.items
                .chunked(chunkSize) {
                    webIWantTheseFromServerChunked(SyncItems.InternalContactItems(it), action.syncUrlAndToken.syncUrl)
                        .flatMap { webResult -> writeToDb(webResult) }
                }
        }

        // Keeps DbWriteChangesCompleteEvent until the first other event, which then sticks.
        // Example: write-complete, ErrorEvent, write-complete ends as the ErrorEvent. With no
        // chunks, the result is a completion event for the response's component.
        return Single.concat(listOfChunkedWebCallDbWriteSingles)
            .reduce { accumulator: WebSyncEvent, next: WebSyncEvent ->
                if (accumulator is WebSyncEvent.DbWriteChangesCompleteEvent &&
                    next !is WebSyncEvent.DbWriteChangesCompleteEvent
                ) {
                    next
                } else {
                    accumulator
                }
            }
            .toSingle(WebSyncEvent.DbWriteChangesCompleteEvent(action.syncDigestResponse.toSyncComponent()))
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Each read calls acquireWebLock and returns its result.
     */
    override val isPaused: Boolean
        get() = syncLockService.acquireWebLock()

    /**
     * Builds a new service for the URL using the format the serialization provider returns at this
     * moment. The chunking methods create one per chunk.
     */
    private fun createExploreSyncService(url: HttpUrl): ExploreSyncService {
        return exploreSyncServiceFactory.createComponent(url.toString(), exploreSyncServiceSerializationProvider.get())
    }

    /**
     * Writes a downloaded change set with the transaction id and emits a completion event for its
     * component once the write completes. Line changes map their lineType to a component. Any type
     * other than waypoints, collections, collection lists and lines throws IllegalStateException
     * from this call. A failed write becomes an ErrorEvent.
     */
    internal fun writeWebDataToDb(changes: SyncChanges, transactionId: Int): Single<WebSyncEvent> {
        val writeChanges = collectionDatabaseSyncAdapter.writeChanges(changes, transactionId)
        val result: WebSyncEvent = when (changes) {
            is SyncChanges.WaypointChanges -> WebSyncEvent.DbWriteChangesCompleteEvent(SyncComponent.WAYPOINT)
            is SyncChanges.CollectionChanges -> WebSyncEvent.DbWriteChangesCompleteEvent(SyncComponent.COLLECTION)
            is SyncChanges.CollectionListChanges -> WebSyncEvent.DbWriteChangesCompleteEvent(SyncComponent.COLLECTION_LIST)
            is SyncChanges.LineChanges -> WebSyncEvent.DbWriteChangesCompleteEvent(changes.lineType.toSyncComponentFromLineType())
            else -> throw IllegalStateException("Wrong data type.")
        }
        return writeChanges
            .toSingleDefault(result)
            .onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Sends one chunk of app changes. Collection-list changes lose excluded collections, the
     * filtered changes are logged, and the request is chosen by type. Waypoint, collection and
     * collection-list answers are read by webErrorAsWarningMap with their response classes; lines
     * go through WebServerWantsSingleCallErrorMap4. Other change types throw IllegalStateException
     * while the Single is built, so onErrorReturn does not catch it.
     */
    private fun webServerWantsTheseSingleCall(
        changes: SyncChanges,
        rocksteadySyncComponent: ExploreSyncService,
    ): Single<WebSyncEvent> {
        val filteredChanges = removeExcludedEntries(changes)
        syncLogger.logServerWants(filteredChanges)

        val sendWebRequest: Single<WebSyncEvent> = when (filteredChanges) {
            is SyncChanges.WaypointChanges -> rocksteadySyncComponent
                .getTrackingSyncOps()
                .getByRequest(filteredChanges.toWaypointData())
                .let { webErrorAsWarningMap(it, WebServerWantsSingleCallErrorMap1Response(this)) }

            is SyncChanges.CollectionChanges -> rocksteadySyncComponent
                .getContactSyncOps()
                .getByRequest(filteredChanges.toCollectionData())
                .let { webErrorAsWarningMap(it, WebServerWantsSingleCallErrorMap2Response(this)) }

            is SyncChanges.CollectionListChanges -> rocksteadySyncComponent
                .getCollectionList()
                .getByRequest(removeExcludedCollectionListEntries(filteredChanges).toCollectionListData())
                .let { webErrorAsWarningMap(it, WebServerWantsSingleCallErrorMap3Response(this)) }

            is SyncChanges.LineChanges -> rocksteadySyncComponent.forLineType(filteredChanges.lineType)
                .getByRequest(filteredChanges.toLineData())
                .typed<HttpClientResponse<*>>().compose(WebServerWantsSingleCallErrorMap4(filteredChanges, this))

            else -> throw IllegalStateException("Cannot provide this type of data ${filteredChanges.javaClass}")
        }

        return sendWebRequest.onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Uploads one chunk of the app digest. Excluded collection ids are removed first. If nothing
     * is left, the answer is empty changes, with no logging, no status update and no server call.
     * Otherwise the relay is set to DeviceTransfer.Cancelled for the chunk's category at build
     * time, and the getByLocation result is mapped by a type-specific transformer. Digest types
     * without a branch, such as contact updates, also get empty changes without a request.
     */
    internal fun sendWhatDoesServerWantsSingleRequest(
        appDigest: SyncUpdates,
        rocksteadySyncComponent: ExploreSyncService,
        token: UUID,
    ): Single<WebSyncEvent> {
        val filteredDigest = removeExcludedUpdates(appDigest)

        val sendWebRequest: Single<WebSyncEvent> = if (filteredDigest.isEmptyChange()) {
            Single.just(WebSyncEvent.WebSendAppDigestResponseEvent(filteredDigest.toEmptyChanges()))
        } else {
            syncLogger.logSendDigest(filteredDigest)
            when (filteredDigest) {
                is SyncUpdates.WaypointUpdates -> {
                    syncStatusRelay.updateState(
                        direction = DeviceTransfer.Cancelled,
                        category = SyncCategory.Waypoint,
                    )
                    rocksteadySyncComponent
                        .getTrackingSyncOps()
                        .getByLocation(filteredDigest.toChangeSet())
                        .typed<HttpClientResponse<WebDigestResponseModel>>().compose(WantedSingleTransformer())
                }

                is SyncUpdates.CollectionUpdates -> {
                    syncStatusRelay.updateState(
                        direction = DeviceTransfer.Cancelled,
                        category = SyncCategory.Collection,
                    )
                    rocksteadySyncComponent
                        .getContactSyncOps()
                        .getByLocation(filteredDigest.toCollectionChangeSet())
                        .typed<HttpClientResponse<WebDigestResponseModel>>().compose(CollectionPartTransformer())
                }

                is SyncUpdates.CollectionListUpdates -> {
                    syncStatusRelay.updateState(
                        direction = DeviceTransfer.Cancelled,
                        category = SyncCategory.CollectionList,
                    )
                    rocksteadySyncComponent
                        .getCollectionList()
                        .getByLocation(filteredDigest.toCollectionListChangeSet())
                        .typed<HttpClientResponse<WebDigestResponseModel>>().compose(CollectionListPartTransformer())
                }

                is SyncUpdates.LineUpdates -> {
                    syncStatusRelay.updateState(
                        direction = DeviceTransfer.Cancelled,
                        category = SyncCategory.Line,
                    )
                    // Lines hand the filtered digest to LineFlagsTransformer together with the
                    // response.
                    rocksteadySyncComponent.forLineType(filteredDigest.lineType)
                        .getByLocation(filteredDigest.toLineChangeSet())
                        .typed<HttpClientResponse<WebDigestResponseModel>>().compose(LineFlagsTransformer(filteredDigest))
                }

                else -> Single.just(WebSyncEvent.WebSendAppDigestResponseEvent(filteredDigest.toEmptyChanges()))
            }
        }

        return sendWebRequest.onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Requests the full data for one chunk of wanted items. The chunk is logged and the service is
     * created when this is called, and the request goes through getByMessage with flags built from
     * the items. Collection lists are mapped by WebIWantChunkedSuccessMap3Response, with
     * SyncErrorMapper on failure, instead of by a transformer. Any type other than the four
     * handled throws IllegalStateException from the call.
     */
    internal fun webIWantTheseFromServerChunked(items: SyncItems, url: HttpUrl): Single<WebSyncEvent> {
        syncLogger.logWantedFromServer(items)

        val sendWebRequest: Single<WebSyncEvent> = when (items) {
            is SyncItems.WaypointItems -> createExploreSyncService(url)
                .getTrackingSyncOps()
                .getByMessage(items.toFlagsFromWaypoints())
                .typed<HttpClientResponse<*>>().compose(WebIWantChunkedSuccessMap1())

            is SyncItems.CollectionItems -> createExploreSyncService(url)
                .getContactSyncOps()
                .getByMessage(items.toFlagsFromCollections())
                .typed<HttpClientResponse<*>>().compose(WebIWantChunkedSuccessMap2())

            is SyncItems.CollectionListItems -> createExploreSyncService(url)
                .getCollectionList()
                .getByMessage(items.toFlagsFromCollectionLists())
                .typed<HttpClientResponse<*>>()
                .map(WebIWantChunkedSuccessMap3Response(this)::invoke)
                .onErrorReturn(SyncErrorMapper)

            is SyncItems.LineItems -> {
                val rocksteadySyncComponent = createExploreSyncService(url)
                rocksteadySyncComponent.forLineType(items.lineType)
                    .getByMessage(items.toFlagsFromLines())
                    .typed<HttpClientResponse<*>>().compose(WebIWantChunkedSuccessMap4(items))
            }

            else -> throw IllegalStateException("Cannot ask for these types.")
        }

        return sendWebRequest.onErrorReturn { WebSyncEvent.ErrorEvent(it) }
    }

    /**
     * Builds a validation warning from a Rocksteady V2 error body, or null for any other response.
     */
    internal fun toWebValidationWarning(response: HttpClientResponse<*>): WebValidationWarning? {
        // Only a parsed error status whose body is a RocksteadySyncV2ErrorMessage yields a
        // warning; success, unparsed errors and other bodies give null.
        val errorBody = (response.status as? ResponseStatus.ErrorParsed)?.parsedErrorMessage
        if (errorBody !is RocksteadySyncV2ErrorMessage) {
            return null
        }
        // Failure codes are collected into a set, so null codes are dropped and duplicates
        // collapse: codes A, null, A give {A}.
        return WebValidationWarning(
            errorBody.message,
            errorBody.entities.mapNotNull { it.failureCode }.toSet(),
        )
    }

    // The removeExcluded* helpers drop entries that must not take part in the web sync.

    internal fun removeExcludedIds(digest: WebDigestModel): WebDigestModel {
        // Only entries that are UuidProvider and have an excluded uuid are dropped; entries
        // without a uuid always pass through.
        return digest.copy(changed = digest.changed.filterNot { it is UuidProvider && isExcludedFromWebSync(it.uuid) })
    }

    // The well-known library uuids stay on this device.
    private fun isExcludedFromWebSync(uuid: UUID): Boolean = uuid.isUnsetOrDefaultUuid()

    /**
     * Every element must be a SyncCollectionList, or the cast throws ClassCastException. Inside
     * each list only the excluded collections are removed. A null group stays null, and a list
     * stays in the changes even when all of its collections are removed.
     */
    internal fun removeExcludedCollectionListEntries(
        changes: SyncChanges.CollectionListChanges,
    ): SyncChanges.CollectionListChanges {
        return changes.copy(
            changes = changes.changes.map { it as SyncCollectionList }.map { collectionList ->
                val group = collectionList.collections?.let { currentGroup ->
                    currentGroup.copy(collections = currentGroup.collections.filterNot { isExcludedFromWebSync(it.uuid) })
                }
                collectionList.copy(collections = group)
            },
        )
    }

    /**
     * Only collection-list changes are filtered; every other type is returned as the same object.
     */
    private fun removeExcludedEntries(changes: SyncChanges): SyncChanges {
        return if (changes is SyncChanges.CollectionListChanges) removeExcludedCollectionListEntries(changes) else changes
    }

    /**
     * Update entries must be SyncCollectionPartsInfo with a UUID id, and deletes must be UUIDs;
     * any other element makes a cast throw ClassCastException, raised while the chunk's Single is
     * being built.
     */
    private fun removeExcludedCollectionUpdates(updates: SyncUpdates.CollectionUpdates): SyncUpdates.CollectionUpdates {
        return updates.copy(
            updates = updates.updates.filterNot { isExcludedFromWebSync((it as SyncCollectionPartsInfo<*>).id as UUID) },
            deletes = updates.deletes.filterNot { isExcludedFromWebSync(it as UUID) },
        )
    }

    /**
     * Only collection updates are filtered; other digest types are returned unchanged.
     */
    private fun removeExcludedUpdates(updates: SyncUpdates): SyncUpdates {
        return if (updates is SyncUpdates.CollectionUpdates) removeExcludedCollectionUpdates(updates) else updates
    }

    /**
     * Unchecked cast with no runtime check because of type erasure; a wrong T only fails later,
     * where a value is used as T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> Single<*>.typed(): Single<T> = this as Single<T>

    /**
     * A success body becomes the event that map builds; a response without one is reported with
     * its status, and a failure becomes an ErrorEvent.
     */
    private fun <T> webSuccessMap(map: (T) -> WebSyncEvent) = SingleTransformer<HttpClientResponse<T>, WebSyncEvent> { upstream ->
        upstream.map { response -> response.successBody?.let(map) ?: WebSyncEvent.WebHttpErrorEvent(response.status) }
            .onErrorReturn(SyncErrorMapper)
    }

    /** The answer to an upload, read by map; a failure becomes an ErrorEvent. */
    private fun webErrorAsWarningMap(upstream: Single<*>, map: (HttpClientResponse<*>) -> WebSyncEvent): Single<WebSyncEvent> =
        upstream.map { map(it as HttpClientResponse<*>) }.onErrorReturn(SyncErrorMapper)
}
