package map.download

import app.mappackage.SupportedMapPackages
import map.models.DownloadPackage

private object AvailablePackagesMapper : (SupportedMapPackages) -> List<DownloadPackage> {

    /**
     * Wraps the companion availablePackages call as a function value.
     */
    override fun invoke(it: SupportedMapPackages) = toAvailablePackages(it)

    private fun toAvailablePackages(it: SupportedMapPackages) =
        ExploreMapDownloadManager.availablePackages(it)
}
