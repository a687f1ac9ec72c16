package ui.onlinefind

import request.SearchSingle

/**
 * isSearch picks a full search over suggestions; the Boolean argument picks the China endpoints.
 */
internal class SearchRequestCreator(
    private val isSearch: Boolean,
    private val fragment: OnlineFindSearchFragment,
    private val query: String
) : (Boolean) -> SearchSingle {

    /**
     * Each call reads fragment.onlineFindManager again, so the mode can differ per request.
     */
    override fun invoke(chinaMapMode: Boolean): SearchSingle =
        when {
            chinaMapMode -> searchOnChinaMap()
            else -> searchOnDefaultMap()
        }

    private fun searchOnChinaMap(): SearchSingle =
        when {
            isSearch -> fragment.onlineFindManager.searchInChina(query)
            else -> fragment.onlineFindManager.suggestInChina(query)
        }

    private fun searchOnDefaultMap(): SearchSingle =
        when {
            isSearch -> fragment.onlineFindManager.search(query)
            else -> fragment.onlineFindManager.suggest(query)
        }
}
