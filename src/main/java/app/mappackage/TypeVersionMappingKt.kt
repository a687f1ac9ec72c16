package app.mappackage

/**
 * Utility methods to map between supported map package definitions and the internal
 * representation
 */

internal fun SupportedMapPackage.expandVersions() = when (this.versions) {
    // A null range gives one versionless pair; a range 3..5 gives three pairs, for 3, 4 and 5.
    null -> listOf(SupportedMapPackages.TypeVersionPair(type = this.type))
    else -> this.versions.map { version -> SupportedMapPackages.TypeVersionPair(type = this.type, version = version) }
}

internal fun SupportedMapPackages.flattenVersions() = this.list
    .flatMap(SupportedMapPackage::expandVersions)
