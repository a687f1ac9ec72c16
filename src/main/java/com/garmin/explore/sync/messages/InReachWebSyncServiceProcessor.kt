/*
 * Runs each step of the web sync for contacts and internal contacts, and hands back every step's
 * result as an RxJava Single of a WebSyncEvent. Database steps run inside rxSingle coroutines and
 * delegate to the database sync adapter. Network steps build a sync service from the action's URL
 * and the serialization provider. Large payloads are split into chunks sized by
 * rocksteadyChunkedResources and subscribed one after another through Single.concat. A reduce then
 * folds the per-chunk events into one event. Failures inside the Singles come back as ErrorEvent
 * values rather than failed streams, except where a branch throws while the list of Singles is
 * still being built.
 */
package com.garmin.explore.sync.messages

import com.garmin.account.network.SyncUrlAndToken
import com.garmin.explore.sync.IdPartsList
import com.garmin.explore.sync.ExploreSyncService
import com.garmin.explore.sync.WebDigestModel
import com.garmin.explore.sync.WebDigestResponseModel
import com.garmin.explore.sync.RocksteadySyncV2ErrorMessage
import com.garmin.explore.sync.library.web.SyncChanges
import com.garmin.explore.sync.library.web.SyncItems
import com.garmin.explore.sync.library.web.SyncLine
import com.garmin.explore.sync.library.web.SyncLineComparator
import com.garmin.explore.sync.library.web.SyncStringResolver
import com.garmin.explore.sync.library.web.SyncUpdates
import com.garmin.explore.sync.library.web.WebSyncLogger
import com.garmin.explore.sync.library.web.isEmptyChange
import com.garmin.explore.sync.library.web.mergeChanges
import com.garmin.explore.sync.library.web.pointCount
import com.garmin.explore.sync.library.web.toContactChangeSet
import com.garmin.explore.sync.library.web.toContactData
import com.garmin.explore.sync.library.web.toEmptyChanges
import com.garmin.explore.sync.library.web.toFlagsFromCollectionItems
import com.garmin.explore.sync.library.web.toSyncComponent
import com.garmin.explore.sync.library.web.toInternalContactsModel
import com.garmin.explore.sync.websync.WebSyncAction
import com.garmin.explore.sync.websync.WebSyncEvent
import com.garmin.explore.sync.websync.WebSyncRepository
import com.garmin.explore.sync.websync.WebValidationWarning
import com.garmin.network.HttpClientResponse
import com.garmin.network.ResponseStatus
import com.garmin.sync.SyncComponent
import io.reactivex.Single
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.rxSingle

/**
 * Handles the RocksteadyV2 web sync process for app and server sync.
 */
