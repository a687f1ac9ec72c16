/*
 * Predicate that is true only when the process state is Foreground.
 */
package devices.gdi

import util.ProcessState

object ForegroundStateCheck: (ProcessState) -> Boolean {
    override fun invoke(it: ProcessState): Boolean {
        return it == ProcessState.Foreground
    }
}
