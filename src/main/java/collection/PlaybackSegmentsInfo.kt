/*
 * Holds a list of playback time ranges and the current one's index; next and previous indices stay
 * within the list bounds.
 */
package collection

data class PlaybackSegmentsInfo(
    val timeInfoList: List<PlaybackTimeInfo> = emptyList(),
    val currentSegmentIndex: Int = 0,
) {
    /**
     * Any out-of-range index, including every index on an empty list, yields a 0-to-0 range.
     */
    val currentSegment: PlaybackTimeInfo
        get() = if (currentSegmentIndex in 0..timeInfoList.lastIndex) timeInfoList[currentSegmentIndex] else PlaybackTimeInfo(0u,0u)
    fun hasNextSegment() = currentSegmentIndex < timeInfoList.lastIndex
    fun hasPreviousSegment() = currentSegmentIndex > 0

    fun getNextSegmentIndex() = if (hasNextSegment()) (currentSegmentIndex + 1) else currentSegmentIndex
    fun getPreviousSegmentIndex() = if (hasPreviousSegment()) (currentSegmentIndex - 1) else currentSegmentIndex
}
