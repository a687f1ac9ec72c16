package ui.map

/**
 * The kind of screen a map view is shown on; MapViewConfigMappers turns it into the filters of
 * each map layer.
 */
enum class MapViewConfiguration {
    MainMap,
    WaypointDetails,
    LineDetail,
    PointDetails,
    Playback,
    SelectPoint,
    MessageDetails,
    RepositionGpx,
    CollectionDetails,
    PositionDetails,
}
