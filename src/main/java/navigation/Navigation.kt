package navigation

/**
 * A way of navigating that NavigationModule files under its class in a map. No file reads a member
 * of it: the module only builds the three kinds.
 */
interface Navigation
