package ui.map

/**
 * Updates the menu for the current GPX presence.
 */
private class ViewCreatedMenuUpdate(private val _this: MapFragment) {
    public operator fun invoke() {
        val presence = _this.getGpxFeature().presence
        // Throws if the toolbar is absent, because of the non-null assertion.
        _this.updateMenu(presence, _this.getToolbar()!!.getMenu())
    }
}
