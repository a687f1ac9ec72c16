/*
 * A predicate that is true only for CancelAction.CancelBluetoothScan, compared by equality.
 */
package com.garmin.explore.deviceinteraction.pairing

internal object CancelBluetoothScanPredicate : (CancelAction) -> Boolean {
  override fun invoke(action: CancelAction): Boolean = action == CancelAction.CancelBluetoothScan
}
