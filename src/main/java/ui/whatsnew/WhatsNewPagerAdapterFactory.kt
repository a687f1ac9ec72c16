/*
 * Wraps the adapter constructor in an instance method, so callers obtain adapters through an
 * object.
 */
package ui.whatsnew

import androidx.fragment.app.Fragment

class WhatsNewPagerAdapterFactory {
    fun createAdapter(parentFragment: Fragment, featureItems: List<WhatsNewItem>) =
        WhatsNewPagerAdapter(parentFragment, featureItems)
}