internal class InReachWebSyncServiceProcessor(
    internal val exploreSyncServiceFactory: ExploreSyncService.SyncComponentFactory,
    internal val exploreSyncServiceSerializationProvider: ExploreSyncService.SerializationFormatProvider,
    internal val syncLogger: WebSyncLogger,
    private val rocksteadyChunkedResources: SyncStringResolver,
    private val inReachWebDatabaseSyncAdapter: InReachWebDatabaseSyncAdapter
) : WebSyncRepository, CoroutineScope {

    /**
     * The scope's context is Dispatchers.Default plus this Job, so cancelling the Job cancels
     * every coroutine started as a child of this scope.
     */
    private var coroutineJob: Job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + coroutineJob

    /**
     * Only these two components are handled. enqueueRequestWebDigest and
     * sendIWantTheseFromServerChuncked throw IllegalStateException for any other component.
     */
    override val syncItems: List<SyncComponent> = listOf(SyncComponent.CONTACT, SyncComponent.INTERNAL_CONTACTS)
    /**
     * Both flags are fixed when the object is built, and no method in this class changes them.
     */
    override val isSyncing: Boolean = true
    override val isPaused: Boolean = true

    /**
     * Reads the app transaction ids from the database.
     */
    override fun refresh(): Single<WebSyncEvent> = rxSingle<WebSyncEvent> {
        // The adapter read runs in the coroutine, and any exception it throws is turned into
        // ErrorEvent by onErrorReturn below.
        val appTransactionId = inReachWebDatabaseSyncAdapter.getInReachSyncTransactionIds()
        WebSyncEvent.DbPrepareForWebSyncResponseEvent(appTransactionId)
    }.onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }

    /**
     * Only CONTACT is reported as pending, although syncItems also lists INTERNAL_CONTACTS.
     */
    override val pendingWork: List<SyncComponent> = listOf(SyncComponent.CONTACT)

    override suspend fun processItem(webRequestLogSyncEvents: WebSyncAction.WebRequestLogSyncEvents): WebSyncEvent {
        // Returns RetryEvent every time and does not look at the log events passed in.
        return WebSyncEvent.RetryEvent
    }

    /**
     * Writes the final transaction ids and the transaction hash to the database.
     */
    override fun enqueueFinishSync(action: WebSyncAction.DbFinishSync): Single<WebSyncEvent> =
        tryRxSingleOrDefault<WebSyncEvent>(WebSyncEvent.IdleEvent) {
            // The inner catch turns a failed write into ErrorEvent, so the caller sees the failure
            // instead of the IdleEvent default of tryRxSingleOrDefault.
            try {
                inReachWebDatabaseSyncAdapter.writeTransactionIdsToDb(
                    action.appTransactionId,
                    action.webTransactionId,
                    action.transactionHash
                )
                // IdleEvent is returned only after all three values have been handed to the
                // adapter without an exception.
                WebSyncEvent.IdleEvent
            } catch (exception: Exception) {
                WebSyncEvent.ErrorEvent(exception)
            }
        }

    /**
     * Reads the app changes of a component from the database and builds the app digest from them.
     */
    override fun enqueueRequestAppDigest(action: WebSyncAction.DbRequestAppDigest): Single<WebSyncEvent> =
        tryRxSingleOrDefault<WebSyncEvent>(
            WebSyncEvent.DbRequestAppDigestCompleteEvent(SyncUpdates.ContactUpdates(emptyList(), emptyList()))
        ) {
            try {
                // The prepare call must run first, because computeDatabaseDigest takes its output
                // together with the same transaction range. An exception in either call becomes
                // ErrorEvent, not the empty ContactUpdates default.
                val appChanges = inReachWebDatabaseSyncAdapter.createAppDigestPrepareDatabase(action.component, action.transactionRange)
                WebSyncEvent.DbRequestAppDigestCompleteEvent(
                    inReachWebDatabaseSyncAdapter.computeDatabaseDigest(appChanges, action.transactionRange)
                )
            } catch (exception: Exception) {
                WebSyncEvent.ErrorEvent(exception)
            }
        }

    /**
     * Compares the server digest with the database and works out what to request from the server,
     * which items are bumped and which are deleted.
     */
    override fun enqueueProcessWebDigest(action: WebSyncAction.DbProcessWebDigest): Single<WebSyncEvent> =
        rxSingle<WebSyncEvent> {
            // Unlike its neighbours, this step uses plain rxSingle with no default. Any failure
            // inside the try is still reported as ErrorEvent.
            try {
                // The server digest is checked against the database using the transaction id and
                // hash taken from the action.
                val serverChanges = inReachWebDatabaseSyncAdapter.preProcessDigestFetchFromDatabase(
                    action.digest,
                    action.transactionId,
                    action.transactionHash
                )

                val digestResponse = inReachWebDatabaseSyncAdapter.buildSyncDigestResponse(serverChanges)

                // Deletes are reduced to their UUIDs, while the digest response and bumpParts are
                // passed on unchanged.
                WebSyncEvent.DbProcessWebDigestCompleteEvent(
                    digestResponse.syncDigestResponse,
                    digestResponse.bumpParts,
                    digestResponse.deletes.map { it.uuid }
                )
            } catch (exception: Exception) {
                WebSyncEvent.ErrorEvent(exception)
            }
        }

    /**
     * Loads the database items that the server asked for.
     */
    override fun enqueueProcessWebDigestResponse(action: WebSyncAction.DbProcessWebDigestResponse): Single<WebSyncEvent> =
        tryRxSingleOrDefault<WebSyncEvent>(
            WebSyncEvent.DbProcessDigestResponseFetchItemsCompleteEvent(SyncChanges.ContactChanges(emptyList()))
        ) {
            try {
                // The adapter loads from the database only the items named in the server's digest
                // response.
                val items = inReachWebDatabaseSyncAdapter.getDatabaseItemsForSyncDigestResponse(action.syncDigestResponse)
                WebSyncEvent.DbProcessDigestResponseFetchItemsCompleteEvent(items)
            } catch (exception: Exception) {
                WebSyncEvent.ErrorEvent(exception)
            }
        }

    /**
     * Requests the wanted items from the server in chunks and writes the received contacts to the database.
     */
    override fun enqueueRequestWebData(action: WebSyncAction.RequestWebDataAndWriteToDb): Single<WebSyncEvent> {
        val webData = action.syncDigestResponse
        // chunked below throws IllegalArgumentException if this size is zero or negative. That
        // exception is thrown while the list is being built, so it leaves this method instead of
        // becoming ErrorEvent.
        val batchSize = rocksteadyChunkedResources.getDigestResponseStringId(action.syncDigestResponse)

        // Each branch wraps every chunk back into the same SyncItems subtype. For example, 250
        // items with a batch size of 100 give chunks of 100, 100 and 50, so three Singles. The
        // lambdas call sendIWantTheseFromServerChuncked right away, so a non-empty waypoint,
        // collection or collection-list item list throws IllegalStateException here. An empty list
        // yields no Singles at all.
        val sendRequests: List<Single<WebSyncEvent>> = when (webData) {
            is SyncItems.WaypointItems -> {
                webData.items.chunked(batchSize) { chunk ->
                    sendIWantTheseFromServerChuncked(
                        SyncItems.WaypointItems(chunk),
                        action.appMaxTransactionId,
                        action.syncUrlAndToken
                    )
                }
            }
            is SyncItems.CollectionItems -> {
                webData.items.chunked(batchSize) { chunk ->
                    sendIWantTheseFromServerChuncked(
                        SyncItems.CollectionItems(chunk),
                        action.appMaxTransactionId,
                        action.syncUrlAndToken
                    )
                }
            }
            is SyncItems.CollectionListItems -> {
                webData.items.chunked(batchSize) { chunk ->
                    sendIWantTheseFromServerChuncked(
                        SyncItems.CollectionListItems(chunk),
                        action.appMaxTransactionId,
                        action.syncUrlAndToken
                    )
                }
            }
            is SyncItems.LineItems -> {
                // Line items are handed to SendIWantChunkSender together with the whole item set,
                // this processor and the action, rather than to an inline lambda.
                webData.items.chunked(batchSize, SendIWantChunkSender(webData, this, action))
            }
            is SyncItems.ContactItems -> {
                webData.items.chunked(batchSize) { chunk ->
                    sendIWantTheseFromServerChuncked(
                        SyncItems.ContactItems(chunk),
                        action.appMaxTransactionId,
                        action.syncUrlAndToken
                    )
                }
            }
            is SyncItems.InternalContactItems -> {
                webData.items.chunked(batchSize) { chunk ->
                    sendIWantTheseFromServerChuncked(
                        SyncItems.InternalContactItems(chunk),
                        action.appMaxTransactionId,
                        action.syncUrlAndToken
                    )
                }
            }
        }

        // concat subscribes to one chunk request at a time, in list order. If there are no chunks,
        // reduce completes empty and toSingle supplies a DbWriteChangesCompleteEvent for the
        // digest's component. For example, results Write, Error, Write reduce to Error.
        return Single.concat(sendRequests)
            .reduce { acc, result ->
                // Keep the first result that is not a completed database write.
                if (acc is WebSyncEvent.DbWriteChangesCompleteEvent && result !is WebSyncEvent.DbWriteChangesCompleteEvent) {
                    result
                } else {
                    acc
                }
            }
            .toSingle(WebSyncEvent.DbWriteChangesCompleteEvent(action.syncDigestResponse.toSyncComponent()))
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Asks the server which changes it has for the requested component.
     */
    override fun enqueueRequestWebDigest(action: WebSyncAction.WebRequestWebDigest): Single<WebSyncEvent> {
        // A new service is created on every call from the URL string and the current serialization
        // format.
        val exploreSyncService = exploreSyncServiceFactory.createComponent(
            action.syncUrlAndToken.syncUrl.toString(),
            exploreSyncServiceSerializationProvider.get()
        )
        // CONTACT looks up the digest by transaction id, and INTERNAL_CONTACTS by transaction
        // hash. The casts assume both return WebDigestModel responses. The IllegalStateException
        // for other components is thrown before onErrorReturn is attached, so it reaches the
        // caller as an exception.
        return when (action.webGetChangesComponent) {
            SyncComponent.CONTACT -> {
                (exploreSyncService.assetSyncOps.getById(action.transactionId) as Single<HttpClientResponse<WebDigestModel>>)
                    .compose(WhatChangesSuccessMap(action, this))
            }
            SyncComponent.INTERNAL_CONTACTS -> {
                (exploreSyncService.resourceSyncFactory.forName(action.transactionHash) as Single<HttpClientResponse<WebDigestModel>>)
                    .compose(WhatChangesWithTransactionMap(action, this))
            }
            else -> throw IllegalStateException("This sync component ${action.webGetChangesComponent} can't be processed here. ")
        }
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Sends the app digest to the server in chunks; update and delete chunks are paired by index,
     * the shorter side being filled up with empty chunks.
     */
    override fun enqueueSendAppDigest(action: WebSyncAction.WebSendAppDigest): Single<WebSyncEvent> {
        val digest = action.digest
        // The same chunk size is used for both updates and deletes in every branch below.
        val batchSize = rocksteadyChunkedResources.getErrorStringId()

        // Every branch creates a new sync service for each chunk pair. Only ContactUpdates reach
        // the network in sendWhatDoesServerWantSingleCall; the other types are answered locally
        // with empty changes.
        val sends: List<Single<WebSyncEvent>> = when (val updates = action.digest) {
            is SyncUpdates.WaypointUpdates -> {
                val sendDeletes = updates.deletes.chunked(batchSize)
                val sendUpdates = updates.updates.chunked(batchSize)
                // Pairs chunks by index along the longer side. For example, 5 updates and 12
                // deletes with a batch size of 5 give one update chunk and three delete chunks.
                // The pairs are then (u0, d0), (empty, d1) and (empty, d2), so three calls in all.
                if (sendUpdates.size >= sendDeletes.size) {
                    sendUpdates.mapIndexed { index, updateChunk ->
                        updateChunk to sendDeletes.getOrNull(index).orEmpty()
                    }
                } else {
                    sendDeletes.mapIndexed { index, deleteChunk ->
                        sendUpdates.getOrNull(index).orEmpty() to deleteChunk
                    }
                }.map { (updateChunk, deleteChunk) ->
                    sendWhatDoesServerWantSingleCall(
                        SyncUpdates.WaypointUpdates(
                            updateChunk,
                            deleteChunk
                        ),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        ),
                        action.syncUrlAndToken.token
                    )
                }
            }
            is SyncUpdates.CollectionUpdates -> {
                val sendDeletes = updates.deletes.chunked(batchSize)
                val sendUpdates = updates.updates.chunked(batchSize)
                if (sendUpdates.size >= sendDeletes.size) {
                    sendUpdates.mapIndexed { index, updateChunk ->
                        updateChunk to sendDeletes.getOrNull(index).orEmpty()
                    }
                } else {
                    sendDeletes.mapIndexed { index, deleteChunk ->
                        sendUpdates.getOrNull(index).orEmpty() to deleteChunk
                    }
                }.map { (updateChunk, deleteChunk) ->
                    sendWhatDoesServerWantSingleCall(
                        SyncUpdates.CollectionUpdates(
                            updateChunk,
                            deleteChunk
                        ),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        ),
                        action.syncUrlAndToken.token
                    )
                }
            }
            is SyncUpdates.CollectionListUpdates -> {
                val sendDeletes = updates.deletes.chunked(batchSize)
                val sendUpdates = updates.updates.chunked(batchSize)
                if (sendUpdates.size >= sendDeletes.size) {
                    sendUpdates.mapIndexed { index, updateChunk ->
                        updateChunk to sendDeletes.getOrNull(index).orEmpty()
                    }
                } else {
                    sendDeletes.mapIndexed { index, deleteChunk ->
                        sendUpdates.getOrNull(index).orEmpty() to deleteChunk
                    }
                }.map { (updateChunk, deleteChunk) ->
                    sendWhatDoesServerWantSingleCall(
                        SyncUpdates.CollectionListUpdates(updateChunk, deleteChunk),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        ),
                        action.syncUrlAndToken.token
                    )
                }
            }
            is SyncUpdates.LineUpdates -> {
                // Line chunks carry the original digest's lineType into each rebuilt LineUpdates.
                val sendDeletes = updates.deletes.chunked(batchSize)
                val sendUpdates = updates.updates.chunked(batchSize)
                if (sendUpdates.size >= sendDeletes.size) {
                    sendUpdates.mapIndexed { index, updateChunk ->
                        updateChunk to sendDeletes.getOrNull(index).orEmpty()
                    }
                } else {
                    sendDeletes.mapIndexed { index, deleteChunk ->
                        sendUpdates.getOrNull(index).orEmpty() to deleteChunk
                    }
                }.map { (updateChunk, deleteChunk) ->
                    sendWhatDoesServerWantSingleCall(
                        SyncUpdates.LineUpdates(
                            updateChunk,
                            deleteChunk,
                            updates.lineType
                        ),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        ),
                        action.syncUrlAndToken.token
                    )
                }
            }
            is SyncUpdates.ContactUpdates -> {
                // Contact chunk pairs are the only ones whose calls reach the server. If both
                // lists are empty, no pairs are made and the default response below applies.
                val sendDeletes = updates.deletes.chunked(batchSize)
                val sendUpdates = updates.updates.chunked(batchSize)
                if (sendUpdates.size >= sendDeletes.size) {
                    sendUpdates.mapIndexed { index, updateChunk ->
                        updateChunk to sendDeletes.getOrNull(index).orEmpty()
                    }
                } else {
                    sendDeletes.mapIndexed { index, deleteChunk ->
                        sendUpdates.getOrNull(index).orEmpty() to deleteChunk
                    }
                }.map { (updateChunk, deleteChunk) ->
                    sendWhatDoesServerWantSingleCall(
                        SyncUpdates.ContactUpdates(
                            updateChunk,
                            deleteChunk
                        ),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        ),
                        action.syncUrlAndToken.token
                    )
                }
            }
            is SyncUpdates.InternalContactUpdates -> {
                // Internal contacts are chunked by their entries. The map is turned into pairs,
                // chunked, and rebuilt per chunk with the digest's transaction hash.
                updates.updates.toList().chunked(batchSize, ServerWantsChunkSender(updates, this, action))
            }
        }

        // Chunks are sent in order, and mergeSyncResults folds their responses. With no chunks,
        // the result is a response with the digest's empty changes.
        return Single.concat(sends)
            .reduce { acc, result -> acc.mergeSyncResults(result) }
            .toSingle(WebSyncEvent.WebSendAppDigestResponseEvent(digest.toEmptyChanges()))
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Sends the data the server asked for in chunks; lines are batched by count and by number of points.
     */
    override fun enqueueSendAppData(action: WebSyncAction.WebSendAppData): Single<WebSyncEvent> {
        val dataList = action.dataList
        // Both limits come from the resolver. chunkSize caps the entries per request, and
        // maxLinePoints caps the summed points of one line batch.
        val chunkSize = rocksteadyChunkedResources.getSyncDataListStringId(action.dataList)
        val maxLinePoints = rocksteadyChunkedResources.getDefaultStringId()

        // Only ContactChanges pass the type check in webServerWantsTheseSingleCall. A non-empty
        // list of any other type throws IllegalStateException while these Singles are built. An
        // empty list produces no Singles.
        val sends: List<Single<WebSyncEvent>> = when (dataList) {
            is SyncChanges.WaypointChanges -> {
                dataList.changes.chunked(chunkSize) { chunk ->
                    webServerWantsTheseSingleCall(
                        SyncChanges.WaypointChanges(chunk),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        )
                    )
                }
            }
            is SyncChanges.CollectionChanges -> {
                dataList.changes.chunked(chunkSize) { chunk ->
                    webServerWantsTheseSingleCall(
                        SyncChanges.CollectionChanges(chunk),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        )
                    )
                }
            }
            is SyncChanges.CollectionListChanges -> {
                dataList.changes.chunked(chunkSize) { chunk ->
                    webServerWantsTheseSingleCall(
                        SyncChanges.CollectionListChanges(chunk),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        )
                    )
                }
            }
            is SyncChanges.LineChanges -> {
                // Greedy batching over lines sorted by SyncLineComparator. For example, with
                // chunkSize 3, a point limit of 100 and point counts 60, 30, 20, 90, 150, the
                // batches are [60, 30], [20], [90] and [150]. A line over the limit still gets a
                // batch of its own, because a batch is closed only when it is non-empty.
                val batches = ArrayList<List<SyncLine>>()
                var batch = ArrayList<SyncLine>()
                var batchPoints = 0
                // Each change is cast to SyncLine, so an entry of any other type throws
                // ClassCastException here.
                for (line in dataList.changes.map { it as SyncLine }.sortedWith(SyncLineComparator())) {
                    // Start a new batch when the line would exceed the point or size limit
                    if (batch.isNotEmpty() && (line.pointCount() + batchPoints > maxLinePoints || batch.size + 1 > chunkSize)) {
                        batches.add(batch)
                        batch = ArrayList()
                        batchPoints = 0
                    }
                    batch.add(line)
                    batchPoints += line.pointCount()
                }
                // Flushes the last open batch, which the loop never closes itself.
                if (batch.isNotEmpty()) {
                    batches.add(batch)
                }
                batches.map { lines ->
                    webServerWantsTheseSingleCall(
                        SyncChanges.LineChanges(lines, dataList.lineType),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        )
                    )
                }
            }
            is SyncChanges.ContactChanges -> {
                dataList.changes.chunked(chunkSize) { chunk ->
                    webServerWantsTheseSingleCall(
                        SyncChanges.ContactChanges(chunk),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        )
                    )
                }
            }
            is SyncChanges.InternalContactChanges -> {
                dataList.changes.chunked(chunkSize) { chunk ->
                    webServerWantsTheseSingleCall(
                        SyncChanges.InternalContactChanges(chunk),
                        exploreSyncServiceFactory.createComponent(
                            action.syncUrlAndToken.syncUrl.toString(),
                            exploreSyncServiceSerializationProvider.get()
                        )
                    )
                }
            }
        }

        // Responses are folded by mergeSyncDataResults. With no batches, the result is a success
        // event for the list's component with no merged warnings.
        return Single.concat(sends)
            .reduce { acc, result -> acc.mergeSyncDataResults(result) }
            .toSingle(WebSyncEvent.WebSendDataResponseSuccessEvent(dataList.toSyncComponent()))
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Requests one chunk of wanted items from the server and saves received contacts in the database.
     */
    internal fun sendIWantTheseFromServerChuncked(
        chunkedDigest: SyncItems,
        appMaxTransactionId: Int,
        syncUrlAndToken: SyncUrlAndToken
    ): Single<WebSyncEvent> {
        // A new service is built for each chunk. The casts assume both endpoints answer with an
        // IdPartsList response.
        val request = if (chunkedDigest is SyncItems.ContactItems) {
            exploreSyncServiceFactory.createComponent(
                syncUrlAndToken.syncUrl.toString(),
                exploreSyncServiceSerializationProvider.get()
            ).assetSyncOps.getByMessage(chunkedDigest.toFlagsFromCollectionItems()) as Single<HttpClientResponse<IdPartsList<*, *>>>
        } else if (chunkedDigest is SyncItems.InternalContactItems) {
            exploreSyncServiceFactory.createComponent(
                syncUrlAndToken.syncUrl.toString(),
                exploreSyncServiceSerializationProvider.get()
            ).resourceSyncFactory.forRequest(chunkedDigest.toInternalContactsModel()) as Single<HttpClientResponse<IdPartsList<*, *>>>
        } else {
            // This is thrown when the method is called, before any Single exists. The
            // chunk-building callers therefore pass it straight up to their own callers.
            throw IllegalStateException("This syncComponent: ${chunkedDigest.toSyncComponent()} can't be processed here.")
        }
        // Logging happens when the request Single is built, not when it is subscribed.
        syncLogger.logWantedFromServer(chunkedDigest)

        // Only received SyncChanges.ContactChanges are written to the database. Any other successful
        // response passes through unchanged, and in the reduce of the caller it becomes the kept
        // result.
        return request
            .compose(SendIWantChunkedSuccessMap())
            .flatMap { webDataResult: WebSyncEvent ->
                if (webDataResult is WebSyncEvent.WebRequestWebDataResponseEvent &&
                    webDataResult.syncDataList is SyncChanges.ContactChanges
                ) {
                    // The app's max transaction id is what gets stored with the saved contacts.
                    saveChangesInDatabase(
                        webDataResult.syncDataList,
                        appMaxTransactionId,
                        chunkedDigest.toSyncComponent()
                    )
                } else {
                    // Successful non-contact responses and failure events pass through unchanged.
                    Single.just(webDataResult)
                }
            }
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Saves the contact changes received from the server in the database.
     */
    private fun CoroutineScope.saveChangesInDatabase(
        syncDataList: SyncChanges?,
        transactionId: Int,
        syncComponent: SyncComponent
    ): Single<WebSyncEvent> =
        tryRxSingleOrDefault<WebSyncEvent>(WebSyncEvent.DbWriteChangesCompleteEvent(SyncComponent.CONTACT)) {
            // The CONTACT default applies only if something outside this try throws. Failures
            // inside it return ErrorEvent.
            try {
                // The caller passes only SyncChanges.ContactChanges here. Any other type makes the cast
                // throw, which is reported as ErrorEvent.
                inReachWebDatabaseSyncAdapter.saveSyncDataToDatabase(
                    syncDataList as SyncChanges.ContactChanges,
                    transactionId,
                    syncComponent
                )
                // Reports the component the caller derived from the requested chunk.
                WebSyncEvent.DbWriteChangesCompleteEvent(syncComponent)
            } catch (exception: Exception) {
                WebSyncEvent.ErrorEvent(exception)
            }
        }

    /**
     * Send one chunk of the app digest to the server.
     */
    internal fun sendWhatDoesServerWantSingleCall(
        app: SyncUpdates,
        api: ExploreSyncService,
        token: UUID
    ): Single<WebSyncEvent> {
        // The empty-change check comes first, so a chunk with neither updates nor deletes is
        // answered locally. A padded pair such as (empty, d1) is not empty, so a contact pair like
        // that still calls the server.
        return when {
            app.isEmptyChange() -> Single.just<WebSyncEvent>(
                WebSyncEvent.WebSendAppDigestResponseEvent(
                    app.toEmptyChanges()
                )
            )
            // Contact chunks are converted into a change set and sent through
            // assetSyncOps.getByLocation. The cast assumes the response is a
            // WebDigestResponseModel.
            app is SyncUpdates.ContactUpdates -> (api.assetSyncOps.getByLocation(app.toContactChangeSet()) as Single<HttpClientResponse<WebDigestResponseModel>>)
                .compose(ServerWantSingleCallMap())
            else -> Single.just<WebSyncEvent>(WebSyncEvent.WebSendAppDigestResponseEvent(app.toEmptyChanges()))
        }
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Post the server data to the web sync service api endpoints so that the server can save.
     */
    private fun webServerWantsTheseSingleCall(
        chunk: SyncChanges,
        syncServiceFactory: ExploreSyncService
    ): Single<WebSyncEvent> {
        // The chunk is logged before the type check, so a rejected non-contact chunk is still
        // logged.
        syncLogger.logServerWants(chunk)

        // This is thrown before any Single exists, so onErrorReturn below cannot catch it.
        if (chunk !is SyncChanges.ContactChanges) {
            throw IllegalStateException("Cannot provide this type of data ${chunk::class.java}")
        }

        // The HTTP response is mapped through FunctionAdapter wrapping
        // ServerWantsTheseErrorMapper, which receives this processor. Request failures become
        // ErrorEvent.
        return (syncServiceFactory.assetSyncOps.getByRequest(chunk.toContactData()) as Single<HttpClientResponse<*>>)
            .map(FunctionAdapter(ServerWantsTheseErrorMapper(this)))
            .onErrorReturn { error -> WebSyncEvent.ErrorEvent(error) }
    }

    /**
     * Reads the validation failures out of a parsed Rocksteady error response.
     */
    internal fun buildSyncFailure(response: HttpClientResponse<*>): WebValidationWarning? {
        // Only an ErrorParsed status carries a parsed message. Any other status leads to a null
        // result.
        val rootCause = when (val status = response.status) {
            is ResponseStatus.ErrorParsed -> status.parsedErrorMessage
            else -> null
        }
        // A parsed message that is not a RocksteadySyncV2ErrorMessage also gives null. Null
        // failure codes are dropped and duplicates collapse, so codes A, null, A, B become {A, B}.
        val invalidData = (rootCause as? RocksteadySyncV2ErrorMessage)?.let { parsedResponse ->
            parsedResponse to parsedResponse.entities
                .mapNotNull { it.failureCode }
                .toSet()
        }

        return invalidData?.let {
            // A matching message whose entities carry no codes still yields a warning, with an
            // empty code set.
            WebValidationWarning(
                it.first.message,
                it.second
            )
        }
    }

    /**
     * Runs [block] as a Single, emitting [default] when the block fails.
     */
    private fun <T : Any> CoroutineScope.tryRxSingleOrDefault(
        default: T,
        block: suspend CoroutineScope.() -> T
    ): Single<T> = rxSingle {
        // Only Exception subclasses are caught and replaced with default. Other Throwables fail
        // the Single.
        try {
            block()
        } catch (exception: Exception) {
            default
        }
    }

    /**
     * Merge the validation warnings of successful send results.
     */
    private fun WebSyncEvent.mergeSyncDataResults(result: WebSyncEvent): WebSyncEvent = if (this is WebSyncEvent.WebSendDataResponseSuccessEvent) {
        // When both are successes, the result takes the newer component and joins the warnings
        // with +, so [w1] and [w2] give [w1, w2]. A non-success result replaces a success, and
        // once the accumulator is a non-success it stays unchanged.
        if (result is WebSyncEvent.WebSendDataResponseSuccessEvent) {
            WebSyncEvent.WebSendDataResponseSuccessEvent(result.component, validationWarnings + result.validationWarnings)
        } else {
            result
        }
    } else {
        this
    }

    /**
     * Merge results for what we want from the server; the first result that is no digest answer
     * (a failed chunk) is kept.
     */
    private fun WebSyncEvent.mergeSyncResults(result: WebSyncEvent): WebSyncEvent {
        // For example, responses R1, R2, Error, R3 fold to merge(R1, R2), then Error, and Error is
        // kept. The changes are combined with mergeChanges only while both sides are digest
        // responses.
        val accResult = this as? WebSyncEvent.WebSendAppDigestResponseEvent
        val newResult = result as? WebSyncEvent.WebSendAppDigestResponseEvent
        return if (accResult != null && newResult != null) {
            WebSyncEvent.WebSendAppDigestResponseEvent(accResult.syncDigestResponse.mergeChanges(newResult.syncDigestResponse))
        } else if (accResult != null) {
            result
        } else {
            this
        }
    }
}
