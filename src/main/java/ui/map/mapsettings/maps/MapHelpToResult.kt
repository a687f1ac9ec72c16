/*
 * Maps every DismissEvent to ErrorResult without reading the event; ResultToViewEffectMapper turns
 * that result into ShowProgressEffect.
 */
package ui.map.mapsettings.maps

internal object MapHelpToResult : (ManageMapsEvent.DismissEvent) -> ManageMapsResult {
    override fun invoke(event: ManageMapsEvent.DismissEvent): ManageMapsResult = toHelpResult(event)

    private fun toHelpResult(event: ManageMapsEvent.DismissEvent): ManageMapsResult {
        return ManageMapsResult.ErrorResult
    }
}
