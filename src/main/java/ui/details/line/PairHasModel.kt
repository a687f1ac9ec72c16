/*
 * Predicate that is true when the state in the pair's first slot holds a line details model.
 */
package ui.details.line

internal object PairHasModel : (Pair<LineDetailsState, *>) -> Boolean {
    fun hasModel(pair: Pair<LineDetailsState, *>): Boolean {
        return pair.first.lineDetailsModel != null
    }

    override fun invoke(pair: Pair<LineDetailsState, *>): Boolean {
        return hasModel(pair)
    }
}
