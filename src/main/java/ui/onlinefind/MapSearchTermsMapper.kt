package ui.onlinefind

/**
 * Wraps fragment.mapSearchTerms as a function object so it can be passed as a mapper.
 */
internal class MapSearchTermsMapper(
    private val fragment: OnlineFindSearchFragment
) : (List<*>) -> List<*> {

    override fun invoke(results: List<*>): List<*> =
        fragment.mapSearchTerms(results)
}
