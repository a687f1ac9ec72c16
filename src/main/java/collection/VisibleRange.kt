package collection

/**
 * The part of one segment of a playback line that is drawn: vertices [startVertex] up to, not including,
 * [endVertex] of segment [segmentIndex] of the map line [lineId] (0, 0 draws none of it).
 */
data class VisibleRange(val lineId: Int, val segmentIndex: Int, val startVertex: Int, val endVertex: Int)
