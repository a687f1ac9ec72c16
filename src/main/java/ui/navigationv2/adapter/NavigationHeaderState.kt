package ui.navigationv2.adapter

/** What the navigation card's header says about the lead device's session. */
enum class NavigationHeaderState {
    Navigating,
    StoppingNav,
    SyncingNavigationLine,
    OffCourse,
    AcquiringGps,
    NavigationCalculationFailed,
    NavigationFailed,
}
