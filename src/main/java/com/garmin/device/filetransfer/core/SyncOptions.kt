package com.garmin.device.filetransfer.core

import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.TransferDirection
import com.garmin.gfdi.DeviceInfo

/**
 * Allows addition options to be passed to the sync operations.
 *
 * @property uploadDataTypes If not null, List of DataTypes that can be synced to the phone from the device.
 *   If null or empty all DataTypes are available to be synced to the phone.
 * @property downloadDataTypes If not null, List of DataTypes that can be synced to the device from the phone.
 *   If null or empty all DataTypes are available to be synced to the device.
 * @property checkDeviceFileList Determines if the device should be interrogated to retrieve the list of files
 *   available for sync.
 * @property checkDownloadSources Determines if transfer agents should be rechecked for download files.
 * @property flushDeviceFiles Whether device files, including archives and deleted files are removed from the device.
 */
class SyncOptions internal constructor(
    val uploadDataTypes: Collection<String>?,
    val downloadDataTypes: Collection<String>?,
    val checkDeviceFileList: SourceCheck,
    val checkDownloadSources: SourceCheck,
    val customTransferType: TransferType?,
    val flushDeviceFiles: Boolean,
    val preferCachedSources: CacheBehavior,
) {
    /**
     * Force check or custom check of transfer sources
     */
    enum class SourceCheck {
        /**
         * forTransferType sets device file list checking to BLOCKED; FORCED and DEFAULT are passed
         * through unchanged here.
         */
        FORCED, DEFAULT, BLOCKED
    }

    /**
     * Custom caching behaviour
     */
    enum class CacheBehavior {
        /* Default caching behaviour */
        DEFAULT,

        /* Do not allow caching (always download from source) */
        NO_CACHE_ALLOWED,

        /* Prefer source file from cache if one is available, fall back to source */
        DOWNLOAD_CACHE_PREFERRED
    }

    /**
     * This is the only path that sets customTransferType and preferCachedSources, so every copy
     * made by forTransferType, resolveDataTypes and withTransferType goes through it.
     */
    internal constructor(builder: Builder) : this(
        uploadDataTypes = builder.uploadDataTypes,
        downloadDataTypes = builder.downloadDataTypes,
        checkDeviceFileList = builder.checkDeviceFileList,
        checkDownloadSources = builder.checkDownloadSources,
        customTransferType = builder.customTransferType,
        flushDeviceFiles = builder.flushDeviceFiles,
        preferCachedSources = builder.preferCachedSources,
    )

    /**
     * @param uploadDataTypes If not null, List of DataTypes that can be synced to the phone from the device.
     *  If null or empty all DataTypes are available to be synced to the phone.
     * @param downloadDataTypes If not null, List of DataTypes that can be synced to the device from the phone.
     *  If null or empty all DataTypes are available to be synced to the device.
     * @param checkDeviceFileList Determines if the device should be interrogated to retrieve the list of files
     *  available for sync.
     * @param checkDownloadSources Determines if transfer agents should be rechecked for download files.
     * @param flushDeviceFiles Whether device files, including archives and deleted files are removed
     * from the device. Defaults to false.
     */
    constructor(
        uploadDataTypes: Collection<String>? = null,
        downloadDataTypes: Collection<String>? = null,
        checkDeviceFileList: SourceCheck = SourceCheck.DEFAULT,
        checkDownloadSources: SourceCheck = SourceCheck.DEFAULT,
        flushDeviceFiles: Boolean = false
    ) : this(
        uploadDataTypes,
        downloadDataTypes,
        checkDeviceFileList,
        checkDownloadSources,
        null,
        flushDeviceFiles,
        CacheBehavior.DEFAULT
    )

    /**
     * All defaults: no type limits, DEFAULT checks, no custom transfer type, no flush, DEFAULT
     * cache behaviour.
     */
    constructor() : this(Builder())

    /**
     * Expand data types in ConfigurationAgents to devices that can be downloaded to
     */
    private fun expandDataTypes(
        configuration: CoreTransferConfiguration, direction: TransferDirection,
        dataTypes: Collection<String>?, deviceInfo: DeviceInfo)
    : Collection<String>? {
        // Null and empty collections are returned as-is so they keep meaning "all data types are
        // available".
        if (dataTypes?.isNotEmpty() == true) {
            // The set keeps the requested types and drops duplicates; for example, ["A"] with
            // agents found for "A" of ["A", "B"] gives {"A", "B"}.
            val newCollection = HashSet(dataTypes)
            // Only the requested types are looked up, so types added by agents are not expanded
            // again.
            dataTypes.forEach { field ->
                newCollection.addAll(configuration.findAgents(FileMetadata(field, direction), deviceInfo))
            }
            return newCollection
        }

        return dataTypes
    }

    internal fun getDataTypesFor(direction: TransferDirection): Collection<String>? {
        return when (direction) {
            // Any direction other than PHONE_TO_DEVICE uses the upload types.
            TransferDirection.PHONE_TO_DEVICE -> downloadDataTypes
            else -> uploadDataTypes
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SyncOptions) return false

        // Collection equality follows the concrete type: a List never equals a Set with the same
        // elements, so resolved options (HashSet) differ from options built from lists.
        if (uploadDataTypes != other.uploadDataTypes) return false
        if (downloadDataTypes != other.downloadDataTypes) return false
        if (checkDeviceFileList != other.checkDeviceFileList) return false
        if (checkDownloadSources != other.checkDownloadSources) return false
        if (customTransferType != other.customTransferType) return false
        if (flushDeviceFiles != other.flushDeviceFiles) return false
        return preferCachedSources == other.preferCachedSources
    }

    /**
     * Uses the same seven fields as equals; a new field must be added to both.
     */
    override fun hashCode(): Int {
        var result = uploadDataTypes?.hashCode() ?: 0
        result = 31 * result + (downloadDataTypes?.hashCode() ?: 0)
        result = 31 * result + checkDeviceFileList.hashCode()
        result = 31 * result + checkDownloadSources.hashCode()
        result = 31 * result + (customTransferType?.hashCode() ?: 0)
        result = 31 * result + (if (flushDeviceFiles) 1 else 0)
        result = 31 * result + preferCachedSources.hashCode()
        return result
    }

    /**
     * Return an instance of SyncOptions configured for the specified TransferType.
     */
    fun forTransferType(type: TransferType? = null): SyncOptions {
        // Download types, download source checks, flush and cache behaviour carry over from this
        // instance.
        val builder = Builder(this)
        // An empty set, not null; by the documented rule this places no limit on upload types.
        builder.uploadDataTypes = emptySet()
        builder.checkDeviceFileList = SourceCheck.BLOCKED
        // A null argument keeps the current custom type instead of clearing it.
        builder.customTransferType = type ?: this.customTransferType
        return SyncOptions(builder)
    }

    internal fun resolveDataTypes(
        config: CoreTransferConfiguration,
        device: DeviceInfo
    ): SyncOptions {
        // Nothing to expand, so the same instance is returned.
        if (uploadDataTypes.isNullOrEmpty() && downloadDataTypes.isNullOrEmpty()) { return this }

        // Resolve the data types for both directions
        // Resolve data types for the selected device
        val resolvedUploadDataTypes =
            expandDataTypes(
                config,
                TransferDirection.DEVICE_TO_PHONE,
                uploadDataTypes,
                device
            )
        // Either direction may still be null or empty here and then passes through unchanged.
        val resolvedDownloadDataTypes =
            expandDataTypes(
                config,
                TransferDirection.PHONE_TO_DEVICE,
                downloadDataTypes,
                device
            )

        // Build the resolved options
        val builder = Builder(this)
        builder.uploadDataTypes = resolvedUploadDataTypes
        builder.downloadDataTypes = resolvedDownloadDataTypes
        return SyncOptions(builder)
    }

    /**
     * Unlike forTransferType, the data types and device file list check are kept.
     */
    internal fun withTransferType(transferType: TransferType): SyncOptions {
        val builder = Builder(this)
        builder.customTransferType = transferType
        return SyncOptions(builder)
    }

    override fun toString(): String {
        return "SyncOptions(uploadDataTypes=$uploadDataTypes, " +
                "downloadDataTypes=$downloadDataTypes, " +
                "checkDeviceFileList=$checkDeviceFileList, " +
                "checkDownloadSources=$checkDownloadSources, " +
                "customTransferType=$customTransferType, " +
                "flushDeviceFiles=$flushDeviceFiles, " +
                "preferCachedSources=$preferCachedSources)"
    }

    /**
     * Collections are stored by reference, so options built from one another share the same
     * collection objects.
     */
    class Builder(
        var uploadDataTypes: Collection<String>? = null,
        var downloadDataTypes: Collection<String>? = null,
        var checkDeviceFileList: SourceCheck = SourceCheck.DEFAULT,
        var checkDownloadSources: SourceCheck = SourceCheck.DEFAULT,
        var customTransferType: TransferType? = null,
        var flushDeviceFiles: Boolean = false,
        var preferCachedSources: CacheBehavior = CacheBehavior.DEFAULT
    ) {
        constructor(options: SyncOptions) : this(
            uploadDataTypes = options.uploadDataTypes,
            downloadDataTypes = options.downloadDataTypes,
            checkDeviceFileList = options.checkDeviceFileList,
            checkDownloadSources = options.checkDownloadSources,
            customTransferType = options.customTransferType,
            flushDeviceFiles = options.flushDeviceFiles,
            preferCachedSources = options.preferCachedSources
        )
    }

    companion object {
        /**
         * There is no way to set customTransferType or preferCachedSources here; they stay null
         * and DEFAULT.
         */
        fun create(
            uploadDataTypes: Collection<String>? = null,
            downloadDataTypes: Collection<String>? = null,
            checkDeviceFileList: SourceCheck = SourceCheck.DEFAULT,
            checkDownloadSources: SourceCheck = SourceCheck.DEFAULT,
            flushDeviceFiles: Boolean = false
        ) = SyncOptions(Builder(
            uploadDataTypes = uploadDataTypes,
            downloadDataTypes = downloadDataTypes,
            checkDeviceFileList = checkDeviceFileList,
            checkDownloadSources = checkDownloadSources,
            flushDeviceFiles = flushDeviceFiles
        ))

        internal val DEFAULT_FILE_TYPES = listOf("FIT_TYPE_2", "FIT_TYPE_11",
            "FIT_TYPE_41", "FIT_TYPE_57", "BACKUP_PRIMARY")
    }
}
