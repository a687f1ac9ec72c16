/*
 * True when the source's deviceIds call, made anew on every use, returns a non-empty set.
 */
package ui.devices

fun DeviceIdsSource.hasPairingApps(): Boolean = deviceIds().isNotEmpty()
