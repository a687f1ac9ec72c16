package ui.map

/**
 * The timings (ms) and gallery file size (bytes) of one snapshot of [collectionName];
 * [MapSnapshotGenerator] adds one per save and each stage fills in its own field.
 */
data class MapSnapshotGeneratorMeasurement(
    val collectionName: String,
    val projectionTime: Long = 0L,
    val renderTime: Long = 0L,
    val getRenderTime: Long = 0L,
    val totalTime: Long = 0L,
    val size: Long = 0L
)
