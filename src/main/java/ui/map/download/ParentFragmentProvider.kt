/*
 * Returns the wrapped fragment on each call, acting as a supplier function.
 */
package ui.map.download

import androidx.fragment.app.Fragment

class ParentFragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }
}
