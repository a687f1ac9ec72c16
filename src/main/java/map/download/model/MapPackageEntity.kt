/*
 * Describes a map package by id, version, name and type, with an optional last checked version.
 */
package map.download.model

data class MapPackageEntity(
    val packageId: String,
    val version: Int,
    val name: String,
    val type: String,
    val lastCheckedVersion: Int?
)
