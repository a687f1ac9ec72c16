/*
 * Suspends while installing the fragment's GPX feature when invoked.
 */
package ui.map

private class ViewCreatedGpxUpdate(private val _this: MapFragment) {
    public suspend operator fun invoke() {
        _this.gpxFeature.install()
    }
}
