/*
 * Returns a pair's first element cast to OnlineFindResultModel and drops the second.
 */
package ui.onlinefind

internal object ExtractResultModel : (Pair<*, *>) -> OnlineFindResultModel {

    override fun invoke(p1: Pair<*, *>): OnlineFindResultModel =
        p1.first as OnlineFindResultModel
}
