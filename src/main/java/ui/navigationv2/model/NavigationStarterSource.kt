package ui.navigationv2.model

/** The screen navigation to an item was started from. */
enum class NavigationStarterSource {
    DetailsPage,
    SavedTab,
    MapPage,
}
