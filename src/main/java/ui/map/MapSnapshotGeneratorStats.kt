package ui.map

/**
 * The measurements of one collection's snapshots, as [MapSnapshotGeneratorTester] writes them:
 * one value per snapshot, times in ms and sizes in bytes.
 */
data class MapSnapshotGeneratorStats(
    val totalTimeMs: List<Int>,
    val renderTimeMs: List<Int>,
    val getRenderTimeMs: List<Int>,
    val projectionTimeMs: List<Int>,
    val sizeBytes: List<Long>
) {
    /** The largest snapshot, in bytes; 0 without snapshots. */
    fun maxSize(): Long = sizeBytes.maxOrNull() ?: 0L

    /** The average total, projection, render and get-render times, in the times file's column order. */
    fun toCsv(): String =
        listOf(totalTimeMs, projectionTimeMs, renderTimeMs, getRenderTimeMs)
            .joinToString(",") { times -> if (times.isEmpty()) "0" else (times.sum() / times.size).toString() }
}
