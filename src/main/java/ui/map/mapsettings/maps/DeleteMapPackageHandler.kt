package ui.map.mapsettings.maps

import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

/**
     * Deletes the map package of the given [ManageMapsEvent.DeleteMapPackageEvent].
     * @return a stream that maps the outcome to [ManageMapsResult.LoadRequestedResult].
     */
internal class DeleteMapPackageHandler (
    private val model: ManageMapsViewModel
) {
    /**
     * The Boolean result is passed through the mapper, which drops it, so the list reloads whether
     * the package was removed or not.
     */
    fun handleDeletePackage(deleteMapPackageEvent: ManageMapsEvent.DeleteMapPackageEvent) : Single<ManageMapsResult> =
        model.downloadManager.deleteMapPackage(deleteMapPackageEvent.packageId)
            .toSingleDefault(true).onErrorReturnItem(false)
            .map<ManageMapsResult> { success: Boolean ->
                DeletePackageResultMapper().toDeleteResult(
                    success
                )
            }
            .subscribeOn(Schedulers.io())
}
