/*
 * Applies the same compile-time guard to ManageMapsResult. The when is assigned to check, making
 * it an exhaustive expression, so an unlisted new result subtype fails to compile.
 */
package ui.map.mapsettings.maps

class ViewChangesResultCheck : (ManageMapsResult) -> Unit {
    override fun invoke(result: ManageMapsResult) {

        // Every branch just returns, so invoking this does nothing at runtime.
        val check = when (result) {
            is ManageMapsResult.LoadMapTypeItemsResult,
            is ManageMapsResult.LoadMapPackageItemsResult,
            is ManageMapsResult.LoadRequestedResult,
            is ManageMapsResult.DeleteMapTypeResult,
            ManageMapsResult.CancelResult,
            ManageMapsResult.ErrorResult,
            ManageMapsResult.EmptyResult,
            ManageMapsResult.SuccessResult,
            ManageMapsResult.DeleteDismissedResult,
            ManageMapsResult.ResetResult,
            ManageMapsResult.NoopResult -> return
        }
    }
}
