/*
 * Gives implementers one read-only property that supplies a MapViewConfiguration.
 */
package ui.map

interface MapViewConfigurationProvider {
    val mapViewConfiguration: MapViewConfiguration
}
