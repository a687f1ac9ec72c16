package collection

/**
 * A run of a line's points by index, from [startIndex] up to but not including [endIndex], as
 * MapAssetStatePoints filters asset state points by the visible segments.
 */
data class Segment(val startIndex: Int, val endIndex: Int)
