package com.garmin.explore.sync

/** How the web library sync talks to the server; stored by name (default Protobuf). */
enum class WebSyncSerializationFormat {
    Json,
    Protobuf,
}
