/*
 * Shows the location permission rationale, but only when hosted by MainActivity.
 */
package ui.map

import ui.MainActivity

private class ViewCreatedMapModeRationale(private val _this: MapFragment) : () -> Unit {
    override fun invoke() {
        (_this.activity as? MainActivity)?.showLocationPermissionRationale()
    }
}
