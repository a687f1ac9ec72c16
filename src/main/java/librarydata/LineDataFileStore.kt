/*
 * Keeps one protobuf file per UUID in the environment's cache directory, named from the UUID.
 * Reads parse the whole file and return the shared empty LineData when the file is missing or
 * unreadable. Writes go to a temp file that then replaces the target. Deletes and reads log
 * failures instead of throwing; write failures propagate.
 */
package librarydata

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.UUID

internal class LineDataFileStore(private val platformFileHelper: LibraryEnvironment) : LineDataStore {

    /**
     * Resolved once at construction, so every later call uses the same directory.
     */
    private val directory: File = platformFileHelper.getCacheDir();
    override fun getLineData(uuid: UUID): LibraryLineDataProto.LineData {
        val file: File = fileFor(uuid)
        // A missing file and a failed parse both yield the same empty message, so callers cannot
        // tell them apart.
        if (!file.exists()) {
            return LineDataUtils.emptyLineData
        }

        try {
            // The return inside use still closes the stream before leaving.
            FileInputStream(file).use { stream -> return LibraryLineDataProto.LineData.parseFrom(stream) }
        } catch (t: Throwable) {
            platformFileHelper.logError(t, "Error attempting to read LibraryLineData")
        }

        // TODO Fallback.  (What to do here?  Returning an empty line might make us think it's truly empty)
        return LineDataUtils.emptyLineData
    }

    fun fileFor(uuid: UUID): File = File(directory, LineDataUtils.toFileName(uuid))

    override fun putLineData(uuid: UUID, lineData: LibraryLineDataProto.LineData) {
        // Writing to a .tmp file first means a failing writeTo leaves the previous file untouched,
        // and its exception reaches the caller.
        var tempFile = tempFileFor(uuid)
        tempFile.delete()
        FileOutputStream(tempFile, false).use { stream -> lineData.writeTo(stream) }

        val fileFor = fileFor(uuid)
        // The old file is deleted before renaming so the rename has a free target name.
        fileFor.delete()
        tempFile.renameTo(fileFor)
    }

    private fun tempFileFor(uuid: UUID): File = File(directory, LineDataUtils.toFileName(uuid) + ".tmp")

    override fun clearAll() {
        try {
            if (directory.isDirectory) {
                val names = directory.list()
                for (name in names) {
                    try {
                        val file = File(directory, name)
                        // Only plain files are deleted; subdirectories are left in place.
                        if (file.isFile) {
                            file.delete()
                        }
                    } catch (t: Throwable) {
                        platformFileHelper.logError(
                            t,
                            "Error attempting to delete \"%s\" from LibraryLineData", name
                        )
                    }
                }
            }
        } catch (t: Throwable) {
            platformFileHelper.logError(t, "Error attempting to delete LibraryLineData")
        }
    }

    override fun removeLineData(uuid: UUID) {
        try {
            // Deleting a file that does not exist just returns false without throwing.
            fileFor(uuid).delete()
        } catch (t: Throwable) {
            platformFileHelper.logError(
                t, "Error attempting to delete LibraryLineData for %s", uuid
            )
        }
    }
}
