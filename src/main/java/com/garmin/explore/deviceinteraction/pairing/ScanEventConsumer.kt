/*
 * A callback that accepts a Disposable and does nothing with it.
 */
package com.garmin.explore.deviceinteraction.pairing

import io.reactivex.disposables.Disposable

internal object ScanEventConsumer : (Disposable) -> Unit {
  override fun invoke(event: Disposable) { }
}
