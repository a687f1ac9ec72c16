package com.garmin.mapengine

/** Where an import of preloaded maps, or a removal of all maps, stands. */
enum class ImportMapStatus {
    None,
    ImportInProgress,
    ImportFinished,
    DeleteAllInProgress,
    DeleteAllFinished
}
