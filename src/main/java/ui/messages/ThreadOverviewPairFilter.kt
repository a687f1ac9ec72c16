/*
 * Keeps only the Pair elements of the array and drops nulls and other types.
 */
package ui.messages

internal object ThreadOverviewPairFilter {
    fun filterPairs(values: Array<Any?>): List<Pair<*, *>> {
        return values.filterIsInstance<Pair<*, *>>()
    }
}
