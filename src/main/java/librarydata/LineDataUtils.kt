/*
 * Provides the shared empty LineData and the rule that turns a UUID into a file name for the file
 * store.
 */
package librarydata

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import java.util.UUID

internal object LineDataUtils {
    /**
     * Built once; callers detect "no data" by comparing against this instance with equals.
     */
    private val EMPTY_LINE_DATA = LibraryLineDataProto.LineData.newBuilder().build()

    val emptyLineData: LibraryLineDataProto.LineData
        get() = EMPTY_LINE_DATA

    fun toFileName(uuid: UUID): String {
        // The same UUID always maps to the same name; the file store appends ".tmp" for its
        // temporary file.
        return uuid.toLowerString()
    }

    private fun UUID.toLowerString(): String = this.toString().lowercase()
}
