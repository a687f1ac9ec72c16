package ui.map.mapsettings.maps

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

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
    fun handleConfirmDelete(confirmDeleteMapTypeEvent: ManageMapsEvent.ConfirmedDeleteMapTypeEvent) : Single<ManageMapsResult> =
        model.downloadManager.deletePackagesForType(confirmDeleteMapTypeEvent.mapType)
            .toSingleDefault(true).onErrorReturnItem(false)
            .map<ManageMapsResult> { success: Boolean ->
                ConfirmDeleteResultMapper().toDeleteResult(
                    success
                )
            }
            .subscribeOn(Schedulers.io())
}
