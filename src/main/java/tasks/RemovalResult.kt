package tasks

/**
 * The outcome of removing a device from the server: whether it was removed, whether the user was
 * its primary user, and whether it was retired instead of removed.
 */
data class RemovalResult(val isRemoved: Boolean, val isPrimaryUser: Boolean, val isRetired: Boolean)
