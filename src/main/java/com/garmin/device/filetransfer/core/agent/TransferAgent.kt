/*
 * Defines what an agent must do to sync with a device, receive incoming file data and decide per
 * file whether to transfer, with default bodies for the start hook, result files, naming and data
 * sinks.
 */
package com.garmin.device.filetransfer.core.agent

import com.garmin.device.filetransfer.core.TransferType
import com.garmin.device.filetransfer.core.data.FileDataSink
import com.garmin.device.filetransfer.core.data.FileMetadata
import com.garmin.device.filetransfer.core.data.FileMetadataProvider
import com.garmin.device.filetransfer.FilterOptions
import com.garmin.gfdi.DeviceInfo
import com.garmin.util.io.DataSource
import java.io.IOException
import java.util.UUID

interface TransferAgent: AgentBase {
	suspend fun requestSync(device: DeviceInfo)

	/**
	 * Callers must handle IOException, which receiveFile may throw while reading the data source.
	 */
	@Throws(IOException::class)
	suspend fun receiveFile(
		device: DeviceInfo,
		metadataProvider: FileMetadataProvider,
		fileDataSource: DataSource,
	): AgentResult

	val transferManager: FilterOptions

	/**
	 * Default does nothing.
	 */
	suspend fun onStart(device: DeviceInfo, type: TransferType) {}

	/**
	 * Default returns transferManager's excludedFlags list.
	 */
	fun getResultFiles(result: AgentResult): List<UUID> = transferManager.excludedFlags

	fun shouldTransfer(device: DeviceInfo, metadata: FileMetadata): Boolean

	fun getName(device: DeviceInfo): String? = null

	/**
	 * Default returns a cached sink built from the device and metadata.
	 */
	fun createData(device: DeviceInfo, metadata: FileMetadata): FileDataSink = FileDataSink.createCached(device, metadata)
}
