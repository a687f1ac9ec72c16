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
        override val file get() = request.file
        @Volatile override var status = Status.QUEUED
        @Volatile override var downloaded = 0L
        @Volatile override var total = -1L
        @Volatile override var error = Error.NONE
        var attempts = 0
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
            val replaced = synchronized(items) { items.put(request.id, item) }
            replaced?.status = Status.CANCELLED
            notify { it.onAdded(item) }
            notify { it.onQueued(item, false) }
            item
        }
        func?.call(requests.map { it to Error.NONE })
        added.forEach(::start)
    }

    override fun getDownloadsInGroup(groupId: Int, func: Func<List<Download>>) = apply { func.call(inGroup(groupId)) }

    override fun getDownloadsWithStatus(statuses: List<Status>, func: Func<List<Download>>) = apply {
        func.call(synchronized(items) { items.values.filter { it.status in statuses } })
    }

    override fun pauseGroup(id: Int) = apply {
        inGroup(id).filter { it.status == Status.QUEUED || it.status == Status.DOWNLOADING }.forEach { item ->
            item.status = Status.PAUSED
            notify { it.onPaused(item) }
        }
    }

    override fun resumeGroup(id: Int) = apply {
        inGroup(id).filter { it.status == Status.PAUSED }.forEach { item ->
            item.status = Status.QUEUED
            notify { it.onResumed(item) }
            start(item)
        }
    }

    override fun cancelGroup(id: Int, func: Func<List<Download>>?, func2: Func<Error>?) = apply {
        val cancelled = inGroup(id).filter { it.status != Status.COMPLETED && it.status != Status.CANCELLED }
        cancelled.forEach { item ->
            item.status = Status.CANCELLED
            notify { it.onCancelled(item) }
        }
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
        if (item.status != Status.QUEUED) return
        item.status = Status.DOWNLOADING
        item.downloaded = 0L
        notify { it.onStarted(item, emptyList(), 1) }
        val downloader = configuration.httpDownloader
        val request = Downloader.ServerRequest(item.id, item.url, emptyMap(), item.file, item.request.extras)
        val stopped = CancelCheck { item.status != Status.DOWNLOADING }
        try {
            val response = downloader.execute(request, stopped) ?: return
            val hash = response.hash
            try {
                val body = response.byteStream
                if (!response.isSuccessful || body == null) return fail(item, Error.HTTP_NOT_SUCCESSFUL, null)
                item.total = response.contentLength
                val file = File(item.file).apply { parentFile?.mkdirs() }
                var reported = System.currentTimeMillis()
                file.outputStream().use { out ->
                    val buffer = ByteArray(maxOf(1024, downloader.getRequestBufferSize(request)))
                    while (true) {
                        if (stopped.isCancelled) return
                        val read = body.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        item.downloaded += read
                        val now = System.currentTimeMillis()
                        if (now - reported >= configuration.progressReportingIntervalMillis) {
                            reported = now
                            notify { it.onProgress(item, -1L, -1L) }
                        }
                    }
                }
            } finally {
                downloader.disconnect(response)
            }
            if (!downloader.verifyContentHash(request, hash)) return fail(item, Error.INVALID_CONTENT_HASH, null)
            item.total = item.downloaded
            item.status = Status.COMPLETED
            notify { it.onCompleted(item) }
        } catch (e: Exception) {
            if (item.status == Status.DOWNLOADING) fail(item, Error.UNKNOWN, e)
        }
    }

    /** A failed download is tried again, if the configuration enables retries, while its request (or the configuration) allows more attempts. */
    private fun fail(item: Item, error: Error, throwable: Throwable?) {
        if (item.status != Status.DOWNLOADING) return
        val maxAttempts = if (!configuration.autoRetryEnabled) 0
            else maxOf(item.request.autoRetryMaxAttempts, configuration.autoRetryMaxAttempts)
        if (item.attempts < maxAttempts) {
            item.attempts += 1
            item.status = Status.QUEUED
            start(item)
            return
        }
        item.status = Status.FAILED
        item.error = error
        notify { it.onError(item, error, throwable) }
    }
}
