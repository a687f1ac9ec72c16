/*
 * Sealed set of one-shot effects for the manage-maps screen; only the delete-dialog effect carries
 * data, namely the map type to delete.
 */
package ui.map.mapsettings.maps

import map.MapType

sealed class ManageMapsEffect {
	object NavigateBackEffect : ManageMapsEffect()
	object ShowToastEffect : ManageMapsEffect()
	object ShowErrorEffect : ManageMapsEffect()
	object ShowProgressEffect : ManageMapsEffect()
	object ShowEmptyEffect : ManageMapsEffect()
	object ShowMapsEffect : ManageMapsEffect()
	data class ShowDeleteTypeDialogEffect(val mapType: MapType):ManageMapsEffect()
}
