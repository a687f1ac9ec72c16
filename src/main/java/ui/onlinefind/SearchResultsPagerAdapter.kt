/*
 * Feeds ViewPager2 one SearchResultFragment per TabType, in enum declaration order; a position
 * outside that range throws instead of creating a page.
 */
package ui.onlinefind

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SearchResultsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = TabType.values().size

    override fun createFragment(position: Int): Fragment {
        val tabType = TabType.values().getOrNull(position)
            ?: throw Throwable("Invalid tab position: $position")

        return SearchResultFragment.newInstance(tabType)
    }
}
