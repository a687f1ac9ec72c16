/*
 * Maps every ShowDownloadsEvent to EmptyResult without reading the event; ResultToViewEffectMapper
 * turns that result into ShowMapsEffect.
 */
package ui.map.mapsettings.maps

internal object MapUpdatesToResult : (ManageMapsEvent.ShowDownloadsEvent) -> ManageMapsResult {
    override fun invoke(event: ManageMapsEvent.ShowDownloadsEvent): ManageMapsResult = toMapUpdatesResult(event)

    private fun toMapUpdatesResult(event: ManageMapsEvent.ShowDownloadsEvent): ManageMapsResult {
        return ManageMapsResult.EmptyResult
    }
}
