/*
 * Predicate that is true when a line details state already holds its model.
 */
package ui.details.line

internal object HasModel : (LineDetailsState) -> Boolean {
    fun hasModel(it: LineDetailsState): Boolean {
        return it.lineDetailsModel != null
    }

    override fun invoke(it: LineDetailsState): Boolean {
        return hasModel(it)
    }
}
