package ui.onlinefind

import maps.MapSearchResponse

/**
 * Caps the mapped results at 20; shorter responses pass through whole.
 */
internal class TakeTopResults(
    private val fragment: OnlineFindSearchFragment
) : (MapSearchResponse) -> List<*> {
    override fun invoke(response: MapSearchResponse) = fragment.mapResponseToModels(response)
        .take(20)
}
