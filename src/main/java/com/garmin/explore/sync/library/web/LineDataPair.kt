/*
 * Pairs a stored line entity with its protobuf line data, so both travel together.
 */
package com.garmin.explore.sync.library.web

import com.garmin.explore.librarydata.protobuf.LibraryLineDataProto
import app.library.entity.LineEntity

data class LineDataPair(
    val lineEntity: LineEntity,
    val lineDataProto: LibraryLineDataProto.LineData
)
