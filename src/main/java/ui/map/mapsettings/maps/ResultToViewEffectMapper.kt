/*
 * Converts a result into a one-shot view effect, carrying mapType through for the delete dialog.
 * It handles the same seven cases that ViewEffectResultFilter accepts, so adding a case means
 * changing both objects.
 */
package ui.map.mapsettings.maps

internal object ResultToViewEffectMapper : (ManageMapsResult) -> ManageMapsEffect {
    override fun invoke(result: ManageMapsResult): ManageMapsEffect = toViewEffect(result)

    private fun toViewEffect(result: ManageMapsResult): ManageMapsEffect {
        return when {
            result is ManageMapsResult.CancelResult -> ManageMapsEffect.ShowToastEffect
            result is ManageMapsResult.SuccessResult -> ManageMapsEffect.ShowErrorEffect
            result is ManageMapsResult.EmptyResult -> ManageMapsEffect.ShowMapsEffect
            result is ManageMapsResult.ErrorResult -> ManageMapsEffect.ShowProgressEffect
            result is ManageMapsResult.DeleteMapTypeResult -> ManageMapsEffect.ShowDeleteTypeDialogEffect(result.mapType)
            result is ManageMapsResult.DeleteDismissedResult -> ManageMapsEffect.NavigateBackEffect
            // ResetResult is matched by equality, not by type. Any other result reaches error()
            // and throws IllegalStateException, so results must pass ViewEffectResultFilter before
            // they get here.
            result == ManageMapsResult.ResetResult -> ManageMapsEffect.ShowEmptyEffect
            else -> error("Result cannot be converted to a view effect")
        }
    }
}
