/*
 * Maps a back event to the delete-dismissed result, whatever the event holds.
 */
package ui.map.mapsettings.maps

internal class DoneButtonResultMapper {
    fun toDoneResult(event: ManageMapsEvent.BackEvent): ManageMapsResult {
        return ManageMapsResult.DeleteDismissedResult
    }
}
