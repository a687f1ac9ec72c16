/*
 * Converts installed packages into the id-and-version records used for the update check, one
 * record per package, in the same order; each record carries the type's enum name, the id and the
 * version.
 */
package map.download

import com.garmin.explore.mapdownload.network.MapDownloadApiModel.MapPackageUniqueIdWithVersion
import map.models.DownloadPackage

private object CheckForMapUpdatesMapper :
    (List<DownloadPackage>) -> List<MapPackageUniqueIdWithVersion> {

    override fun invoke(installedPackages: List<DownloadPackage>): List<MapPackageUniqueIdWithVersion> =
        installedPackages.map {
            MapPackageUniqueIdWithVersion(
                it.type.name,
                it.id,
                it.version,
            )
        }
}
