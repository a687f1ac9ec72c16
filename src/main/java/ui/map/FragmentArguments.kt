/*
 * Returns the fragment's arguments, throwing IllegalStateException that names the fragment when
 * they are null.
 */
package ui.map

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArguments(private val fragment: Fragment) : Function0<Bundle> {
    override fun invoke(): Bundle {
        return checkNotNull(fragment.arguments) {
            "Fragment $fragment has null arguments"
        }
    }
}
