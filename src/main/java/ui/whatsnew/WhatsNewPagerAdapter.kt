/*
 * Gives the pager one WhatsNewItemFragment per item, in list order, with the page count equal to
 * the list size.
 */
package ui.whatsnew

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class WhatsNewPagerAdapter(
    parentFragment: Fragment,
    private val featureItems: List<WhatsNewItem>,
) : FragmentStateAdapter(parentFragment) {
    override fun getItemCount(): Int = featureItems.size

    /**
     * The pager passes positions from 0 to getItemCount() - 1.
     */
    override fun createFragment(position: Int): Fragment = WhatsNewItemFragment.newInstance(featureItems[position])
}
