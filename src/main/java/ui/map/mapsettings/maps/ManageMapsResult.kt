/*
 * Sealed set of results that ResultToViewStateReducer folds into ManageMapsViewState. Only the two
 * load results change fields, LoadRequestedResult starts a load as a side effect, and every other
 * result returns the state unchanged.
 */
package ui.map.mapsettings.maps

import android.os.Parcelable
import map.MapType

sealed class ManageMapsResult {
    data class LoadMapTypeItemsResult(val list: List<Parcelable>) : ManageMapsResult()
    /**
     * When reduced, mapTypeName becomes the screen title and mapType becomes selectedType.
     */
    data class LoadMapPackageItemsResult(val list: List<Parcelable>, val mapType:MapType, val mapTypeName:String ) : ManageMapsResult()
    object LoadRequestedResult : ManageMapsResult()
    object SuccessResult : ManageMapsResult()
    object ErrorResult : ManageMapsResult()
    data class DeleteMapTypeResult(val mapType: MapType) : ManageMapsResult()
    object DeleteDismissedResult : ManageMapsResult()
    object EmptyResult : ManageMapsResult()
    object CancelResult : ManageMapsResult()
    object ResetResult : ManageMapsResult()
    object NoopResult : ManageMapsResult()
}
