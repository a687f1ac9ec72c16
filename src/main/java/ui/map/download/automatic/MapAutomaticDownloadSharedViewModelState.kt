/*
 * Immutable bottom sheet state. Its defaults mean a hidden card, no error header and no maps
 * installed while minimized.
 */
package ui.map.download.automatic

/**
 * Internal state for bottom sheet and the map automatic download errors container.
 */
data class MapAutomaticDownloadSharedViewModelState(
    val cardState: MapAutomaticDownloadCardState = MapAutomaticDownloadCardState.Hidden,
    val isErrorHeaderShown: Boolean = false,
    val hasInstalledMapsWhileMinimized: Boolean = false
) {
    /**
     * Delegates to the card state: Hidden gives false, and Shown gives the inverse of isExpanded.
     */
    val isCardCollapsed
        get() = cardState.isCollapsed

    /**
     * Lists only the three constructor properties and leaves out the derived isCardCollapsed.
     */
    override fun toString(): String {
        return "MapAutomaticDownloadSharedViewModelState(" +
                "cardState=$cardState, " +
                "isErrorHeaderShown=$isErrorHeaderShown, " +
                "hasInstalledMapsWhileMinimized=$hasInstalledMapsWhileMinimized)"
    }
}
