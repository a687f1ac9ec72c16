/*
 * Shows the device-check step of navigation: the lead device's name and picture, plus sync
 * progress, failure and retry controls driven by the shared navigation view model. onResume starts
 * a coroutine that combines the view-state flow (CheckDevice states only) with the card-state flow
 * and hands each pair to NavigationStateCollector, and onPause cancels it. The collector writes
 * the current lead unit id into deviceIdentifier, which the toolbar close action later passes to
 * stopNavigation and the dismissal event. Device details are read once from RegisteredDeviceDao
 * after the fragment starts, and the image loads through Picasso.
 */
package ui.navigationv2

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import app.device.UnitId
import app.device.unitIdFromLong
import logging.Logger2
import app.navigation.NavigationCardViewModelState
import app.navigation.NavigationEvent
import app.navigation.NavigationViewState
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationCheckDeviceFragmentBinding
import com.garmin.explore.library.datastore.CollectionObjectReference
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class NavigationCheckDeviceFragment : BaseFragment(R.layout.navigation_check_device_fragment) {

    /**
     * Holds the fragment so it can reach its private views and deviceIdentifier; every combined
     * emission rebuilds the whole status area from the pair.
     */
    private class NavigationStateCollector(private val fragment: NavigationCheckDeviceFragment) :
        FlowCollector<Pair<NavigationViewState.CheckDevice, NavigationCardViewModelState>> {

        override suspend fun emit(value: Pair<NavigationViewState.CheckDevice, NavigationCardViewModelState>) {
            updateStatus(value)
        }

        private suspend fun updateStatus(pair: Pair<NavigationViewState.CheckDevice, NavigationCardViewModelState>) {
            val (navigationState, checkDeviceState) = pair

            fragment.deviceIdentifier = navigationState.leadDeviceUnitId

            fragment.views.syncProgressBar.setVisibleOrElse(navigationState.isSyncing)

            // Error icon and retry button appear only after a failed sync while no new sync runs,
            // so isSyncing=true with syncFailed=true shows just the progress bar.
            fragment.views.errorIcon.setVisibleOrElse(
                navigationState.syncFailed && !navigationState.isSyncing
            )
            fragment.views.retryButton.setVisibleOrElse(
                navigationState.syncFailed && !navigationState.isSyncing
            )

            // Precedence is syncing, then failed, then the default check-device text, so a failed
            // flag still set during a new sync does not hide the syncing message.
            if (navigationState.isSyncing) {
                // Only a LibraryItem of type POINT, TRACK, ROUTE or COURSE gets a label; a
                // FixedPosition, any other type or a null item yields "", which is then formatted
                // into the syncing message.
                val sourceTypeDescription = checkDeviceState.navigationItem
                    ?.let {
                        when (it) {
                            is NavigationItem.LibraryItem -> {
                                when (it.itemType) {
                                    CollectionObjectReference.Type.POINT -> R.string.label_waypoint
                                    CollectionObjectReference.Type.TRACK -> R.string.label_track
                                    CollectionObjectReference.Type.ROUTE -> R.string.label_route
                                    CollectionObjectReference.Type.COURSE -> R.string.label_course_object
                                    else -> null
                                }
                            }
                            is NavigationItem.FixedPosition -> null
                        }
                    }
                    ?.let { fragment.resources.getString(it) } ?: ""

                fragment.views.status.text = fragment.resources.getString(
                    R.string.label_syncing_item_to_device,
                    sourceTypeDescription
                )
            } else if (navigationState.syncFailed) {
                fragment.views.status.setText(R.string.label_sync_failed)
            } else {
                fragment.views.status.setText(R.string.check_device_label)
            }
        }
    }

    @Inject
    lateinit var viewModelComponent: NavigationMasterFragmentViewModelFactory

    @Inject
    lateinit var registeredDeviceDao: RegisteredDeviceDao

    @Inject
    lateinit var picasso: Picasso

    /**
     * activityViewModels scopes the instance to the host activity, so fragments of that activity
     * requesting it share one instance and its state.
     */
    private val navigationViewModel: NavigationMasterFragmentViewModel by activityViewModels {
        viewModelComponent.createFactory()
    }

    private var navigationJob: Job? = null

    private val views: NavigationCheckDeviceFragmentBinding by viewBindingDelegate(
        NavigationCheckDeviceFragmentBinding::bind
    )

    /**
     * Stays at the unit id built from 0 until the collector's first emission, so a close tapped
     * earlier passes that value.
     */
    private var deviceIdentifier: UnitId = UnitId.unitIdFromLong(0L)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar()
        lifecycleScope.launchWhenStarted {
            loadDeviceDetails()
        }
        views.retryButton.setOnClickListener {
            onRetryClick(it)
        }
    }

    /**
     * Does nothing unless the current state is CheckDevice with a non-null lead unit id.
     */
    private fun onRetryClick(view: View) {
        (navigationViewModel.getCurrentNavigationViewState() as? NavigationViewState.CheckDevice)?.leadDeviceUnitId?.let {
            navigationViewModel.retrySync(it)
        }
    }

    private fun configureToolbar() {
        views.toolbar.title = getText(R.string.check_device_title)
        views.toolbar.inflateMenu(R.menu.navigation_card_menu)
        views.toolbar.setOnMenuItemClickListener { onMenuItemClick(it) }
    }

    private fun onMenuItemClick(item: MenuItem): Boolean =
        if (item.itemId == R.id.closeButton) {
            // The item is disabled while stopNavigation and the dismissal event run and enabled
            // again afterwards; isSyncing is read at tap time and is false when the state is not
            // CheckDevice.
            viewLifecycleOwner.lifecycleScope.launch {
                val isSyncing =
                    (navigationViewModel.getCurrentNavigationViewState() as? NavigationViewState.CheckDevice)?.isSyncing == true
                item.isEnabled = false
                navigationViewModel.stopNavigation(deviceIdentifier, isSyncing)
                navigationViewModel.processNavigationAction(
                    NavigationEvent.NavigationDismissed(deviceIdentifier)
                )
                item.isEnabled = true
            }
            // true marks the close click as handled; any other item returns false.
            true
        } else {
            false
        }

    /**
     * Returns before touching any view when the current state is not CheckDevice or has no lead
     * id; an unknown device leaves name null and uses the placeholder icon.
     */
    private suspend fun loadDeviceDetails() {
        val unitId =
            (navigationViewModel.getCurrentNavigationViewState() as? NavigationViewState.CheckDevice)?.leadDeviceUnitId
                ?: return
        val device = registeredDeviceDao.getByUnitIdSuspend(unitId)

        // Prefer the Connect image link, fall back to the local one.
        val imagePath = device?.imageLinkFromConnect?.takeUnless { it.isBlank() }
            ?: device?.imageLink

        views.deviceName.text = device?.productName
        // For example a blank Connect link and a null local link leave imagePath null, so the
        // placeholder drawable is set directly without Picasso.
        if (!imagePath.isNullOrEmpty()) {
            picasso.load(imagePath).placeholder(R.drawable.ic_devices_other_black_24dp).fit().centerInside()
                .into(views.deviceImage, ImageLoadCallback())
        } else {
            views.deviceImage.setImageResource(R.drawable.ic_devices_other_black_24dp)
        }
    }

    /**
     * mapNotNull drops non-CheckDevice states; combine emits only once both flows have produced a
     * value, then on every later value of either, pairing the latest of each.
     */
    private fun subscribeToNavigationFlow(): Job = viewLifecycleOwner.lifecycleScope.launch {
        navigationViewModel.getNavigationViewStateFlow()
            .mapNotNull { it as? NavigationViewState.CheckDevice }
            .combine(navigationViewModel.getNavigationCardViewModelStateFlow()) { a, b -> a to b }
            .collect(NavigationStateCollector(this@NavigationCheckDeviceFragment))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending load into the image view so Picasso does not deliver into a
        // destroyed view.
        picasso.cancelRequest(views.deviceImage)
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: the collector runs only while the fragment is resumed, and nulling
        // the job avoids cancelling it again.
        navigationJob?.cancel()
        navigationJob = null
    }

    override fun onResume() {
        super.onResume()
        navigationJob = subscribeToNavigationFlow()
    }

    /**
     * Success needs no action; errors are logged only when Picasso supplies a non-null exception.
     */
    class ImageLoadCallback : Callback {
        override fun onSuccess() {
            // No op here.
        }

        override fun onError(e: Exception?) {
            e?.let { Logger2.log(e) }
        }
    }

    companion object
}
