/*
 * Only calls the fragment's showNoInternetError; it adds no other logic.
 */
package ui.onlinefind

internal suspend inline fun OnlineFindSearchFragment.showNoInternetOnMapSearch() {
    showNoInternetError()
}
