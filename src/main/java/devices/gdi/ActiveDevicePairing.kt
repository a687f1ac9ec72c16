/*
 * Packs the foreground flag and the list of line-sync-capable devices into one Pair, in that
 * order.
 */
package devices.gdi

import app.device.UnitId

private fun pairWithActiveDevices(appInForeground: Boolean, activeLineSyncCapableDevices: List<UnitId>): Pair<Boolean, List<UnitId>> {
    return appInForeground to activeLineSyncCapableDevices
}
