package com.garmin.mapengine

import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLDecoder
import java.util.Optional
import io.reactivex.Observable
import timber.log.Timber

/**
 * A class that provides access to the directories where map files are stored.
 *
 * It first determines if the external media is available
 * before returning one of the available storage locations:
 * if secondary storage is selected and available, returns secondary storage,
 * if primary storage is selected or if secondary is not available, returns primary storage.
 *
 * If neither of these is available, null is returned.
 */
class MapFilesManager constructor(
    private val context: Context,
    private val importMapsInfoProvider: ImportStateHolder
) {
    // Whether the secondary external storage should be used when it is available
    private var useSecondaryStorage: Boolean = false

    /**
     * Path of the default feature table inside the features directory.
     */
    val defaultFeatureTablePath: String
        get() {
            val featuresDirPath = context.getString(StringResources.featuresDirectory)
            val defaultFeatureTable = context.getString(StringResources.defaultFeatureTable)

            return File(featuresDirPath, defaultFeatureTable).path
        }

    fun getFeatureTablePath(featureTable: FeatureTable): String {
        val featuresDirPath = context.getString(StringResources.featuresDirectory)
        val featureTableName = context.getString(featureTable.nameResId)

        return File(featuresDirPath, featureTableName).path
    }

    fun resolveFileName(urlString: String, name: String): String {
        var fileNameFromPath: String? = null
        try {
            val url = URL(urlString)
            fileNameFromPath = URLDecoder.decode(url.path, "UTF-8")
        } catch ( e: MalformedURLException) {
            // Not a valid URL: the given name is used
        } catch (iue: UnsupportedEncodingException) {
            Timber.e(iue)
            // An encoding failure falls back to the given name. A malformed URL leaves the value
            // null and reaches the same fallback below.
            fileNameFromPath = name
        }

        // Last segment of the decoded path, or the given name if there is none
        return fileNameFromPath?.substringAfterLast('/', name)?.takeIf { it.isNotEmpty() } ?: name
    }


    /**
     * Gets the CATEGORY folder inside the extracted temp maps directory,
     * creating it if it does not exist yet.
     *
     * @return the CATEGORY folder, or null if the extracted temp maps directory is not available.
     */
    fun getCategoryDirectory(): File? {
        var categoryDirectory: File? = null
        val tempDirectory = getExtTempMapsDirectory() ?: return categoryDirectory
        categoryDirectory = File(tempDirectory, "CATEGORY")

        if (!categoryDirectory.exists()) {
            categoryDirectory.mkdirs()
        }

        return categoryDirectory
    }

    /**
     * Returns the [File] representing the storage directory along with an optional temporary flag.
     * This function verifies the accessibility of the external storage and constructs a path based on the
     * provided temporary flag (actual storage location for maps or temporary location map installs).
     *
     * @param temporary optional boolean flag indicating whether to use a temporary directory.
     * @param flexibleMediaState optional boolean flag indicating whether to use the flexible media state.
     */
    private fun getStorageDirectory(
        temporary: Boolean = false,
        flexibleMediaState: Boolean = false
    ): File? {
        // The flexible check needs a writable mount. The default check also accepts a read-only
        // mount.
        val isState = if (flexibleMediaState) isExternalStorageMounted() else isExternalStorageAvailable()

        return if (isState) {
            val root = if (temporary) tempMapsDirectory else defaultMapsDirectory
            // Entries in this array can be null when a volume is not usable, so each index is
            // checked before use.
            val storages = context.getExternalFilesDirs(null)

            if (storages != null) {
                // Index 1 is only used when the secondary selection is on and that entry exists.
                // Otherwise index 0 is used.
                if (useSecondaryStorage && hasSecondaryExternalStorage()) {
                    // Shortcut to secondary storage
                    return File(storages[1].absolutePath, root)
                } else if (!storages.isNullOrEmpty() && storages[0] != null) {
                    // Shortcut to primary storage
                    return File(storages[0].absolutePath, root)
                }
            }
            null
        } else {
            null
        }

    }

    /**
     * Gets the available space in the user's Map directory, in bytes.
     *
     * @return The number of available bytes in the user's Map directory.
     * Returns zero if no such space exists (eg. the Map directory is not available).
     */
    @Suppress("ReturnCount")
    fun getAvailableSpace(): Long {
        val storage = getStorageDirectory()
        if (storage == null) {
            return 0
        }
        // StatFs throws IllegalArgumentException for a path that does not exist, so the directory
        // is created first.
        storage.mkdirs()
        return try {
            val stat = StatFs(storage.absolutePath)
            // For example, 1000 free blocks of 4096 bytes give 4,096,000 bytes.
            stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: IllegalArgumentException) {
            0L
        }
    }

    /**
     * Returns or Creates temp map install directory.
     *
     * @return returns the requested temp map install directory or null
     */
    fun getOrCreateTempDirectory(name: String): File? {
        var target: File? = null
        val tempDirectory = getStorageDirectory(true)
        if (tempDirectory != null) {
            target = File(tempDirectory, name)
            target.mkdirs()
            // mkdirs returns false when the directory already exists, so the result is judged by
            // isDirectory instead.
            if (!target.isDirectory) {
                target = null
            }
        }
        return target
    }

    fun getExtTempMapsOptional(): Observable<Optional<File>> {
        val extTempMapsDirectory = getExtTempMapsDirectory()
        return if (extTempMapsDirectory == null) {
            Observable.just(Optional.empty())
        } else {
            Observable.just(Optional.of(extTempMapsDirectory))
        }
    }

    /**
     * Returns or Creates active map directory.
     *
     * @return returns the requested map directory or null
     */
    fun getOrCreateMapDirectory(type: String, packageId: String): File? {
        var activeMapDirectory: File? = null
        // check already stored map tables
        getExtTempMapsDirectory()?.let { extTmp ->
            extTmp.listFiles()?.forEach { featureTableDir ->
                if (featureTableDir.name == type) {
                    featureTableDir.listFiles()?.forEach { mapDir ->
                        if (mapDir.name == packageId) {
                            activeMapDirectory = mapDir
                            // return@forEach only ends this lambda call and the loop moves on to
                            // the next entry, so it acts as a continue. Names in one directory are
                            // unique, so at most one entry can match.
                            return@forEach
                        }
                    }
                    // This also only ends the current outer lambda call. Later entries are still
                    // listed, but none of them can have the same name.
                    return@forEach
                }
            }
        }

        // Only when the package is not found under the extracted temp maps folder does it fall
        // back to the storage directory.
        if (activeMapDirectory == null) {
            getStorageDirectory()?.path?.let { directory ->
                val featureTablePath = File(directory, type)
                val mapPath = File(featureTablePath, packageId)
                mapPath.mkdirs()
                // As above, isDirectory covers both a new directory and one that already existed.
                if (mapPath.isDirectory) activeMapDirectory = mapPath
            }
        }

        return activeMapDirectory
    }

    /**
     * Returns the name of the temp maps directory.
     */
    fun getTempMapsDirectoryPath(): String = tempMapsDirectory

    /**
     * Collect a list of applicable maps directories.
     *
     * @param filterMode optional boolean flag indicating to add extra filters to the map directories.
     *
     * @return a list of applicable maps directories.
     */
    @Suppress("NestedBlockDepth")
    fun getMapDirectoryPaths(filterMode: Boolean = false): List<String> {
        val maps = mutableListOf<String>()
        // With the default maps directory overridden only the extracted temp folder is listed. Otherwise only the storage
        // directory is listed, so the list holds at most one path.
        if (importMapsInfoProvider.getImportState().overrideDefaultMapsDirectory) {
            getExtTempMapsDirectory()?.let {
                it.path?.let { extFolder -> maps.add(extFolder) }
            }
        } else {
            getStorageDirectory()?.let {
                it.path?.let { mapPath -> maps.add(mapPath) }
            }
        }

        if (filterMode) {
            throw IllegalArgumentException("Filtered map directories not implemented")
        }
        return maps
    }

    private val defaultMapsDirectory: String by lazy {
        context.getString(StringResources.defaultMapsDirectory)
    }

    private val tempMapsDirectory: String by lazy {
        context.getString(StringResources.tempMapsDirectory)
    }

    private val garminDirectory: String by lazy {
        context.getString(StringResources.garminDirectory)
    }

    private val externalMapsDirectory: String by lazy {
        context.getString(StringResources.externalMapsDirectory)
    }

    private fun isExternalStorageAvailable(): Boolean {
        return listOf(Environment.MEDIA_MOUNTED, Environment.MEDIA_MOUNTED_READ_ONLY)
            .contains(Environment.getExternalStorageState())
    }

    private fun isExternalStorageMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    private fun hasSecondaryExternalStorage(): Boolean {
        val storages = context.getExternalFilesDirs(null)
        return storages != null && storages.size > 1 && storages[1] != null
    }

    /**
     * Returns the extracted temp maps directory in the app's external files directory,
     * creating it if it does not exist yet.
     */
    fun getExtTempMapsDirectory(mapControllerContext: Boolean = false): File? {
        // If getExternalFilesDir returns null, the external storage is not available and null is
        // returned.
        val externalFilesDir = context.getExternalFilesDir(null) ?: return null
        val extTempMapDir = File(externalFilesDir, EXT_TEMP_FOLDER)
        if (!extTempMapDir.exists()) extTempMapDir.mkdirs()
        return extTempMapDir
    }

    fun deleteRecursively(folder: File): Boolean {
        var success = true
        folder.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                // The recursive call also deletes the directory itself
                success = success and deleteRecursively(file)
            } else if (!file.delete()) {
                success = false
            }
        }

        // The folder's own delete is attempted even when a child failed. It returns false if
        // entries are left behind.
        return folder.delete() and success
    }

    companion object {
        private const val EXT_TEMP_FOLDER = "extTempMaps"
    }
}
