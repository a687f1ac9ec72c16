package welnonix

/**
 * The transform types the host's tunnel leaves to the settings screen without a transform of its
 * own and that don't count as the row before a spacer (see [isUnhandledTransformType]); value is
 * the string a row names. No caller or composition in the tree names one, so none is listed.
 */
enum class UnhandledTransformType(val value: String)
