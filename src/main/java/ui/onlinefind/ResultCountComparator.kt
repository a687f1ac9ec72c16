/*
 * Orders pairs by their nullable Int second element, ascending, with null before any number.
 */
package ui.onlinefind

class ResultCountComparator : Comparator<Pair<*, *>> {

    override fun compare(o1: Pair<*, *>, o2: Pair<*, *>): Int =
        compareValues(
            o1.second as Int?,
            o2.second as Int?
        )
}
