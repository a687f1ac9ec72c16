/*
 * Moves a finished download package's files from where they were downloaded into its map
 * directory, and records their new paths. finalizePackage reads the package's items from
 * downloadsDatabase and checks that each one is downloaded and present on disk. It then either
 * renames the whole download folder to the destination, or copies each file with copyFile and
 * deletes the sources. Any manifest in the destination is read before that folder is wiped, then
 * written back with the new items and version. On failure, the package's Fetch group is removed
 * and false is returned.
 */
package map.download

import com.garmin.explore.mapdownload.database.MapDownloadStatus
import com.garmin.mapengine.MapFilesManager
import com.tonyodev.fetch2.Fetch
import map.models.DownloadItem
import map.models.DownloadPackage
import map.preloadedmaps.toManifestItem
import map.preloadedmaps.PreloadedMapsManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class DownloadPackageFinalizer(
    private val downloadsDatabase: DownloadsDatabase,
    private val fetchManager: Fetch,
    private val mapFilesManager: MapFilesManager,
    private val preloadedMapsManager: PreloadedMapsManager
) {
    /**
     * Streams are closed whether or not the copy finishes without an exception.
     */
    private fun copyFile(sourceFile: File, destFile: File) {
        FileInputStream(sourceFile.absoluteFile).use { inStream ->
            FileOutputStream(destFile).use { outStream ->
                val buf = ByteArray(1024)
                var len: Int
                // read returns -1 at end of stream, which ends the loop, and each pass writes only
                // the len bytes actually read.
                len = inStream.read(buf)
                while (len > 0) {
                    outStream.write(buf, 0, len)
                    len = inStream.read(buf)
                }
            }
        }
    }

    private fun updateItemPath(item: DownloadItem, newPath: String) {
        downloadsDatabase.updatePackagePath(item.downloadId, newPath)
    }

    fun finalizePackage(finishedPackage: DownloadPackage): Boolean {
        val dstDir = mapFilesManager.getOrCreateMapDirectory(finishedPackage.type.name, finishedPackage.id)

        if (dstDir == null) {
            return false
        }

        val downloadedItems = downloadsDatabase.getDownloadItems(finishedPackage.id, finishedPackage.version)

        // An empty item list passes this check, so finalization goes on with nothing to move.
        val isDownloadFailed = !downloadedItems.all {
            // in case if some item was unzipped but some was not
            it.localPath.isNotBlank() && File(it.localPath).exists() && it.status == MapDownloadStatus.DOWNLOADED
        }

        if (isDownloadFailed) {
            // The package is saved back to the database and its download group is dropped from
            // Fetch, keyed by idHashCode.
            downloadsDatabase.savePackagesAndReturnItemIds(listOf(finishedPackage))
            fetchManager.removeGroup(finishedPackage.idHashCode())
            return false
        }

        val downloadedFiles = downloadedItems.map { File(it.localPath) }
        val uniqueParentsFiles = downloadedFiles.distinctBy { it.parent }
        // Example: if the first item is at /tmp/pkg42/a.img and the package id is pkg42, then
        // /tmp/pkg42 is the folder to move. Otherwise this is null and the copy branch runs. Only
        // the first distinct parent is checked.
        val rootParentFile = uniqueParentsFiles.firstOrNull()?.parentFile?.takeIf { it.name == finishedPackage.id }

        // Read before deleteRecursively below, because that call wipes dstDir along with the
        // manifest in it.
        val manifest = preloadedMapsManager.readManifest(dstDir)

        // Move root dir to the destination, or else copy each file into the destination
        mapFilesManager.deleteRecursively(dstDir)
        if (rootParentFile != null && rootParentFile.renameTo(dstDir)) {
            downloadedItems.forEach { item ->
                val oldFile = File(item.localPath)
                // Each new path is dstDir plus the file's old name.
                val newFilePath = File(dstDir, oldFile.name).absolutePath
                updateItemPath(item, newFilePath)
            }
        } else {
            // Reached when there is no matching root folder or the rename failed.
            dstDir.mkdir()
            val copiedFiles = try {
                downloadedItems.map { item ->
                    val oldFile = File(item.localPath)
                    // Copies are named by resolveFileName, so they can differ from the downloaded
                    // file names.
                    val newFile = File(
                        dstDir,
                        mapFilesManager.resolveFileName(item.itemUrl, item.name)
                    )

                    copyFile(oldFile, newFile)
                    oldFile to newFile
                }
            } catch (t: Exception) {
                // On any copy failure, the partial destination is removed and the source files are
                // left in place.
                mapFilesManager.deleteRecursively(dstDir)
                fetchManager.removeGroup(finishedPackage.idHashCode())
                return false
            }
            downloadedItems.zip(copiedFiles).forEach { (item, files) ->
                val (oldFile, newFile) = files
                val newFilePath = newFile.absolutePath
                updateItemPath(item, newFilePath)
                // The sources are deleted only after every copy succeeded.
                mapFilesManager.deleteRecursively(oldFile)
            }
        }

        manifest?.let {
            val preloadedMapItems =
                downloadedItems.map { downloadItem -> downloadItem.toManifestItem() }
            // Keeps the other manifest fields and replaces only the file list and the version.
            val preloadedMapFormatWithDownloadItems = it.copy(
                files = preloadedMapItems,
                version = finishedPackage.version
            )
            preloadedMapsManager.writeManifest(dstDir, preloadedMapFormatWithDownloadItems)
        }

        // Runs only after every file has been moved or copied.
        downloadsDatabase.deletePackage(finishedPackage.id)

        return true
    }

    /**
     * Returns the path in the package's temp directory where an item should be saved, or null when
     * that directory cannot be got or created.
     */
    fun buildItemFilePath(downloadItem: DownloadItem): String? {
        val fileName = mapFilesManager.resolveFileName(downloadItem.itemUrl, downloadItem.name)
        return mapFilesManager
            .getOrCreateTempDirectory(downloadItem.packageId)
            ?.let { File(it, fileName) }
            ?.path
    }
}
