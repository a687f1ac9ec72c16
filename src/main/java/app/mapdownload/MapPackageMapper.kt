package app.mapdownload

import com.garmin.explore.mapdownload.network.MapDownloadApiModel
import app.kotlin.PairFactory
import map.MapType
import map.models.DownloadItem
import map.models.DownloadPackage
import map.models.InstalledStatus

class MapPackageMapper {

    /**
     * A null list gives an empty result; each id goes through DownloadPackage.fromRawType.
     */
    fun parsePackageIds(ids: List<String>?): List<DownloadPackage> {
        return ids?.map {
            DownloadPackage.fromRawType(it)
        } ?: emptyList()
    }

    /**
     * Packages that fail conversion are skipped, so the result can be shorter than the input; a
     * null input gives an empty list.
     */
    fun toDownloadPackages(packages: List<MapDownloadApiModel.Package>?): List<DownloadPackage> {
        val downloadPackages = mutableListOf<DownloadPackage>()
        packages?.forEach { aPackage ->
            aPackage.toDownloadPackage()?.let { pkg ->
                downloadPackages.add(pkg)
            }
        }
        return downloadPackages
    }

    /**
     * Entries missing either field are dropped; if two models share a type, toMap keeps the later
     * name.
     */
    fun toMapTypeNames(typeNameModels: List<MapDownloadApiModel.MapTypeNameModel>): Map<String, String> =
        typeNameModels
            .filter { it.name != null && it.type != null }
            .map { PairFactory.pairOf(it.type!!, it.name!!) }.toMap()

    /**
     * Matches exactly 32 hex digits of either case, with nothing before or after.
     */
    private val hexIdPattern = Regex("^[0-9a-fA-F]{32}$")

    /**
     * Returns null for a null file or one lacking a name or url. A missing size becomes 0, and an
     * md5 that is not 32 hex digits becomes null instead of rejecting the item.
     */
    fun MapDownloadApiModel.Package.File?.toDownloadItem(
        packageId: String,
        packageVersion: Int
    ): DownloadItem? {
        if (this == null) return null
        val name = this.name ?: return null
        val url = this.url ?: return null

        return DownloadItem(
            name = name,
            itemUrl = url,
            packageId = packageId,
            packageVersion = packageVersion,
            remoteID = this.fileId,
            size = this.size ?: 0L,
            md5 = this.md5Hash?.let {
                if(it.matches(hexIdPattern)) it else null
            }
        )
    }

    fun MapDownloadApiModel.Package?.toDownloadPackage(): DownloadPackage? {
        if (this == null) return null
        val packageId = this.packageId ?: return null
        val version = this.version ?: return null
        val typeName = this.type ?: return null

        // A type string that MapType.fromString cannot read drops the whole package.
        val type = MapType.fromString(typeName) ?: return null

        val items = this.files?.let { files ->
            val itemsList = mutableListOf<DownloadItem>()
            files.forEach {
                it.toDownloadItem(
                        packageId = packageId,
                        packageVersion = version
                    )?.let {
                        itemsList.add(it)
                    }
                }
            itemsList
        } ?: return null
        // A package left with no usable files is rejected too, so every returned package has at
        // least one item.
        if (items.isEmpty()) return null
        // A null name still rejects the package at this step; every package built here starts as
        // NOT_INSTALLED.
        return DownloadPackage(
            id = packageId,
            name = this.name ?: return null,
            version = version,
            type = type,
            installedStatus = InstalledStatus.NOT_INSTALLED,
            items = items
        )
    }
}
