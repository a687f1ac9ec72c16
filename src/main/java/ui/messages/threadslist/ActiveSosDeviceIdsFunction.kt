/*
 * Keeps SOS sessions whose hasActiveSession() is true and returns their deviceUnitId values, in
 * list order, duplicates included.
 */
package ui.messages.threadslist

import app.device.UnitId
import devices.SosSessionModel

internal object ActiveSosDeviceIdsFunction : Function1<List<SosSessionModel>, List<UnitId>> {
    override fun invoke(sosSessions: List<SosSessionModel>): List<UnitId> = sosSessions
        .filter { it.hasActiveSession() }
        .map { it.deviceUnitId }
}
