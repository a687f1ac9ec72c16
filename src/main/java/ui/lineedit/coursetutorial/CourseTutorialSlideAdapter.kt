/*
 * Gives ViewPager2 one page per entry in CourseTutorialSteps.steps.
 */
package ui.lineedit.coursetutorial

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class CourseTutorialSlideAdapter(parentFragment: Fragment) :
    FragmentStateAdapter(parentFragment) {

    override fun getItemCount(): Int = CourseTutorialSteps.steps.size

    /**
     * Each page gets only its index; the slide looks up its own step.
     */
    override fun createFragment(position: Int): CourseTutorialSlideFragment {
        return CourseTutorialSlideFragment.newInstance(position)
    }
}
