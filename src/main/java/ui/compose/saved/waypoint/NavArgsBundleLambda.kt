/*
 * Supplies the fragment's arguments bundle and fails with IllegalStateException when none were
 * set, so missing arguments surface immediately.
 */
package ui.compose.saved.waypoint

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsBundleLambda(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
