package ui.onlinefind

/**
 * Wraps fragment.mapToLatestSearchModels as a function object so it can be passed as a mapper.
 */
internal class MapSearchTermsMapper(
    private val fragment: OnlineFindSearchFragment
) : (List<String>) -> List<OnlineFindResultModel> {

    override fun invoke(results: List<String>): List<OnlineFindResultModel> =
        with(fragment) { results.mapToLatestSearchModels() }
}
