/*
 * Builds the list of map packages for a bounding box and caches it on the manager. It maps the
 * first world reference file to the base data package. It then fetches the packages limited to the
 * box for the filtered map types, and merges the main and supplement packages. The base package is
 * added when its id and version are not installed. Each package is then tagged with its install
 * status.
 */
package map.download

import dk.Logger2
import geomath.GeoRect2
import map.download.ExploreMapDownloadManager.Companion.toPackageTypesWithRevision
import map.models.DownloadPackage
import map.models.InstalledStatus
import kotlin.coroutines.cancellation.CancellationException

suspend fun downloadsAvailableForMbr(manager: ExploreMapDownloadManager, boundingBox: GeoRect2): List<DownloadPackage> {
    try {
        // A box equal to the last one returns the cached list with no fetch; this holds because
        // currentPackages and lastBoundingBox are always set together below.
        if (boundingBox == manager.lastBoundingBox) {
            return manager.currentPackages
        }

        val packageTypes = manager.baseDataPackageTypes
        val worldReferenceFiles = manager.getWorldReferenceFilesSuspendable(packageTypes)
        // A null mapping ends the call with an empty list; an empty file list makes first throw,
        // which the catch below turns into an empty list as well.
        val baseDataObject = with(manager.packageMapper) { worldReferenceFiles.first().toDownloadPackage() } ?: return emptyList()

        val countryTypes = manager.mapDownloadFilter.filteredSupportedMapTypesSuspendable()
        val packageTypesWithRevision = countryTypes.toPackageTypesWithRevision()
        val formattedBoundingBox = ExploreMapDownloadManager.formatBoundingBox(boundingBox)

        val limitedMapFiles = manager.getLimitedMapFilesSuspendable(packageTypesWithRevision, formattedBoundingBox)
        val packageMapper = manager.packageMapper
        val mainPackageObjects = packageMapper.toDownloadPackages(limitedMapFiles.packages)
        val supplementPackageObjects = packageMapper.parsePackageIds(limitedMapFiles.excludedTypes)
        val allPackages = mainPackageObjects + supplementPackageObjects

        val installedPackageIdVersionPairs = manager.getInstalledPackageIdVersionPairsSuspendable()
        val mappedResults = manager.getDownloadedPackagesFromDb().associateBy { it.id }

        // Add the base data package unless it is already installed
        val combinedPackages = allPackages + listOfNotNull(
            if ((baseDataObject.id to baseDataObject.version) in installedPackageIdVersionPairs) null else baseDataObject
        )

        // Mark the install status and prefer the items of an already downloaded package
        val currentPackages = combinedPackages.map { mapPackage ->
            val installedStatus = if ((mapPackage.id to mapPackage.version) in installedPackageIdVersionPairs) {
                // The match needs both id and version, so a package installed as version 2 but
                // offered as version 3 counts as not installed.
                InstalledStatus.ALREADY_INSTALLED
            } else {
                InstalledStatus.NOT_INSTALLED
            }
            // A database entry with the same id supplies the items whatever its version, otherwise
            // the fetched items are kept.
            val packageItems = mappedResults[mapPackage.id]?.items ?: mapPackage.items
            mapPackage.copy(
                installedStatus = installedStatus,
                items = packageItems
            )
        }.also {
            // The cache is written only after every step succeeds, so a failure keeps the previous
            // box and list.
            manager.currentPackages = it
            manager.lastBoundingBox = boundingBox
        }

        return manager.currentPackages
    } catch (e: Throwable) {
        // Cancellation is rethrown so coroutine cancellation still propagates instead of being
        // logged and swallowed.
        if (e is CancellationException) throw e
        // Any other failure is logged, and the function then returns an empty list.
        Logger2.e(e, "failed to get downloads for mbr")
    }
    return emptyList()
}
