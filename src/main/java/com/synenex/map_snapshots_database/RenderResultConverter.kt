package com.synenex.map_snapshots_database

import androidx.room.TypeConverter

/**
 * Converter for `RenderResult` to store it as an `Int` in the database.
 */
internal object RenderResultConverter {

    @TypeConverter
    @JvmStatic
    fun toId(renderResult: RenderResult): Int? = 
        renderResult.id

    @TypeConverter
    @JvmStatic
    fun fromId(id: Int?) = RenderResult.values().firstOrNull { 
        // A null or unmatched id is read back as NONE.
        it.id == id
    } ?: RenderResult.NONE

}
