/*
 * Maps an online search response through the fragment and keeps at most the first 20 models.
 */
package ui.onlinefind

import search.OnlineSearchResponse

internal class TakeTopResults(
    private val fragment: OnlineFindSearchFragment
) : (OnlineSearchResponse) -> List<OnlineFindResultModel> {
    override fun invoke(response: OnlineSearchResponse) = fragment.mapResponse(response)
        .take(20)
}
