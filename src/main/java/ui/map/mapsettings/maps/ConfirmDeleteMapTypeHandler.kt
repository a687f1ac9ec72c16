package ui.map.mapsettings.maps

import io.reactivex.schedulers.Schedulers
import sf.r_2

/**
     * Deletes the map type of the given [ManageMapsEvent.ConfirmedDeleteMapTypeEvent].
     * @return a stream that maps the outcome to [ManageMapsResult.LoadRequestedResult].
     */
internal class ConfirmDeleteMapTypeHandler(
    private val model: ManageMapsViewModel
) {
    /**
     * The Boolean result is passed through the mapper, which drops it, so the list reloads whether
     * the delete succeeded or failed.
     */
    fun handleConfirmDelete(confirmDeleteMapTypeEvent: ManageMapsEvent.ConfirmedDeleteMapTypeEvent) : r_2 =
        model.downloadManager.deleteMapType(confirmDeleteMapTypeEvent.mapType)
            .h { success: Boolean ->
                ConfirmDeleteResultMapper().toDeleteResult(
                    success
                )
            }
            .m(Schedulers.io())
}
