/*
 * Builds the online search request for one query: the Boolean argument picks the China map
 * provider or the default one, and isSearch picks a full search or an autosuggest query.
 */
package ui.onlinefind

import io.reactivex.Single
import search.OnlineSearchResponse

internal class SearchRequestCreator(
    private val isSearch: Boolean,
    private val fragment: OnlineFindSearchFragment,
    private val query: String
) : (Boolean) -> Single<out OnlineSearchResponse> {

    /**
     * Example: chinaMapMode false and isSearch true call searchHereByQuery(query); chinaMapMode
     * true and isSearch false call sendBaiduAutoSuggestQuery(query).
     */
    override fun invoke(chinaMapMode: Boolean): Single<out OnlineSearchResponse> =
        when {
            chinaMapMode -> searchOnChinaMap()
            else -> searchOnDefaultMap()
        }

    private fun searchOnChinaMap(): Single<out OnlineSearchResponse> =
        when {
            isSearch -> fragment.onlineFindManager.searchBaidu(query)
            else -> fragment.onlineFindManager.sendBaiduAutoSuggestQuery(query)
        }

    private fun searchOnDefaultMap(): Single<out OnlineSearchResponse> =
        when {
            isSearch -> fragment.onlineFindManager.searchHereByQuery(query)
            else -> fragment.onlineFindManager.suggestHere(query)
        }
}
