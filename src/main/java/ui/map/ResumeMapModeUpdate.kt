/*
 * Restores the map view from saved settings; skipped when no controller exists.
 */
package ui.map

private class ResumeMapModeUpdate(private val _this: MapFragment) : () -> Unit {
    override fun invoke() {
        _this.mapViewController?.restoreState(_this.mapSettingsRepository.getMapState())
    }
}
