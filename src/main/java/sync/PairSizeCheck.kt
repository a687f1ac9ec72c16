/*
 * True only for lists of exactly two items, matching ListToPair's input.
 */
package sync

internal val PairSizeCheck = { it: List<*> ->
    it.size == 2
}
