/*
 * Shows unseen feature introductions as swipeable pages with a slide indicator, and closes the
 * screen from the toolbar, the Got it button or a back press. Feature names arrive as navigation
 * arguments and are loaded into the view model. The pager adapter is then built from the view
 * model's items. Page changes send the current index back to the view model, and its state stream
 * drives the indicator. Each way of closing marks features as seen up to the furthest page
 * reached, then pops the back stack.
 */
package ui.whatsnew

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WhatsNewFragmentBinding
import javax.inject.Inject
import ui.createNavigationHelper
import ui.lineedit.SlideIndicatorAdapter
import ui.setVisibleOrElse
import ui.viewBindingDelegate
import util.WhatsNewFeature

class WhatsNewFragment : BaseFragment(R.layout.whats_new_fragment) {

    @Inject
    lateinit var component: WhatsNewViewModelFactory

    @Inject
    lateinit var adapterFactory: WhatsNewPagerAdapterFactory
    private var adapter: WhatsNewPagerAdapter? = null

    private val viewModel: WhatsNewFragmentViewModel by viewModels { component.viewModelFactory }

    private val args: WhatsNewFragmentArgs by navArgs()

    private val slideIndicatorAdapter = SlideIndicatorAdapter()

    private val views by viewBindingDelegate(WhatsNewFragmentBinding::bind)

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Reports every page the user lands on, so the view model can track the furthest slide
            // reached when it marks features as seen.
            viewModel.updateSlideIndex(position)
        }
    }

    override fun onDestroyView() {
        // The callback is registered again each time the view is created, so it is removed here to
        // pair every registration with one removal.
        views.whatsNewViewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load the feature items
        if (savedInstanceState == null || viewModel.getFeatureItems().isEmpty()) {
            // Runs on first creation or when the view model lost its items; reloading otherwise would reset slideIndex and
            // maxSlidedIndex to 0. valueOf throws IllegalArgumentException for a name that is not
            // a WhatsNewFeature constant.
            viewModel.loadFeatures(
                context = requireContext(),
                featureItems = args.unseenItems.map { enumName ->
                    WhatsNewFeature.valueOf(enumName)
                }
            )
        }

        // Create and set the pager adapter
        val adapter = adapterFactory.createAdapter(
            parentFragment = this,
            featureItems = viewModel.getFeatureItems()
        )
        this@WhatsNewFragment.adapter = adapter

        views.apply {
            whatsNewToolbar.setOnClickListener {
                onToolbarClick(it)
            }

            adapter?.let {
                whatsNewViewPager.setAdapter(it)
            }
            // Registered after the adapter is set, so page callbacks refer to pages of the adapter
            // just built from the view model's items.
            whatsNewViewPager.registerOnPageChangeCallback(pageChangeListener)

            whatsNewSlideIndicator.setLayoutManager(
                LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            )
            whatsNewSlideIndicator.setAdapter(slideIndicatorAdapter)

            whatsNewGotItButton.setOnClickListener {
                onGotItClick(it)
            }
        }

        // Observe the state live data
        viewModel.getStateLiveData().observe(viewLifecycleOwner, Observer { newState ->
            views.whatsNewSlideIndicator.setVisibleOrElse(newState.featureItems.size > 1)
            // The indicator is hidden when there is one item or none, but its adapter still
            // receives the current slide index and the page count in every case.
            slideIndicatorAdapter.update(newState.slideIndex, newState.featureItems.size)
        })

        // Bound to viewLifecycleOwner, so this back handler is removed together with the view. A
        // back press acts like the toolbar and the Got it button: it records progress and then
        // leaves the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            isEnabled = true

            viewModel.markSeenUpToCurrent()
            createNavigationHelper().popBackStack()
        }
    }

    /**
     * Marks features as seen before popping, so the progress made on this screen is written to the
     * repository before the screen closes.
     */
    private fun onToolbarClick(view: View) {
        viewModel.markSeenUpToCurrent()
        createNavigationHelper().popBackStack()
    }

    private fun onGotItClick(view: View) {
        viewModel.markSeenUpToCurrent()
        createNavigationHelper().popBackStack()
    }
}
