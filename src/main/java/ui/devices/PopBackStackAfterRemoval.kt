/*
 * Runs popBackStack as a coroutine block and returns the navigation helper's Boolean result.
 */
package ui.devices

import kotlinx.coroutines.CoroutineScope
import ui.NavigationHelper

internal fun popBackStackAfterRemoval(
  safeNavController: NavigationHelper
): suspend CoroutineScope.() -> Boolean = {
  safeNavController.popBackStack()
}
