package injection

/**
 * One app in the external-navigation chooser, known by its package name.
 */
data class ChooserItem(val packageName: String)
