package map.download

import app.mappackage.SupportedMapPackages
import map.download.ExploreMapDownloadManager.Companion.toPackageTypesWithRevision
import com.garmin.explore.mapdownload.network.MapDownloadApiModel.PackageTypeWithRevision

internal object AvailablePackagesMapper : (SupportedMapPackages) -> List<PackageTypeWithRevision> {

    /**
     * Wraps the companion's toPackageTypesWithRevision call (the package types the server is asked for) as a function
     * value.
     */
    override fun invoke(it: SupportedMapPackages) = toAvailablePackages(it)

    private fun toAvailablePackages(it: SupportedMapPackages) =
        it.toPackageTypesWithRevision()
}
