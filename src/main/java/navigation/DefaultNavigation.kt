package navigation

/**
 * The default entry of NavigationModule's map (built with no arguments).
 */
class DefaultNavigation : Navigation
