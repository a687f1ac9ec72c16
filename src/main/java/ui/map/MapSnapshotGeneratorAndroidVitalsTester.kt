/*
 * Benchmarks the snapshot generator by timing repeated snapshot runs over a fixed set of named
 * collections, reading process CPU counters, heap usage and battery level around each run.
 * measure() resolves the names to uuids through the collection store and runs twenty rounds. It
 * logs time, CPU and memory summaries and writes CPU, memory and battery summaries as key,value
 * rows to a CSV in shared Documents storage. readProcessStats() and getBatteryLevel() take the
 * before and after readings for each round, and writeToDocuments() performs the MediaStore insert,
 * write and publish sequence.
 */
package ui.map

import android.content.ContentValues
import android.content.Context
import android.os.BatteryManager
import android.os.Environment
import android.provider.MediaStore
import android.system.Os
import android.system.OsConstants
import android.util.Log
import com.garmin.explore.library.datastore.CollectionLineStore
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.OutputStreamWriter
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Measures the performance overhead of generating snapshots, like CPU, memory and battery usage and the time it takes to generate them.
 * */
class MapSnapshotGeneratorAndroidVitalsTester(
    private val generator: MapSnapshotGenerator,
    private val collectionDao: CollectionLineStore,
    private val context: Context,
) {

    /**
     * Returns null if the stat file can't be read, a field is missing or a tick count isn't an
     * unsigned number, so callers must handle a missing reading.
     */
    fun readProcessStats(): CpuStats? {
        return try {
            val numCores = Os.sysconf(OsConstants._SC_NPROCESSORS_CONF)
            // _SC_CLK_TCK gives ticks per second, the unit in which the stat file's time fields
            // are counted.
            val clockSpeedHz = Os.sysconf(OsConstants._SC_CLK_TCK)
            // The stat file is one line of space-separated fields. Zero-based indices 13 to 16 are
            // the user, system, waited-children user and waited-children system times, and index
            // 21 is the process start time, all in clock ticks.
            val procStats = BufferedReader(FileReader("/proc/self/stat"))
                .use { it.lineSequence().toList() }
                .joinToString("\n")
                .split(" ")
            val starttime = procStats[21].toULongOrNull() ?: return null
            // Because map is inline, the return null inside the lambda exits readProcessStats
            // itself rather than skipping one element.
            val (utime, stime, cutime, cstime) = procStats.subList(13, 17)
                .map { it.toULongOrNull() ?: return null }
            CpuStats(
                numOfCores = numCores,
                clockSpeedHz = clockSpeedHz,
                utime = utime,
                stime = stime,
                cutime = cutime,
                cstime = cstime,
                startTime = starttime
            )
        } catch (_: Throwable) {
            // Any failure, including an index out of range on a short line, becomes null instead
            // of aborting the measurement.
            null
        }
    }

     /**
      * Remaining capacity comes back as an integer percentage, so a drop of less than one percent
      * within a round reads as zero.
      */
     fun getBatteryLevel(): Int {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
    }

    /**
     * Names with no stored collection are dropped before the rounds start. Each round then
     * generates every remaining snapshot.
     */
    suspend fun measure() {
        // find the listed collections and generate their snapshots
        val collectionUuids =
            collectionNames.mapNotNull { collectionName ->
                collectionDao.getCollectionByNameSuspend(collectionName)?.uuid?.to(collectionName)
            }

        // Always yields exactly 20 records, so the divisions by stats.size below never divide by
        // zero and the ?: fallbacks are never taken.
        val stats = (1..20).map {
            val memoryUsages: MutableList<Double> = mutableListOf()
            val runtime = Runtime.getRuntime()
            val memoryUsageJob: Job
            // coroutineScope returns only after its launched child completes, so one memory sample
            // is recorded and its one-second delay passes before the timed section begins.
            coroutineScope {
                memoryUsageJob = launch {
                    // This is heap in use as a percentage of the allocated heap. For example, a
                    // 200 MB total with 50 MB free gives 75.0.
                    val usedMB = (runtime.totalMemory() - runtime.freeMemory()) / runtime.totalMemory().toDouble() * 100.0
                    memoryUsages.add(usedMB)
                    delay(1000)
                }
            }

            // The start readings come before the clock starts and the end readings after it stops,
            // so the elapsed time covers only the generation loop.
            val startingCpuStats = readProcessStats()
            val startBattery = getBatteryLevel()
            val startTime = System.currentTimeMillis()
            // Each call suspends until its snapshot is done, so the collections are generated one
            // after another.
            collectionUuids.forEach { (uuid, collectionName) ->
                generator.getCollectionMapSnapshot(uuid, collectionName)
            }

            val totalTime = System.currentTimeMillis() - startTime
            val endBattery = getBatteryLevel()
            val endCpuStats = readProcessStats()
            memoryUsageJob.cancel()
            // If either CPU reading failed, the round records 0.0, which the averages below treat
            // like an idle round.
            val relativeCpuUsage = if (startingCpuStats != null && endCpuStats != null) {
                 startingCpuStats.cpuUsagePercentSince(endCpuStats)
            } else {
                0.0
            }
            // The arguments are positional: elapsed milliseconds, CPU figure, mean memory
            // percentage and battery drop. A reading of 87 before and 86 after gives a drop of 1.
            AndroidVitals(
                totalTime,
                relativeCpuUsage,
                (memoryUsages.sum() / memoryUsages.size),
                startBattery - endBattery
            )
        }

        // Converting the Long sum to Double before dividing keeps the fractional milliseconds of
        // the average.
        Log.w("Performance", "Map snapshot generator tester average time = ${stats.sumOf { it.totalTime }.toDouble() / stats.size}")
        Log.w("Performance", "Map snapshot generator tester max time = ${stats.maxByOrNull{ it.totalTime}?.totalTime ?: 0L}")
        Log.w("Performance", "Map snapshot generator tester min time = ${stats.minByOrNull{ it.totalTime}?.totalTime ?: 0L}")


        val averageCpuUsage = stats.sumOf { it.relativeAverageCpuUsage } / stats.size
        val maxCpuUsage = stats.maxByOrNull { it.relativeAverageCpuUsage }?.relativeAverageCpuUsage ?: 0.0
        val minCpuUsage = stats.minByOrNull { it.relativeAverageCpuUsage }?.relativeAverageCpuUsage ?: 0.0

        Log.w("Performance", "Map snapshot generator tester average cpu usage = ${averageCpuUsage}")
        Log.w("Performance", "Map snapshot generator tester max cpu usage = ${maxCpuUsage}")
        Log.w("Performance", "Map snapshot generator tester min cpu usage = ${minCpuUsage}")

        val averageMemoryUsage = stats.sumOf { it.averageMemoryUsage } / stats.size
        val maxMemoryUsage = stats.maxByOrNull { it.averageMemoryUsage }?.averageMemoryUsage ?: 0.0
        val minMemoryUsage = stats.minByOrNull { it.averageMemoryUsage }?.averageMemoryUsage ?: 0.0

        Log.w("Performance", "Map snapshot generator tester average memory usage = ${averageMemoryUsage}")
        Log.w("Performance", "Map snapshot generator tester max memory usage = ${maxMemoryUsage}")
        Log.w("Performance", "Map snapshot generator tester min memory usage = ${minMemoryUsage}")

        // Battery drops are integers, so the sum is converted to Double before dividing. A drop of
        // 1 in three of the 20 rounds averages 0.15.
        val averageBatteryDrop = stats.sumOf{ it.batteryPercentageDrop }.toDouble() / stats.size
        val minAverageBatteryDrop = stats.minByOrNull { it.batteryPercentageDrop }?.batteryPercentageDrop ?: 0
        val maxAverageBatteryDrop = stats.maxByOrNull { it.batteryPercentageDrop }?.batteryPercentageDrop ?: 0

        writeToDocuments("usages.csv") {
            it.write(
                """
                avg_cpu_usage,$averageCpuUsage
                min_cpu_usage,$minCpuUsage
                max_cpu_usage,$maxCpuUsage
                avg_mem_usage,$averageMemoryUsage
                min_mem_usage,$minMemoryUsage
                max_mem_usage,$maxMemoryUsage
                avg_battery_usage,$averageBatteryDrop
                min_battery_usage,$minAverageBatteryDrop
                max_battery_usage,$maxAverageBatteryDrop
                
            """.trimIndent()
            )

            // The writer buffers encoded characters and is never closed here. Flushing pushes them
            // into the stream before writeToDocuments closes it.
            it.flush()
        }
    }

    /**
     * The entry stays pending, and so hidden from other apps, while block writes to it, and is
     * published afterwards.
     */
    private fun writeToDocuments(
        name: String,
        block: (OutputStreamWriter) -> Unit,
    ) {
        val resolver = context.contentResolver
        val collection = MediaStore.Files.getContentUri("external_primary")
        // With DIRECTORY_DOCUMENTS, the relative path becomes Documents/Explore/.
        val relativePath = File(Environment.DIRECTORY_DOCUMENTS, "Explore")

        val contentDetails = ContentValues().apply {
            put(MediaStore.Files.FileColumns.DISPLAY_NAME, name)
            put(MediaStore.Files.FileColumns.RELATIVE_PATH, "$relativePath${File.separator}")
            put(MediaStore.Files.FileColumns.IS_PENDING, 1)
        }

        // If MediaStore rejects the row, nothing is written and the method returns without error.
        val fileUri = resolver.insert(collection, contentDetails) ?: return
        val stream = resolver.openOutputStream(fileUri)

        // use accepts a nullable stream and closes it after the block. If no stream was opened,
        // block is skipped but the entry is still published, empty.
        stream.use {
            if (stream != null) {
                block(OutputStreamWriter(stream, Charsets.UTF_8))
            }

            // Clearing the values first means the update changes only IS_PENDING and leaves the
            // name and path as they are.
            contentDetails.clear()
            contentDetails.put(MediaStore.Files.FileColumns.IS_PENDING, 0)
            context.contentResolver.update(fileUri, contentDetails, null, null)
        }
    }


    companion object {
        private const val runCount = 8
        /**
         * Names are matched exactly by the collection store.
         */
        private val collectionNames = arrayOf("alpha200i", "FENIX6", "mini2", "instinct2", "instinct", "Montana 700i", "Tactix7", "testttt", "bigcollection", "firstcollection", "secondcollection", "66SR", "!!-0a", "Reghin_Running")
    }
}
