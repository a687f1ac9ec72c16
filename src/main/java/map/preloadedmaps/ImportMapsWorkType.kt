package map.preloadedmaps

/** What an ImportMapsWorker run does; passed by name in the work's input data. */
enum class ImportMapsWorkType {
    ImportMap,
    DeleteAllImportedMaps
}
