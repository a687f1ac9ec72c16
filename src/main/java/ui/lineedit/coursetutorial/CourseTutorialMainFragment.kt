/*
 * Shows the course tutorial as ViewPager2 slides with a horizontal indicator list, and records on
 * view creation that the tutorial was seen. Page selection and scroll state go to the view model.
 * Its page index flow redraws the indicator, and its event flow ends the tutorial, as the toolbar
 * skip item does. Ending the tutorial navigates up when it was opened from help, and otherwise
 * goes to line editing.
 */
package ui.lineedit.coursetutorial

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CourseTutorialMainFragmentBinding
import base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.createNavigationHelper
import ui.details.DetailsItem
import ui.details.DetailsMenuController
import ui.details.DetailsMenuController.Companion.showItems
import ui.lineedit.SlideIndicatorAdapter
import ui.viewBindingDelegate
import util.OnboardingPrefs
import java.util.UUID

class CourseTutorialMainFragment : BaseFragment(R.layout.course_tutorial_main_fragment) {

    private val views by viewBindingDelegate(CourseTutorialMainFragmentBinding::bind)
    private val viewModel: CourseTutorialMainFragmentViewModel by viewModels()
    private val args: CourseTutorialMainFragmentArgs by navArgs()

    /**
     * Holds the Rx subscription to toolbar menu events; onDestroyView clears it rather than
     * disposing it, so it can be reused when the view is created again.
     */
    private val disposables = CompositeDisposable()

    /**
     * Must be injected before onViewCreated, since reading the lateinit property earlier throws.
     */
    @Inject
    lateinit var onboardingPrefs: OnboardingPrefs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The seen flag is set on first display, whether or not the user finishes the slides.
        if (!onboardingPrefs.hasSeenCourseTutorial()) {
            onboardingPrefs.setHasSeenCourseTutorial(true)
        }

        val slideAdapter = CourseTutorialSlideAdapter(this)
        val slideIndicatorAdapter = SlideIndicatorAdapter()
        with(views.slidesNumberWidget) {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = slideIndicatorAdapter
        }
        with(views.viewPages) {
            adapter = slideAdapter
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    viewModel.updateCurrentScrollState(state)
                }

                override fun onPageSelected(position: Int) {
                    viewModel.setPageIndex(position)
                }
            })
        }

        val detailsMenuController = DetailsMenuController()
        with(views.toolbar) {
            detailsMenuController.setupMenu(this)
            showItems(listOf(DetailsItem.SKIP_TUTORIAL))
        }

        // Events are observed on the main thread because skipTutorial performs navigation.
        disposables.add(
            detailsMenuController.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe { item -> if(item == DetailsItem.SKIP_TUTORIAL) { skipTutorial() }}
        )

        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors start each time the view reaches RESUMED and are cancelled when it leaves
            // that state.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // An emitted index such as 2 is passed with the total step count to redraw the
                // indicator.
                launch { viewModel.pageIndexFlow.collectLatest { slideIndicatorAdapter.update(it, CourseTutorialSteps.steps.size) } }
                // Any emitted value ends the tutorial, whatever it is.
                launch { viewModel.eventsFlow.collectLatest { skipTutorial() } }
            }
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun skipTutorial() {
        if (args.isFromHelpPage) {
            createNavigationHelper().navigateUp()
        } else{
            // Outside the help-page path a center argument is required, and a null center throws.
            val clientState = args.center ?: throw IllegalStateException()
            // A missing line UUID is replaced by a new random one, and the scale is passed as a
            // one-element array.
            val action = CourseTutorialFragmentDirections.actionCourseTutorialToLineEdit(
                initialCenter = clientState,
                lineUuid = args.lineUuid ?: UUID.randomUUID().toString(),
                initialScale = floatArrayOf(args.scale),
                newLine = args.isNewLine,
                lineName = args.lineName,
                isFromTutorial = true,
                recalculateCourse = false
            )
            createNavigationHelper().navigateToDirections(action)
        }
    }
}
