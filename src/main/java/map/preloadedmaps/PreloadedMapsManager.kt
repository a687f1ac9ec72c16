/*
 * Finds map packages already present in the external temp maps directory and records them in the
 * downloads database as completed downloads. observePreloadedPackages recomputes whenever the
 * directory Optional or the installed-package list emits, keeping package directories two levels
 * down, under a catalog directory, whose names are not installed ids. Each directory becomes a
 * package entity plus one download entity per manifest file, but only if its manifest.json parses
 * and every listed file exists; other directories are silently skipped. readManifest and
 * writeManifest share the file name and adapter, so a written manifest reads back.
 */
package map.preloadedmaps

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.explore.mapdownload.database.dao.MapDownloadFilterState
import com.garmin.mapengine.MapFilesManager
import com.squareup.moshi.Moshi
import map.download.DownloadsDatabase
import map.models.DownloadPackage
import map.download.model.MapDownloadEntity
import map.download.model.MapPackageEntity
import io.reactivex.Observable
import java.io.File
import java.io.FileInputStream
import java.util.Date
import java.util.Optional

class PreloadedMapsManager(val mapFilesManager: MapFilesManager, val downloadsDatabase: DownloadsDatabase) {

    // Stores every preloaded package that is not installed yet and emits the ids of the stored packages.
    fun observePreloadedPackages(): Observable<List<String?>> {
        val preloadedMapsDirectories = this.mapFilesManager.getExtTempMapsOptional()
        val installedPackages = this.downloadsDatabase.observeInstalledMapPackages().toObservable()
        // combineLatest emits only after both sources have emitted once, and switchMap drops the
        // inner work of the previous emission when a new list of directories arrives.
        return Observable.combineLatest(preloadedMapsDirectories, installedPackages) { preloadedMapsDirectoriesOptional: Optional<File>, installedPackages: List<DownloadPackage> -> this.findUninstalledPackageDirs(preloadedMapsDirectoriesOptional, installedPackages) }.switchMap { packageDirectories ->
            observePackageEntries(packageDirectories)
        }
    }

    fun observePackageEntries(packageDirectories: List<File>): Observable<List<String?>> {
        // fromCallable defers the disk scan and the insert until subscription, and an exception
        // thrown inside savePackageEntries reaches subscribers as onError.
        return Observable.fromCallable { savePackageEntries(packageDirectories) }
    }

    fun savePackageEntries(packageDirectories: List<File>): List<String?> {
        // Directories that fail any check yield null and are dropped. For example, with three
        // directories and one missing a listed file, two entries are inserted and two ids are
        // returned.
        val mapDownloadFilterStateList = ArrayList(packageDirectories.mapNotNull { this.buildPackageEntry(it) })

        mapDownloadFilterStateList.map { it.filter?.packageId }

        this.downloadsDatabase.insertPackagesWithItems(mapDownloadFilterStateList)

        return mapDownloadFilterStateList.mapNotNull { it.filter?.packageId }
    }

    fun readManifest(packageDirectory: File): PreloadedMapPackageManifest? {
        // Only a direct child named exactly manifest.json counts; listFiles is null for a plain
        // file or an unreadable directory, which also gives null.
        val manifestFile: File = packageDirectory.listFiles()?.find { it.name == "manifest.json" } ?: return null
        val moshi = Moshi.Builder().build()
        val adapter = PreloadedMapPackageManifestJsonAdapter(moshi)
        // The whole file is read into a string, and the reader is closed by use; parse errors
        // propagate and are caught in buildPackageEntry.
        return FileInputStream(manifestFile).reader().use { reader ->
            adapter.fromJson(reader.readText())
        }
    }

    fun hasPreloadedMapsDirectory() = mapFilesManager.getExtTempMapsDirectory()?.let {
        true
    } ?: false

    private fun findUninstalledPackageDirs(preloadedMapsDirOptional: Optional<File>, installedPackages: List<DownloadPackage>): List<File> {
        // Installed ids are compared with directory names, so a package directory must be named by
        // its package id to be recognised as installed.
        val installedPackageIds = installedPackages.map { it.id }
        val preloadedMapsDir = if (preloadedMapsDirOptional.isPresent) preloadedMapsDirOptional.get() else null

        // For example, root/catA/pkg1 and root/catA/pkg2 with pkg1 installed give [pkg2]. A plain
        // file at the catalog level contributes nothing, while one at the package level passes
        // through and is later dropped because it has no manifest.
        return preloadedMapsDir?.listFiles()?.flatMap { catalogDir ->
            catalogDir.listFiles()?.filter { packageDir ->
                packageDir.name !in installedPackageIds
            } ?: emptyList()
        } ?: emptyList()
    }

    private fun buildPackageEntry(packageDirectory: File): MapDownloadFilterState? {
        // Any exception while reading or parsing the manifest skips this package instead of
        // failing the whole scan.
        val packageManifest = try {
            readManifest(packageDirectory)
        } catch (e: Exception) {
            null
        }
        if (packageManifest == null) {
            return null
        }
        // Files are indexed by name for the lookups below, with the manifest itself excluded.
        val packageFiles = packageDirectory.listFiles()?.filter { it.name != "manifest.json" }?.associateBy { it.name }

        // A directory holding only manifest.json is skipped, even if its manifest lists no files.
        if (packageFiles.isNullOrEmpty()) {
            return null
        }

        // All or nothing: one listed file absent on disk rejects the whole package, so no partial
        // entries are stored.
        val missingManifestFiles = packageManifest.files.any { manifestFile ->
            packageFiles[manifestFile.name] == null
        }
        if (missingManifestFiles) {
            return null
        }

        val mapDownloadEntities = ArrayList<MapDownloadEntity>()

        // The return null exits buildPackageEntry itself, not just the lambda, though the check
        // above already ensures every lookup succeeds.
        packageManifest.files.forEach { manifestFile ->
            val packageFile = packageFiles[manifestFile.name] ?: return null
            // The start and finish dates are both the import time, taken fresh for each file.
            val currentDate = Date()
            // The file is already on disk, so its length is both size and downloaded, and the
            // status is COMPLETED with no remote URL.
            mapDownloadEntities.add(
                MapDownloadEntity(
                    id = null,
                    downloadId = 0,
                    name = manifestFile.name,
                    url = null,
                    packageId = packageManifest.packageId,
                    packageVersion = packageManifest.version,
                    size = packageFile.length(),
                    downloaded = packageFile.length(),
                    status = MapDownloadStatus.COMPLETED,
                    localPath = packageFile.path,
                    md5 = manifestFile.md5,
                    dateStarted = currentDate,
                    dateFinished = currentDate,
                    remoteId = manifestFile.remoteId
                )
            )
        }

        // lastCheckedVersion starts at the manifest version, the same as the installed version.
        val packageEntity = MapPackageEntity(
            packageId = packageManifest.packageId,
            version = packageManifest.version,
            name = packageManifest.name,
            type = packageManifest.type,
            lastCheckedVersion = packageManifest.version
        )

        return MapDownloadFilterState().apply {
            filter = packageEntity
            packages = mapDownloadEntities
        }
    }

    /**
     * Any existing manifest.json in targetDirectory is overwritten, and the directory must already
     * exist for writeText to succeed.
     */
    fun writeManifest(targetDirectory: File, manifest: PreloadedMapPackageManifest) {
        val moshi = Moshi.Builder().build()
        val adapter = PreloadedMapPackageManifestJsonAdapter(moshi)
        val file = File(targetDirectory, "manifest.json")
        file.writeText(adapter.toJson(manifest))
    }
}
