/*
 * Turns each ManageMapsResult into the next ManageMapsViewState by copying the previous state. The
 * two load results set the view type, title, list and flags, while every other result passes the
 * state through.
 */
package ui.map.mapsettings.maps

import androidx.lifecycle.viewModelScope
import com.garmin.android.apps.explore.R
import kotlinx.coroutines.launch

/**
 * Reduces the results for the ManageMapsViewModel
 */

class ResultToViewStateReducer(private val model: ManageMapsViewModel) : (ManageMapsViewState, ManageMapsResult) -> ManageMapsViewState {

	/**
	 * Example: LoadMapPackageItemsResult with an empty list gives showToolbarDeleteButton false
	 * and showNoMapsLabel true. LoadMapTypeItemsResult leaves selectedType as it was, since copy
	 * does not touch it.
	 */
	override fun invoke(vs: ManageMapsViewState, result: ManageMapsResult): ManageMapsViewState = when (result) {
		is ManageMapsResult.LoadMapTypeItemsResult -> vs.copy(title = model.application.getString(R.string.button_title_maps),
				showToolbarDeleteButton = false,
				viewType = ManageMapsViewType.MapTypes,
				showNoMapsLabel = result.list.isEmpty(),
				displayList = result.list,
				overrideBack = false)

		is ManageMapsResult.LoadMapPackageItemsResult -> vs.copy(
				title = result.mapTypeName,
				showToolbarDeleteButton = result.list.isNotEmpty(),
				viewType = ManageMapsViewType.MapPackages,
				selectedType = result.mapType,
				showNoMapsLabel = result.list.isEmpty(),
				displayList = result.list,
				overrideBack = true
		)
		is ManageMapsResult.LoadRequestedResult -> {
			// This is a side effect inside the reducer: loadRequestedItems is launched on the
			// model's scope and vs is returned unchanged, so the returned state does not yet
			// reflect the load.
			model.viewModelScope.launch {
				model.loadRequestedItems()
			}
			vs
		}
		is ManageMapsResult.DeleteMapTypeResult, ManageMapsResult.CancelResult, ManageMapsResult.SuccessResult, ManageMapsResult.EmptyResult, ManageMapsResult.ErrorResult, ManageMapsResult.DeleteDismissedResult, ManageMapsResult.ResetResult, ManageMapsResult.NoopResult -> vs
	}

}
