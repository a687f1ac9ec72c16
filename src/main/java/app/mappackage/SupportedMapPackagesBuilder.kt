package app.mappackage

// Utilities for building the list of supported map packages using a builder pattern.
class SupportedMapPackagesBuilder {

    private val packages: MutableList<SupportedMapPackage> = ArrayList()

    /**
     * Member extension, usable only inside the builder lambda; version 3 becomes the range 3..3.
     */
    fun String.addPackage(version: Int) =
        packages.add(SupportedMapPackage(this, version..version))

    fun build() = SupportedMapPackages(packages)
}
