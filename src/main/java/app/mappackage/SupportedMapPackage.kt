/*
 * Pairs a package type with an optional inclusive range of versions.
 */
package app.mappackage

data class SupportedMapPackage(
    val type: String,
    val versions: IntRange?
)
