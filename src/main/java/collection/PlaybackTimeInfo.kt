/*
 * Unsigned time range; nonEmpty is fixed at construction, length computed as end minus start.
 */
package collection

data class PlaybackTimeInfo(
    val start: UInt,
    val end: UInt
) {
    val nonEmpty: Boolean = start != end
    val length: UInt
        get() = end - start
}
