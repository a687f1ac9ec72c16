/*
 * Describes one change to stored line data for a UUID: either new contents or removal.
 */
package librarydata

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import java.util.UUID

sealed class LineDataEvent {
    abstract val uuid: UUID

    class Updated(override val uuid: UUID, val lineData: LibraryLineDataProto.LineData) : LineDataEvent()
    class Removed(override val uuid: UUID) : LineDataEvent()
}
