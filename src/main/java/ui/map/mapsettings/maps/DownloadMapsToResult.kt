/*
 * Maps every ShowPackagesEvent to SuccessResult without reading the event;
 * ResultToViewEffectMapper turns that result into ShowErrorEffect.
 */
package ui.map.mapsettings.maps

internal object DownloadMapsToResult : (ManageMapsEvent.ShowPackagesEvent) -> ManageMapsResult {
    override fun invoke(event: ManageMapsEvent.ShowPackagesEvent): ManageMapsResult = toDownloadMapsResult(event)

    private fun toDownloadMapsResult(event: ManageMapsEvent.ShowPackagesEvent): ManageMapsResult {
        return ManageMapsResult.SuccessResult
    }
}
