/*
 * A predicate that passes only place data whose detail has already been loaded.
 */
package ui.onlinefind

internal object HasPlaceDetail : (OnlineFindPlaceFragment.PlaceData) -> Boolean {

    override fun invoke(it: OnlineFindPlaceFragment.PlaceData): Boolean {
        return it.placeDetail != null
    }
}
