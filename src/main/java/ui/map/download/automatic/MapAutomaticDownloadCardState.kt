package ui.map.download.automatic

sealed class MapAutomaticDownloadCardState {
    /**
     * A hidden card is never collapsed.
     */
    object Hidden : MapAutomaticDownloadCardState() {
        override val isCollapsed = false
        override val isVisible = false
    }

    data class Shown(
        /**
         * Should be used only for internal purposes. Use other, more specific field, to drive UI behavior.
         */
        internal val isExpanded: Boolean,
        override val isVisible: Boolean,
    ) : MapAutomaticDownloadCardState() {
        /**
         * Example: Shown(isExpanded = false, isVisible = true) gives isCollapsed = true.
         */
        override val isCollapsed: Boolean
            get() = !isExpanded
    }

    abstract val isCollapsed: Boolean
    abstract val isVisible: Boolean
}
