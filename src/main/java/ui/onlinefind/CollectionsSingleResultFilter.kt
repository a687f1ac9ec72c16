/*
 * Accepts a pair only when its Int count is below 2, e.g. 1 passes and 2 fails.
 */
package ui.onlinefind

object CollectionsSingleResultFilter : (Pair<*, *>) -> Boolean {

    override fun invoke(p1: Pair<*, *>): Boolean =
        (p1.second as Int) < 2
}
