/*
 * Logs every throwable it receives at error level through Timber.
 */
package ui.map

import timber.log.Timber

internal object ResumeErrorLogger11 : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    Timber.e(error)
  }
}
