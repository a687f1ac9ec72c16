package externalnavigation

import navigation.Navigation

/**
 * One entry of NavigationModule's map (built with no arguments).
 */
class WazeNavigation : Navigation
