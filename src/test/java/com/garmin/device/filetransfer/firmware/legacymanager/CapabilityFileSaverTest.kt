/*
 * Checks CapabilityFileSaver.downloadFirmware against a fake SyncDownloadCapability that answers
 * inside saveFile. The saver must forward each progress step to the callback and pass the firmware
 * flag and type. It must return true on onFileSaved and false on onFileSaveFailure.
 */
package com.garmin.device.filetransfer.firmware.legacymanager

import com.garmin.android.deviceinterface.capabilities.SyncDownloadCapability
import com.garmin.gfdi.file.FileException
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A firmware file is saved to the device as a firmware update, reporting progress until done. */
class CapabilityFileSaverTest {

    /** Reports the given progress steps for each save, then the given outcome. */
    private class FakeDevice(private val steps: List<Long>, private val fails: Boolean) : SyncDownloadCapability {
        /**
         * Flags and subtype from the last saveFile call, so the test can check which constants the
         * saver passed.
         */
        var savedFlags = 0.toByte() to 0.toByte()

        override fun getDownloadBitMask(): Long = 0

        override fun saveFile(
            modifiedFilename: String, sourceFile: File, fileFlags: Byte, subtype: Byte,
            xmlDataType: String, fileIndex: Long, areWeSending: Boolean,
            listener: SyncDownloadCapability.ResultListener,
        ) {
            savedFlags = fileFlags to subtype
            // Progress and the outcome are reported before saveFile returns, so the saver has to
            // handle an answer that arrives during the call itself.
            steps.forEach { listener.onFileSaveProgress(modifiedFilename, it) }
            if (fails) listener.onFileSaveFailure(modifiedFilename, FileException(FileException.Reason.FILE_INDEX_NOT_READABLE))
            else listener.onFileSaved(modifiedFilename)
        }
    }

    @Test
    fun savesAsFirmwareAndForwardsProgressUntilTheDeviceAnswers() = runBlocking {
        val device = FakeDevice(listOf(100L, 250L), fails = false)
        val progress = mutableListOf<Long>()
        val saved = CapabilityFileSaver().downloadFirmware("GUPDATE.GCD", device, File("fw.gcd"), "GUPDATE.GCD") {
            progress += it
        }
        assertTrue(saved)
        assertEquals(listOf(100L, 250L), progress)
        assertEquals(CapabilityFileSaver.UPDATE_FIRMWARE to CapabilityFileSaver.TYPE_FIRMWARE, device.savedFlags)

        // The failing fake reports no progress, only onFileSaveFailure, and the test expects that
        // to become false.
        assertFalse(CapabilityFileSaver().downloadFirmware("GUPDATE.GCD", FakeDevice(emptyList(), fails = true), File("fw.gcd"), "GUPDATE.GCD") {})
    }
}
