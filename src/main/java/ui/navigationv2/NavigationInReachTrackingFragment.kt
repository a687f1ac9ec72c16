/*
 * Shows a screen that lets the user turn on tracking on a device before navigating, or skip
 * straight to navigation. When the view is created it collects the view model's tracking unit id
 * flow to fill in the device name, and wires up the two buttons and the toolbar close item.
 * Enabling tracking first asks the activity-scoped view model whether the current device is
 * already navigating. If it is, the user must accept a confirmation dialog, whose positive
 * callback comes back here and starts tracking with true. Otherwise tracking starts at once with
 * false.
 */
package ui.navigationv2

import android.os.Bundle
import android.view.View
import app.device.UnitId
import app.device.unitIdFromInt
import app.navigation.NavigationEvent
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationInreachTrackingFragmentBinding
import com.garmin.explore.deviceinteraction.livetrack.InReachTrackingDelegate
import base.BaseFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.util.ConfirmationDialogFragment
import ui.viewBindingDelegate

/**
 * The inReach Tracking screen. It describes inReach tracking for the current inReach device and lets the user
 * enable tracking on the device or skip it and start navigation.
 */
class NavigationInReachTrackingFragment : BaseFragment(R.layout.navigation_inreach_tracking_fragment),
        ConfirmationDialogFragment.ConfirmationListener {

    private val views by viewBindingDelegate(NavigationInreachTrackingFragmentBinding::bind)

    /**
     * Scoped to the activity, so other fragments in that activity share this instance; the
     * injected factory must be set before this is first read in onViewCreated.
     */
    private val viewModel: NavigationMasterFragmentViewModel by activityViewModels { viewModelFactory.createFactory() }

    @Inject
    lateinit var viewModelFactory: NavigationMasterFragmentViewModelFactory

    @Inject
    lateinit var liveTrackManager: InReachTrackingDelegate

    /**
     * Called by the confirmation dialog when the user continues, which only happens when the
     * device was found to be navigating, hence true.
     */
    override fun onPositiveAction() {
        viewModel.startInReachTrackingOnDevice(true)
    }

    override fun onNegativeAction() {

    }


    private fun enableTrackingClicked() {
        // Runs in the view lifecycle scope because the navigating check suspends; the coroutine is
        // cancelled if the view is destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch {
            when (viewModel.isCurrentDeviceNavigating()) {
                true -> {
                    val fragment = ConfirmationDialogFragment.newInstance(
                        requireContext().getString(R.string.label_tracking_interval_off),
                        requireContext().getString(R.string.label_tracking_changing_interval, viewModel.getDefaultIntervalText()),
                        requireContext().getString(R.string.button_title_continue),
                        requireContext().getString(R.string.button_title_cancel)
                    )
                    // Check if a dialog with same tag is already added to parent fragment
                    val prevFragment = parentFragmentManager.findFragmentByTag(
                        "GenericTwoButtonsDialogFragment"
                    )
                    // Skips showing when a dialog with this tag is already attached, so repeated
                    // taps do not stack dialogs.
                    if (prevFragment == null) {
                        // Setting this fragment as the target is how the dialog's callbacks reach
                        // onPositiveAction and onNegativeAction.
                        fragment.setTargetFragment(
                            this@NavigationInReachTrackingFragment,
                            0
                        )
                        fragment.show(parentFragmentManager, "GenericTwoButtonsDialogFragment")
                    }
                }
                else -> {
                    viewModel.startInReachTrackingOnDevice(false)
                }
            }
        }
    }

    private suspend fun setInReachDeviceName(unitId: UnitId) {
        // A null name leaves the description text unchanged.
        val deviceName = viewModel.getDeviceName(unitId) ?: return
        views.trackingDescription.text = resources.getString(R.string.label_enable_tracking_message, deviceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addInReachDeviceListener()
        setupToolbar()
        views.enableTracking.setOnClickListener { enableTrackingClicked() }
        views.skip.setOnClickListener { viewModel.startNavigationOnFirstDevice() }
    }

    private fun addInReachDeviceListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Each emitted unit id rewrites the description, so the text follows whichever device
            // the flow currently reports.
            viewModel.getInReachDeviceTrackingUnitIdFlow().collect {
                setInReachDeviceName(it)
            }
        }
    }

    private fun setupToolbar() {
        views.toolbar.inflateMenu(R.menu.navigation_card_menu)
        views.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.closeButton -> {
                    // Dismissal is sent with a unit id built from 0, not an id taken from the
                    // flow; returning true marks the click as handled, while other items return
                    // false.
                    viewModel.processNavigationAction(NavigationEvent.NavigationDismissed(UnitId.unitIdFromInt(0)))
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    companion object

}
