/*
 * An error callback that writes the throwable to Timber's error log.
 */
package ui.map

import timber.log.Timber

private object ResumeErrorLogger14 : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    Timber.e(error)
  }
}
