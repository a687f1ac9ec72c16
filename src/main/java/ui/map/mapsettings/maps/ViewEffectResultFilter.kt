/*
 * Returns true for exactly the seven results that ResultToViewEffectMapper converts. Results such
 * as NoopResult or LoadMapPackageItemsResult return false and never reach the mapper's error
 * branch.
 */
package ui.map.mapsettings.maps

internal object ViewEffectResultFilter : (ManageMapsResult) -> Boolean {
    override fun invoke(result: ManageMapsResult): Boolean = isViewEffectResult(result)

    private fun isViewEffectResult(result: ManageMapsResult): Boolean = result is ManageMapsResult.CancelResult ||
        result is ManageMapsResult.SuccessResult ||
        result is ManageMapsResult.EmptyResult ||
        result is ManageMapsResult.ErrorResult ||
        result is ManageMapsResult.DeleteMapTypeResult ||
        result is ManageMapsResult.DeleteDismissedResult ||
        result == ManageMapsResult.ResetResult
}
