/*
 * Runs the setup block on a new builder, then returns the built packages.
 */
package app.mappackage

fun supportedMapPackages(setup: SupportedMapPackagesBuilder.() -> Unit): SupportedMapPackages {
    return SupportedMapPackagesBuilder()
        .apply(setup)
        .build()
}
