/*
 * Maps every ShowMapsEvent to CancelResult without reading the event; ResultToViewEffectMapper
 * turns that result into ShowToastEffect.
 */
package ui.map.mapsettings.maps

internal object ChinaMapsModeToResult : (ManageMapsEvent.ShowMapsEvent) -> ManageMapsResult {
    override fun invoke(event: ManageMapsEvent.ShowMapsEvent): ManageMapsResult = toChinaMapsResult(event)

    private fun toChinaMapsResult(event: ManageMapsEvent.ShowMapsEvent): ManageMapsResult {
        return ManageMapsResult.CancelResult
    }
}
