/*
 * Keeps temporary firmware files for one unit under a single directory, which is created on first
 * use and removed as a whole by clear.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import org.slf4j.Logger
import java.io.File
import java.util.UUID

class FirmwareFileManagerImpl(
    private val log: Logger,
    private val unitId: Long,
    private val storageRoot: String,
    getRootForUnit: (unitId: Long) -> String = { "$storageRoot/firmware-update/$unitId" },
) : FirmwareFileStore {

    /**
     * Dir not created until it's used i.e. #createFile()
     */
    private val rootDir: String = getRootForUnit(unitId)


    override fun isCached(file: File): Boolean =
        file.delete()

    override fun createFile(id: UUID, dataType: String): File {
        val firmwareFileDir = File(rootDir)
        if (!firmwareFileDir.exists()) {
            if (!firmwareFileDir.mkdirs()) {
                log.error("Unable to create ${firmwareFileDir.path}")
            }
        }
        // The path is returned even if mkdirs failed. For example, dataType "fw" gives
        // "fw--<id>.tmp" under rootDir.
        return File("$rootDir/$dataType--$id.tmp")
    }

    override fun clear() {
        val firmwareFileDir = File(rootDir)
        if (firmwareFileDir.exists()) {
            // Removes every file created for this unit.
            firmwareFileDir.deleteRecursively()
        }
    }
}
