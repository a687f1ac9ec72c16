package ui.lineedit

/** What the route calculation reports about the points limit; turned into [ErrorBannerStates]. */
enum class ErrorBannerEvents {
    RoutePointsLimitReached,
    RoutePointsLimitNotReached,
    RoutePointsCalculationLimitReached
}
