package ui.map.mapsettings.linefilters

/**
 * The two pages of the line display settings screen: the main page and the line filter, which is
 * opened from it and has a back button to return.
 */
enum class LineDisplaySettingViewType(val hasBackButton: Boolean) {
    MAIN(false),
    LINE_FILTER(true);

    fun isLineFilter(): Boolean = this == LINE_FILTER
}
