/*
 * Holds the package list; TypeVersionPair names one type with an optional version.
 */
package app.mappackage

data class SupportedMapPackages(
    internal val list: List<SupportedMapPackage>
) {
    data class TypeVersionPair(val type: String, val version: Int? = null)
}
