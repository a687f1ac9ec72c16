/*
 * Displays navigation attributes in two lists: the first three attribute types go to a wrapping
 * flexbox header and the rest go to a two-column staggered grid. Card state comes from a
 * fragment-scoped view model that listens to the activity-scoped shared view model. Attribute
 * order comes from the map settings repository. A change in either one resubmits both adapters.
 * Adapter clicks become shared view model calls to stop navigation, close or open a picker, and an
 * additional-devices dialog can start navigation on all devices through its fragment result.
 */
package ui.navigationv2

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.device.UnitId
import app.device.unitIdUnsignedValue
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationStatusFragmentBinding
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import navigation.cardlist.NavigationCardAdapter
import ui.map.MapSettingsRepository
import ui.navigationv2.adapter.NavigationCardHeaderAdapter
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.navigationv2.viewmodel.NavigationStatusFragmentViewModel
import ui.navigationv2.viewmodel.NavigationStatusFragmentViewModelFactory
import ui.navigationv2.viewmodel.PickerGravity
import ui.navigationv2.viewmodel.PickerProperties
import ui.util.AdditionalDevicesDialogFragment
import ui.viewBindingDelegate
import timber.log.Timber

/**
 * Shows the navigation attributes for the lead device. Shares
 * [NavigationMasterFragmentViewModel] at activity scope.
 */
class NavigationStatusFragment : BaseFragment(R.layout.navigation_status_fragment) {

    companion object {
        /**
         * Stores the unit id as an unsigned long under "LeadDeviceUnitId" in the arguments, which
         * Android keeps across fragment recreation.
         */
        fun newInstance(unitId: UnitId): NavigationStatusFragment {
            val fragment = NavigationStatusFragment()
            val args = Bundle()
            val selectedDeviceUnitId = unitId.unitIdUnsignedValue()
            args.putLong("LeadDeviceUnitId", selectedDeviceUnitId)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: NavigationMasterFragmentViewModelFactory

    @Inject
    lateinit var statusViewModelFactory: NavigationStatusFragmentViewModelFactory

    @Inject
    lateinit var cardHeaderAdapter: NavigationCardHeaderAdapter

    @Inject
    lateinit var attributesAdapter: NavigationCardAdapter

    @Inject
    lateinit var mapSettingsRepository: MapSettingsRepository

    private val views by viewBindingDelegate(NavigationStatusFragmentBinding::bind)

    /**
     * Activity scope gives every fragment in the same activity one shared instance; the lazy
     * factory lambda needs the injected viewModelFactory to be set before first access.
     */
    val sharedViewModel by activityViewModels<NavigationMasterFragmentViewModel> {
        viewModelFactory.createFactory()
    }

    private val navigationStatusFragmentViewModel by viewModels<NavigationStatusFragmentViewModel> {
        statusViewModelFactory.createFactory()
    }

    /**
     * Holds only the repository subscription made in onResume; clear() rather than dispose() keeps
     * it usable for the next resume.
     */
    private val disposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        // The injected adapters belong to the fragment, which outlives its view, so they are
        // detached here to stop them referencing destroyed RecyclerViews.
        views.navigationAttributesList.adapter = null
        views.navigationCardHeader.adapter = null
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        disposables.add(
                mapSettingsRepository.orderedAttributeTypes
                        .distinctUntilChanged()
                        .subscribe(
                                {
                                    // distinctUntilChanged skips repeated identical orderings;
                                    // with five ordered types, three header cards and two grid
                                    // cards are submitted, using the view model's current state.
                                    cardHeaderAdapter.submitNavigationCardInfo(navigationStatusFragmentViewModel.getState(), it.take(3))
                                    attributesAdapter.submitNavigationCardInfo(navigationStatusFragmentViewModel.getState(), it.drop(3))
                                },
                                { Timber.d(it) }
                        )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands over the shared view model before the observers below are registered; this runs
        // again each time a view is created.
        navigationStatusFragmentViewModel.startListening(sharedViewModel)
        with(views) {
            navigationCardHeader.apply {
                layoutManager = FlexboxLayoutManager(context).apply {
                    alignItems = AlignItems.STRETCH
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                }
                adapter = cardHeaderAdapter
                isNestedScrollingEnabled = false
            }
            navigationAttributesList.apply {
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                adapter = attributesAdapter
                isNestedScrollingEnabled = false
            }
        }
        sharedViewModel.showAdditionalDevicesDetected.observe(viewLifecycleOwner) {
            // take() yields the event payload; only a true value shows the dialog, and its tag
            // matches the prefix of the result key handled below.
            if (it.take() == true) {
                AdditionalDevicesDialogFragment.newInstance()
                        .show(parentFragmentManager, "NavigationAdditionalDevicesDetectedDialog")
            }
        }
        navigationStatusFragmentViewModel.getStateLiveData().observe(viewLifecycleOwner) {
            // Same three-and-rest split as onResume, but triggered by state changes, with the
            // order read directly from the repository.
            cardHeaderAdapter.submitNavigationCardInfo(it, mapSettingsRepository.getNavigationAttributesOrdered().take(3))
            attributesAdapter.submitNavigationCardInfo(it, mapSettingsRepository.getNavigationAttributesOrdered().drop(3))
        }
        cardHeaderAdapter.stopNavigationClicks.observe(viewLifecycleOwner) {
            it.take()?.let { sharedViewModel.stopNavigationOnLeadDevice() }
        }
        cardHeaderAdapter.attributeTypeClicks.observe(viewLifecycleOwner) {
            it.take()?.let { attributeType ->
                sharedViewModel.requestClose()
                // The index is taken in the full ordered list, so only header positions 0 to 2 can
                // map to a non-center gravity.
                val selectedAttributeIndex = mapSettingsRepository.getNavigationAttributesOrdered().indexOf(attributeType)
                // Index 1 selects PickerGravity.values()[1]; getOrNull falls back to CENTER if the
                // enum has fewer entries, and -1 (not found) or 3 and above also give CENTER.
                val gravity = if (selectedAttributeIndex in 0..2) {
                    PickerGravity.values().getOrNull(selectedAttributeIndex) ?: PickerGravity.CENTER
                } else {
                    PickerGravity.CENTER
                }

                // requestClose runs before the picker is requested, so any open panel is closed
                // first.
                sharedViewModel.showPicker(PickerProperties(attributeType, gravity))
            }
        }
        cardHeaderAdapter.closeClicks.observe(viewLifecycleOwner) {
            it.take()?.let { sharedViewModel.requestClose() }
        }
        attributesAdapter.clickEvents.observe(viewLifecycleOwner) {
            it.take()?.let { sharedViewModel.requestClose() }
        }
        // A result without the boolean counts as false, so navigation starts on all devices only
        // when the dialog explicitly returns true.
        setFragmentResultListener("NavigationAdditionalDevicesDetectedDialog_REQ_KEY") { _, result ->
            if (result.getBoolean("NavigationAdditionalDevicesDetectedDialog_BUNDLE_KEY", false)) {
                sharedViewModel.startNavigationOnAllDevices()
            }
        }
    }
}
