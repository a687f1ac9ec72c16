package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The name shown for a map type, one row a type in map_type_display_name.
 */
@Entity(tableName = "map_type_display_name")
data class MapTypeDisplayName(
    @PrimaryKey val type: String,
    val name: String?
)
