/*
 * Supplies the fragment's arguments bundle when asked, and throws IllegalStateException instead of
 * returning null when the fragment has no arguments.
 */
package ui.map.download

import android.os.Bundle
import androidx.fragment.app.Fragment

/** The lambda used to initialize navArgs with. */
class SelectRegionFragmentNavArgsLambda(
    private val fragment: Fragment
) : Function0<Bundle> {
    override fun invoke(): Bundle {
        val result = fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
        return result
    }
}
