// Stand-in for fetch2's Fetch (the fetch2 download library is not served): a download queue that
// runs up to the configured number of requests side by side through the configured Downloader,
// writes each response into its request's file, checks the content hash, and reports each stage
// to its listeners (on the download's own thread). Groups are paused, resumed, cancelled and
// removed as a whole; a resumed download starts again from its first byte. No database and no
// network-type watching: the queue lives as long as the instance.
package com.tonyodev.fetch2

import app.download.CancelCheck
import com.tonyodev.fetch2core.Downloader
import com.tonyodev.fetch2core.Func
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

interface Fetch {
    fun addListener(listener: FetchListener): Fetch
    fun removeListener(listener: FetchListener): Fetch
    fun enqueue(requests: List<Request>, func: Func<List<Pair<Request, Error>>>? = null): Fetch
    fun getDownloadsInGroup(groupId: Int, func: Func<List<Download>>): Fetch
    fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>): Fetch
    fun pauseGroup(id: Int): Fetch
    fun resumeGroup(id: Int): Fetch
    /**
     * This stub never calls func2; in fetch2 it receives the error when the cancel fails.
     */
    fun cancelGroup(id: Int, func: Func<List<Download>>? = null, func2: Func<Error>? = null): Fetch
    fun removeGroup(id: Int): Fetch
    fun removeAllWithStatus(status: Status): Fetch
    fun close()

    companion object Impl {
        fun getInstance(fetchConfiguration: FetchConfiguration): Fetch = FetchQueue(fetchConfiguration)
    }
}

private class FetchQueue(private val configuration: FetchConfiguration) : Fetch {
    private class Item(val request: Request) : Download {
        override val id get() = request.id
        override val url get() = request.url
        override val group get() = request.groupId
        @Volatile override var status = Status.QUEUED
        @Volatile override var downloaded = 0L
        var attempts = 0
        /** The number of the item's current run; a run stops once another has started. */
        @Volatile var run = 0
    }

    private val items = LinkedHashMap<Int, Item>()
    private val listeners = CopyOnWriteArraySet<FetchListener>()
    private val executor: ExecutorService = Executors.newFixedThreadPool(maxOf(1, configuration.concurrentLimit))

    private fun inGroup(id: Int) = synchronized(items) { items.values.filter { it.group == id } }

    private fun notify(event: (FetchListener) -> Unit) = listeners.forEach(event)

    private fun start(item: Item) {
        if (configuration.autoStart && configuration.globalNetworkType != NetworkType.GLOBAL_OFF) {
            executor.execute { run(item) }
        }
    }

    override fun addListener(listener: FetchListener) = apply { listeners.add(listener) }

    override fun removeListener(listener: FetchListener) = apply { listeners.remove(listener) }

    override fun enqueue(requests: List<Request>, func: Func<List<Pair<Request, Error>>>?) = apply {
        val added = requests.map { request ->
            val item = Item(request)
            // This stub never reads request.enqueueAction. A request whose id is already held
            // always replaces the old item, which is marked CANCELLED so that its running download
            // stops. fetch2 instead acts on the enqueue action, for example by keeping a completed
            // download.
            val replaced = synchronized(items) { items.put(request.id, item) }
            replaced?.status = Status.CANCELLED
            notify { it.onAdded(item) }
            notify { it.onQueued(item, false) }
            item
        }
        // Every request is reported with Error.NONE, even one that replaced an existing item;
        // fetch2 reports an error per request where the enqueue fails.
        func?.call(requests.map { it to Error.NONE })
        added.forEach(::start)
    }

    override fun getDownloadsInGroup(groupId: Int, func: Func<List<Download>>) = apply { func.call(inGroup(groupId)) }

