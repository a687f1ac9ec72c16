package com.synenex.map_snapshots_database

/**
 * Which map layers a snapshot was drawn with; stored by [id].
 */
enum class RenderResult(val id: Int) {
    NONE(0),
    TOPO_ACTIVE(1),
    BASE_MAP(2)
}
