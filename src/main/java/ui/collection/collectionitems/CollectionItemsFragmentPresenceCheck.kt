/*
 * Installs the GPX feature if it is not yet installed, then reports its resulting presence.
 */
package ui.collection.collectionitems

import ui.gpx.GpxFeature

private suspend fun CollectionItemsFragment.checkGpxPresence() {
    if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
        gpxFeature.install()
        updateGpxPresence(gpxFeature.presence)
    }
}