    override fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>) = apply {
        func.call(synchronized(items) { items.values.filter { it.status in statuses } })
    }

    override fun pauseGroup(id: Int) = apply {
        inGroup(id).filter { item ->
            synchronized(item) { (item.status == Status.QUEUED || item.status == Status.DOWNLOADING).also { if (it) item.status = Status.PAUSED } }
        }.forEach { item -> notify { it.onPaused(item) } }
    }

    override fun resumeGroup(id: Int) = apply {
        inGroup(id).filter { it.status == Status.PAUSED }.forEach { item ->
            item.status = Status.QUEUED
            notify { it.onResumed(item) }
            start(item)
        }
    }

    override fun cancelGroup(id: Int, func: Func<List<Download>>?, func2: Func<Error>?) = apply {
        val cancelled = inGroup(id).filter { item ->
            synchronized(item) { (item.status != Status.COMPLETED && item.status != Status.CANCELLED).also { if (it) item.status = Status.CANCELLED } }
        }
        cancelled.forEach { item -> notify { it.onCancelled(item) } }
        func?.call(cancelled)
    }

    override fun removeGroup(id: Int) = apply { remove(inGroup(id)) }

    override fun removeAllWithStatus(status: Status) = apply {
        remove(synchronized(items) { items.values.filter { it.status == status } })
    }

    private fun remove(removed: List<Item>) {
        synchronized(items) { removed.forEach { items.remove(it.id) } }
        removed.forEach { item ->
            item.status = Status.REMOVED
            notify { it.onRemoved(item) }
        }
    }

    override fun close() {
        executor.shutdownNow()
        listeners.clear()
    }

    private fun run(item: Item) {
        val run = synchronized(item) {
            if (item.status != Status.QUEUED) return
            item.status = Status.DOWNLOADING
            ++item.run
        }
        item.downloaded = 0L
        notify { it.onStarted(item, emptyList(), 1) }
        val downloader = configuration.httpDownloader
        val request = Downloader.ServerRequest(item.url, emptyMap(), item.request.file, item.request.extras)
        val stopped = CancelCheck { item.run != run || item.status != Status.DOWNLOADING }
        try {
            val response = downloader.execute(request, stopped) ?: return
            val hash = response.hash
            try {
                val body = response.byteStream
                if (!response.isSuccessful || body == null) return fail(item, stopped, Error.HTTP_NOT_SUCCESSFUL, null)
                val file = File(item.request.file).apply { parentFile?.mkdirs() }
                var reported = System.currentTimeMillis()
                file.outputStream().use { out ->
                    val buffer = ByteArray(maxOf(1024, downloader.getRequestBufferSize(request)))
                    while (true) {
                        val read = body.read(buffer)
                        if (stopped.isCancelled) return
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        item.downloaded += read
                        val now = System.currentTimeMillis()
                        if (now - reported >= configuration.progressReportingIntervalMillis) {
                            reported = now
                            // The ETA and speed are always -1 here, whereas fetch2 estimates them
                            // from the progress it has seen.
                            notify { it.onProgress(item, -1L, -1L) }
                        }
                    }
                }
            } finally {
                downloader.disconnect(response)
            }
            if (!downloader.verifyContentHash(request, hash)) return fail(item, stopped, Error.INVALID_CONTENT_HASH, null)
            synchronized(item) {
                if (stopped.isCancelled) return
                item.status = Status.COMPLETED
            }
            notify { it.onCompleted(item) }
        } catch (e: Exception) {
            fail(item, stopped, Error.UNKNOWN, e)
        }
    }

    /** A failed download is tried again, if the configuration enables retries, while its request (or the configuration) allows more attempts. */
    private fun fail(item: Item, stopped: CancelCheck, error: Error, throwable: Throwable?) {
        val maxAttempts = if (!configuration.autoRetryEnabled) 0
            else maxOf(item.request.autoRetryMaxAttempts, configuration.autoRetryMaxAttempts)
        val retry = synchronized(item) {
            if (stopped.isCancelled) return
            (item.attempts < maxAttempts).also { retry ->
                if (retry) item.attempts += 1
                item.status = if (retry) Status.QUEUED else Status.FAILED
            }
        }
        if (retry) start(item) else notify { it.onError(item, error, throwable) }
    }
}
