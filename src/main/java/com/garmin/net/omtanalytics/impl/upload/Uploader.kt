package com.garmin.net.omtanalytics.impl.upload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import analytics.backend.EventDispatcher
import com.garmin.net.omtanalytics.impl.dto.GenericAnalyticEventRequest
import com.garmin.net.omtanalytics.impl.localcache.LocalCache
import com.garmin.net.omtanalytics.impl.localcache.LocalCache.CachedEvent
import org.slf4j.LoggerFactory

/**
 * Drains the cache in batches until it is empty, the worker is stopped, or a send fails.
 */
class Uploader(context: Context, params: WorkerParameters) : Worker(context, params) {
    companion object {
        private val logger by lazy { LoggerFactory.getLogger("OMT#Uploader") }

        /**
         * Converts a list of cached events into a format that OMT understands and sends a request to OMT.
         * If the remote service returns an HTTP success code (or if the events being sent are malformed,)
         * the files are deleted from the cache.
         * @return true on "success" whether it sent the events successfully or deleted them due to malformed data.
         */
        private fun sendEvents(remoteService: RemoteService, events: List<CachedEvent>): Boolean {
            val analyticEvents = events.map { it.event }
            val result = remoteService.sendRequest(GenericAnalyticEventRequest(analyticEvents))

            // Files are deleted only after a response arrives, so an exception before this point
            // leaves the batch cached.
            val success = when (result) {
                in 0..399 -> {
                    LocalCache.deleteFiles(events)
                    if (EventDispatcher.enabled) {
                        logger.debug("response code $result [${describeEvents(events)}]")
                    }
                    true
                }
                // A 400 also deletes the batch, since resending the same data would fail again;
                // any other code keeps the files for a later run.
                400 -> {
                    logger.warn("response code 400 due to client side error [${describeEvents(events)}]")
                    LocalCache.deleteFiles(events)
                    true
                }
                else -> {
                    logger.warn("response code $result due to server side error [${describeEvents(events)}]")
                    false
                }
            }

            return success
        }

        /**
         * Counts events per eventType, e.g. {click=3, view=1}, for log lines.
         */
        private fun describeEvents(events: List<CachedEvent>): String {
            val tally = mutableMapOf<String, Int>()
            val analyticEvents = events.map { it.event }
            for (event in analyticEvents) {
                tally[event.eventType] = (tally[event.eventType] ?: 0) + 1
            }
            return tally.toString()
        }
    }

    override fun doWork(): Result {
        /**
         * Lazy load the remote service
         */
        val remoteService by lazy {
            val baseUrl = inputData.getString("key_base_url")!!
            val clientName = inputData.getString("key_client_name")!!
            val clientVersion = inputData.getString("key_client_version")!!
            val clientGuid = inputData.getString("key_client_guid")!!
            RemoteService(baseUrl, clientName, clientVersion, clientGuid)
        }
        // Only changes which log message is written when the cache runs empty.
        var first = true
        try {
            // Attempt to read all available cached events and upload them to OMT.
            while (!isStopped) {
                // read at most 1 MiB of cached events per batch
                val events = LocalCache.readCachedEvents(applicationContext, 1_048_576)
                if (events.isEmpty()) {
                    // No events left to upload, work completed!
                    if (EventDispatcher.enabled) {
                        logger.debug(if (first) "doWork: no events to upload" else "doWork: no more events to upload")
                    }
                    return Result.success()
                }
                // Checked again after reading the cache so no request starts once the worker has
                // been stopped.
                if (isStopped) {
                    // Worker has been stopped - bail out
                    logger.debug("work cancelled...")
                    return Result.success()
                }
                // Found some cached events, upload them to OMT
                if (!sendEvents(remoteService, events)) {
                    return Result.failure()
                }
                first = false
            }
            logger.debug("work cancelled...")
            return Result.success()
        } catch (e: Exception) {
            logger.error("doWork", e)
            return Result.failure()
        }
    }
}
