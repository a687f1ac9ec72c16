/*
 * Pairs a device line with its caps and its protobuf line data in one value.
 */
package com.garmin.explore.sync.library.device

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto

internal data class LineReadData(
    val line: DeviceLine,
    val lineCaps: Set<Any>,
    val lineData: LibraryLineDataProto.LineData,
)
