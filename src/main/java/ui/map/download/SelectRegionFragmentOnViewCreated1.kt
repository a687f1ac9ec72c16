/*
 * A predicate that is true only when the map web view state equals MapWebViewLoaded.
 */
package ui.map.download

internal object SelectRegionFragmentOnViewCreated1 : Function1<SelectRegionFragment.MapWebViewState, Boolean> {
    override fun invoke(state: SelectRegionFragment.MapWebViewState) =
        state == SelectRegionFragment.MapWebViewState.MapWebViewLoaded
}
