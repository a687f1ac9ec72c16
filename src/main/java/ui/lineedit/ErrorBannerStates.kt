package ui.lineedit

/** The error banner a line edit screen shows, if any; saved by name in LineEditState's parcel. */
enum class ErrorBannerStates {
    HideErrorBanner,
    ShowErrorBannerPointsLimitReached,
    ShowErrorBannerRecalculationLimitReached;

    companion object {
        /** The banners that go away once the route is back under the points limit. */
        fun pointsLimitStates(): Set<ErrorBannerStates> = setOf(ShowErrorBannerPointsLimitReached)
    }
}
