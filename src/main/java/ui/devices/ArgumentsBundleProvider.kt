/*
 * Supplies a fragment's arguments bundle as a function, throwing IllegalStateException when the
 * fragment has no arguments.
 */
package ui.devices

import android.os.Bundle
import androidx.fragment.app.Fragment

/** Non-nullable arguments bundle for [fragment]. */
class ArgumentsBundleProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        val args = fragment.arguments
        return args ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
