/*
 * Maps every ShowListEvent to ResetResult without reading the event; ResultToViewEffectMapper
 * turns that result into ShowEmptyEffect.
 */
package ui.map.mapsettings.maps

internal object ShowMoreMapTypesToResult : (ManageMapsEvent.ShowListEvent) -> ManageMapsResult {
    override fun invoke(event: ManageMapsEvent.ShowListEvent): ManageMapsResult = toShowMoreMapTypesResult(event)

    private fun toShowMoreMapTypesResult(event: ManageMapsEvent.ShowListEvent): ManageMapsResult {
        return ManageMapsResult.ResetResult
    }
}
