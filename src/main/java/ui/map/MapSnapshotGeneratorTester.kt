/*
 * Benchmarks map snapshot generation and saves the results as CSV files. measure ranks all
 * collections by the geodesic distance between the corners of their bounding rectangle, keeps the
 * largest and smallest twenty, and hands them to measureMapSnapshotGenerator. That method renders
 * each collection repeatedly under a mutex and drains the generator's measurements. The
 * measurements are grouped into per-collection stats and written as times.csv and sizes.csv into
 * Documents/Explore through MediaStore. Each CSV is produced by a function object holding prebuilt
 * text, which saveCsvToDocuments invokes on a pending MediaStore entry.
 */
package ui.map

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import com.garmin.explore.library.datastore.CollectionLineStore
import dk.logE
import geomath.geodesicDistanceKm
import java.io.File
import java.io.OutputStreamWriter
import java.util.Comparator
import java.util.UUID
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ui.collection.collectionitems.CollectionItemProvider

class MapSnapshotGeneratorTester internal constructor(
    private val mapSnapshotGenerator: MapSnapshotGenerator,
    private val collectionDao: CollectionLineStore,
    private val collectionItemProvider: CollectionItemProvider,
    private val context: Context
) {
    private val mutex = Mutex()

    suspend fun measureMapSnapshotGenerator(
        collections: List<UUID>,
        countSnapshots: Int
    ) {
        // Holds the lock for the whole run, so snapshots and measurements of runs never overlap
        // even if this tester is driven from several coroutines at once.
        val measurements = mutex.withLock {
            // Clearing first keeps measurements left from earlier snapshots out of this run's
            // results.
            mapSnapshotGenerator.clearMeasurements()
            for (collectionId in collections) {
                // Each collection is rendered countSnapshots times, one snapshot at a time
                repeat(countSnapshots) {
                    mapSnapshotGenerator.saveCollectionSnapshotToGallery(
                        collectionId,
                    )
                }
            }
            // The result is read before the second clear, so the generator holds no measurements
            // once the lock is released.
            val result = mapSnapshotGenerator.getMeasurements()
            mapSnapshotGenerator.clearMeasurements()
            result
        }
        // Grouping and file writing run after the lock is released, so only rendering and
        // measuring are serialized.
        val statsByCollection = summarizeByCollection(measurements)
        writeCsvFiles(statsByCollection)
    }

    suspend fun measure() {
        val countSnapshots = 10
        val topN = 20
        val bottomN = 20
        // Collects the ids of every stored collection, in the order the store returns them.
        val collections = collectionDao.getCollectionsSuspend().map { it.uuid }

        // compute pairs with computed value once
        val pairs = collections.map { id ->
            val mbr = collectionItemProvider.getCollectionItemsMbrSuspend(id)
            // A collection without a bounding rectangle scores 0.0, so it sorts first in the
            // ascending order and can end up among the bottom ids.
            val area = mbr?.run {
                topLeft.geodesicDistanceKm(
                    bottomRight
                )
            } ?: 0.0
            // Each id is paired with its score once here, so the two sorts reuse the value instead
            // of querying the provider again.
            id to area
        }

        // largest values first, then take ids
        val topIds = pairs
            .sortedWith(ByValueDescending())
            .map { it.first }
            .take(topN)

        // smallest values first, then take ids (after making a fresh sorted list)
        val bottomIds = pairs
            .sortedWith(ByValueAscending())
            .map { it.first }
            .take(bottomN)

        // combine and de-duplicate while preserving order (top first, then bottom)
        val finalIds = (topIds + bottomIds).distinct()
        // For example, with 30 collections the top 20 and bottom 20 share 10 ids, so distinct
        // leaves 30 ids, which at 10 snapshots each makes 300 renders. With 20 or fewer
        // collections, every collection appears exactly once.
        measureMapSnapshotGenerator(
            finalIds,
            countSnapshots
        )
    }

    /** Orders pairs by their value, largest first. */
    private class ByValueDescending() : Comparator<Pair<UUID, Double>> {
        override fun compare(
            a: Pair<UUID, Double>,
            b: Pair<UUID, Double>
        ): Int {
            // Swapping the operands of Double.compareTo reverses the natural order, so larger
            // scores come first.
            return (b.second).compareTo(a.second)
        }
    }

    /** Orders pairs by their value, smallest first. */
    private class ByValueAscending() : Comparator<Pair<UUID, Double>> {
        override fun compare(
            a: Pair<UUID, Double>,
            b: Pair<UUID, Double>
        ): Int {
            // Uses the natural order of Double.compareTo, so smaller scores come first.
            return (a.second).compareTo(b.second)
        }
    }

    /** Aggregated statistics for a collection of measurements. */
    private fun summarizeByCollection(
        measurements: List<MapSnapshotGeneratorMeasurement>
    ): Map<String, MapSnapshotGeneratorStats> {
        // Group by collection name
        val grouped = measurements.groupBy { it.collectionName }

        // Each group keeps one entry per snapshot in measurement order, so every list in the stats
        // has the same length. The time values are converted with toInt.
        return grouped.mapValues { (_, list) ->
            val totalTimes = list.map { it.totalTime }
            val renderTimes = list.map { it.renderTime }
            val getTimes = list.map { it.getRenderTime }
            val projTimes = list.map { it.projectionTime }
            val sizes = list.map { it.size }
            MapSnapshotGeneratorStats(
                totalTimeMs = totalTimes.map { it.toInt() },
                renderTimeMs = renderTimes.map { it.toInt() },
                getRenderTimeMs = getTimes.map { it.toInt() },
                projectionTimeMs = projTimes.map { it.toInt() },
                sizeBytes = sizes
            )
        }
    }

    /** Generates two CSV files (sizes & times) and saves them to public Documents. */
    private fun writeCsvFiles(statsByCollection: Map<String, MapSnapshotGeneratorStats>) {
        // Each writer catches and logs its own failure, so an error while saving times.csv does
        // not prevent sizes.csv from being written.
        writeTimesCsv(statsByCollection)
        writeSizesCsv(statsByCollection)
    }

    /** ---------- MediaStore helpers (same folder: Documents/Explore) ---------- */

    private fun saveCsvToDocuments(
        fileName: String,
        writeContent: (OutputStreamWriter) -> Unit
    ) {
        val resolver = context.contentResolver
        val volume = MediaStore.Files.getContentUri("external_primary")
        val relDir = File(Environment.DIRECTORY_DOCUMENTS, "Explore")

        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.RELATIVE_PATH, relDir.toString() + File.separator)
            // IS_PENDING set to 1 keeps the entry hidden from other apps until its content has
            // been written.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        // If the insert returns null, the method returns without writing anything and without
        // logging.
        val uri = resolver.insert(volume, values) ?: return
        resolver.openOutputStream(uri).use { os ->
            if (os != null) {
                writeContent(OutputStreamWriter(os, Charsets.UTF_8))
            }

            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            // The values are cleared first so that the update changes only IS_PENDING and
            // publishes the finished file.
            context.contentResolver.update(uri, values, null, null)
        }
    }

    /**
     * Writes a fixed header line with five columns, followed by the prebuilt rows, then flushes so
     * the text reaches the stream before it is closed.
     */
    private class TimesWriter(private val content: String) : Function1<OutputStreamWriter, Unit> {
        override fun invoke(
            outputStream: OutputStreamWriter
        ) {
            outputStream.run {
                write(
                    "collection" +
                        ",total_time" +
                        ",projection_time" +
                        ",render_time" +
                        ",get_render_time\n$content"
                )
                flush()
            }
        }
    }

    private fun writeTimesCsv(statsByCollection: Map<String, MapSnapshotGeneratorStats>) {
        runCatching {
            val content = writeTimes(statsByCollection)
            saveCsvToDocuments("times.csv", content)
        }.onFailure { logE(it) }
    }

    /**
     * Builds one line per collection, made of its name and stats.maxSize, with no header line. The
     * postfix ends the last row with a newline.
     */
    private fun writeSizes(map: Map<String, MapSnapshotGeneratorStats>):
        Function1<OutputStreamWriter, Unit> {
        return SizesWriter(
            map.map { (collection, stats) -> // get the collection
                collection + "," + stats.maxSize() // get the value for every item
            }.joinToString(
                "\n",
                postfix = "\n"
            )
        )
    }

    /**
     * Builds one row per collection, made of its name followed by stats.toCsv. These rows are
     * placed under the header that TimesWriter writes.
     */
    private fun writeTimes(map: Map<String, MapSnapshotGeneratorStats>):
        Function1<OutputStreamWriter, Unit> {
        return TimesWriter(
            map.map { (collection, stats) -> // get the collection
                collection + "," + stats.toCsv() // get the value for every item
            }.joinToString(
                "\n", postfix = "\n"
            )
        )
    }

    private fun writeSizesCsv(statsByCollection: Map<String, MapSnapshotGeneratorStats>) {
        runCatching {
            val content = writeSizes(statsByCollection)
            saveCsvToDocuments("sizes.csv", content)
        }.onFailure { logE(it) }
    }

    /**
     * Writes the size rows as given, with no header line, and flushes before the stream is closed.
     */
    private class SizesWriter(private val content: String) : Function1<OutputStreamWriter, Unit> {
        override fun invoke(
            outputStream: OutputStreamWriter
        ) {
            outputStream.run {
                write(
                    content
                )
                flush()
            }
        }
    }

    companion object
}
