package com.garmin.net.omtanalytics.impl.localcache

import android.content.Context
import com.garmin.net.omtanalytics.impl.dto.GenericAnalyticEvent
import com.google.gson.Gson
import org.slf4j.LoggerFactory
import java.io.File

abstract class LocalCache {

    companion object {
        private val LOGGER by lazy { LoggerFactory.getLogger("OMT#LocalCache") }

        private fun getCacheDirectory(context: Context): File {
            // Each file directly in this private app directory holds one cached event as JSON.
            return context.getDir("OMT_ANALYTICS_DIR", Context.MODE_PRIVATE)
        }

        /**
         * Parses a file into a [GenericAnalyticEvent].
         *
         * @param bytes
         * @param gson
         * @return null if parse fails.
         */
        private fun parseEvent(bytes: ByteArray, gson: Gson): GenericAnalyticEvent? = try {
            // Any parse exception is logged and turned into null, so one bad file can't abort a
            // whole read.
            gson.fromJson<GenericAnalyticEvent>(String(bytes, Charsets.UTF_8), GenericAnalyticEvent::class.java)
        } catch (e: Exception) {
            LOGGER.error("parse", e)
            null
        }

        /**
         * Parses a file and bytes from that file into a [CachedEvent].
         *
         * @param file
         * @param fileBytes
         * @param gson
         * @return null if the file contents cannot be parsed.  That file will be deleted.
         */
        fun parseCachedEvent(file: File, fileBytes: ByteArray, gson: Gson): CachedEvent? = parseEvent(fileBytes, gson)?.let {
            CachedEvent(file, it)
        } ?: run {
            LOGGER.error("failed to parse [${file.absolutePath}], deleting...")
            // Unparseable files are removed so they aren't read and rejected again on every batch.
            if (!file.deleteRecursively()) {
                LOGGER.error("failed to delete [${file.absolutePath}]")
            }
            null
        }

        /**
         * Returns parsed events totalling at most maxBytes; files are taken in the order listFiles
         * returns them.
         */
        fun readCachedEvents(appContext: Context, maxBytes: Int): List<CachedEvent> {
            val files = getCacheDirectory(appContext).listFiles()
            if (files == null || files.isEmpty()) {
                return listOf()
            }
            var bytes = 0
            val events = arrayListOf<CachedEvent>()
            val gson = Gson()

            for (file in files) {
                // The age check runs before the size check, so stale files are always dropped; a
                // file larger than maxBytes on its own is skipped until it ages out, and the batch
                // ends at the first file that would pass maxBytes; later files wait for the next call.
                // files older than 14 days are dropped
                if (System.currentTimeMillis() - file.lastModified() > 1_209_600_000L) {
                    deleteStaleFile(file)
                    continue
                }
                if (file.length() > maxBytes) {
                    continue
                }
                if (bytes + file.length() > maxBytes) {
                    break
                }

                val fileBytes = file.readBytes()

                parseCachedEvent(file, fileBytes, gson)?.let {
                    events.add(it)
                    // Only files that parsed count toward the byte budget; deleted bad files
                    // don't.
                    bytes += fileBytes.size
                }
            }

            return events
        }

        /**
         * Deletes the files of the given cached events.
         *
         * @param caches
         */
        fun deleteFiles(caches: List<CachedEvent>) {
            // Missing files and failed deletes are logged and skipped so one bad file doesn't stop
            // the rest.
            for (file in caches.map { it.file }) {
                try {
                    if (file.exists()) {
                        if (!file.delete()) {
                            LOGGER.error("failed to delete [${file.absolutePath}]")
                        }
                    } else {
                        LOGGER.error("file [${file.absolutePath}] cannot be deleted because it doesn't exist")
                    }
                } catch (e: Exception) {
                    LOGGER.error("failed to delete [${file.absolutePath}]", e)
                }
            }
        }

        private fun deleteStaleFile(file: File) {
            try {
                file.delete()
                LOGGER.debug("deleted stale file [${file.absolutePath}]")
            } catch (e: Exception) {
                LOGGER.error("error deleting stale file [${file.absolutePath}]", e)
            }
        }
    }

    data class CachedEvent(val file: File, val event: GenericAnalyticEvent)
}
