package util

/**
 * In a two-column grid an odd count leaves the last item alone in its row, so it takes the whole
 * row.
 */
fun shouldSpanLastItem(items: List<*>): Boolean = items.size % 2 == 1
