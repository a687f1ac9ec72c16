package map.download

import dk.Logger2
import geomath.GeoRect2
import map.models.DownloadPackage
import map.models.InstalledStatus

suspend fun downloadsAvailableForMbr(manager: ExploreMapDownloadManager, boundingBox: GeoRect2): List<DownloadPackage> {
    try {
        // A box equal to the last one returns the cached packages without any fetch.
        if (boundingBox == manager.getLastBoundingBox()) {
            return manager.getCurrentPackages()
        }
        manager.setLastBoundingBox(boundingBox)

        val packageTypes = manager.getBaseDataPackageTypes()
        val worldReferenceFiles = manager.fetchWorldReferenceFiles(packageTypes)
        // first() throws on an empty result, and the catch below turns that into an empty list. A
        // null mapping also returns an empty list.
        val baseDataObject = manager.getPackageMapper().toDownloadPackage(worldReferenceFiles.first()) ?: return emptyList()

        val countryTypes = manager.getMapDownloadFilter().filteredSupportedMapTypesSuspendable()
        val packageTypesWithRevision = ExploreMapDownloadManager.toPackageTypesWithRevision(countryTypes)
        val formattedBoundingBox = ExploreMapDownloadManager.formatBoundingBox(boundingBox)

        val limitedMapFiles = manager.getLimitedMapFilesSuspendableStatic(packageTypesWithRevision, formattedBoundingBox)
        val packageMapper = manager.getPackageMapper()
        val mainPackageObjects = packageMapper.toDownloadPackages(limitedMapFiles.packages)
        val supplementPackageObjects = packageMapper.toSupplementPackages(limitedMapFiles.excludedTypes)
        val allPackages = mainPackageObjects + supplementPackageObjects

        val installedPackageIdVersionPairs = manager.getInstalledPackageIdVersionPairsStatic()
        val mappedResults = manager.getDownloadedPackagesFromDb().associateBy { it.id }

        // Add the base data package unless it is already installed
        val combinedPackages = allPackages + listOfNotNull(
            if ((baseDataObject.id to baseDataObject.version) in installedPackageIdVersionPairs) null else baseDataObject
        )

        // Mark the install status and prefer the items of an already downloaded package
        val currentPackages = combinedPackages.map { mapPackage ->
            val installedStatus = if ((mapPackage.id to mapPackage.version) in installedPackageIdVersionPairs) {
                // Only an exact id-and-version match counts. A different installed version gives
                // NOT_INSTALLED, and this code never sets UPDATE_AVAILABLE.
                InstalledStatus.ALREADY_INSTALLED
            } else {
                InstalledStatus.NOT_INSTALLED
            }
            // Items from the downloaded-package record with the same id take precedence. Otherwise
            // the fetched items are kept.
            val packageItems = mappedResults[mapPackage.id]?.items ?: mapPackage.items
            mapPackage.copy(
                installedStatus = installedStatus,
                items = packageItems
            )
        }.also { manager.setCurrentPackages(it) }

        return manager.getCurrentPackages()
    } catch (e: Throwable) {
        // Any failure is logged, and the function then returns an empty list.
        Logger2.e(e, "failed to get downloads for mbr")
    }
    return emptyList()
}
