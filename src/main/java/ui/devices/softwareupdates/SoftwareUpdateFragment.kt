/*
 * Shows the software updates for one device, named by the unitId navigation argument. On view
 * creation it sets up the list, asks the view model for an update check and renders each UI state
 * as a loading animation, a list of release notes or an empty placeholder. Between onResume and
 * onPause a coroutine collects the device from the view model and passes each emission to
 * updateStateBasedOnReleaseNotes. A Wi-Fi setup event from the adapter opens another screen with
 * the device's unit id and name.
 */
package ui.devices.softwareupdates

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.device.unitIdUnsignedValue
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SoftwareUpdateFragmentBinding
import devices.toUnitId
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.createNavigationHelper
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class SoftwareUpdateFragment : BaseFragment(R.layout.software_update_fragment) {

  private val views by viewBindingDelegate(SoftwareUpdateFragmentBinding::bind)
  private val navArgs by navArgs<SoftwareUpdateFragmentArgs>()
  /**
   * Resolved lazily, so the injected factory is first used when onViewCreated touches the view
   * model.
   */
  private val viewModel: SoftwareUpdateFragmentViewModel by viewModels {
    viewModelFactory.createFactory()
  }

  @Inject
  lateinit var viewModelFactory: SoftwareUpdateViewModelFactory

  @Inject
  lateinit var adapter: SoftwareUpdatesAdapter

  private var player: AnimatedVectorDrawableCompat? = null
  /**
   * Holds the collecting coroutine started in onResume so that onPause can cancel it; it is null
   * while the fragment is paused.
   */
  private var updateJob: Job? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    views.recyclerView.adapter = adapter
    views.recyclerView.layoutManager = LinearLayoutManager(context)
    views.recyclerView.addItemDecoration(
        DividerItemDecoration(
            context,
            LinearLayoutManager.VERTICAL
        )
    )

    views.toolbar.setNavigationOnClickListener { onNavigateUpClicked(it) }

    // LiveData replays its latest value to a new observer, so a state posted before the observer
    // below is attached still gets rendered.
    viewModel.requestUpdateCheck(navArgs.unitId.toUnitId())

    viewModel.uiState.observe(viewLifecycleOwner) { state ->
      renderState(state)
    }

    // Navigation happens only when take() returns a payload; a null result is ignored.
    adapter.wifiSetupEvents.observe(viewLifecycleOwner) { unitNameEvent ->
      unitNameEvent.take()?.let { uNameEven ->
        createNavigationHelper().navigateToDirections(
            SoftwareUpdateFragmentDirections.create(
                uNameEven.unitId.unitIdUnsignedValue(),
                uNameEven.deviceName
            )
        )
      }
    }
  }

  /**
   * Every branch sets all three views, so exactly one of the list, the animation and the
   * placeholder is visible.
   */
  private fun renderState(state: SoftwareUpdateState) {
    when (state) {
      SoftwareUpdateState.Loading -> {
        views.recyclerView.setVisibleOrElse(visible = false)
        views.loadingAnimation.setVisibleOrElse(visible = true)
        views.noUpdatePlaceHolder.setVisibleOrElse(false)
      }

      is SoftwareUpdateState.Loaded -> {
        views.recyclerView.setVisibleOrElse(visible = true)
        views.loadingAnimation.setVisibleOrElse(visible = false)
        views.noUpdatePlaceHolder.setVisibleOrElse(false)
        // List contents are replaced only here; the other states hide the list but keep its old
        // items.
        adapter.submitUpdates(state.softwareUpdateReleaseNotes, state.device)
      }

      is SoftwareUpdateState.Empty -> {
        views.recyclerView.setVisibleOrElse(visible = false)
        views.loadingAnimation.setVisibleOrElse(visible = false)
        views.noUpdatePlaceHolder.setVisibleOrElse(visible = true)
      }
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    player?.stop()
    player?.clearAnimationCallbacks()
    player = null
  }

  override fun onPause() {
    super.onPause()
    updateJob?.cancel()
    updateJob = null
  }

  override fun onResume() {
    super.onResume()
    updateJob = subscribeToSoftwareUpdatesFlow()
  }

  /**
   * Launched in the view lifecycle scope, so it also ends when the view is destroyed; each emitted
   * device re-evaluates the state using the unit id from the arguments.
   */
  private fun subscribeToSoftwareUpdatesFlow(): Job = viewLifecycleOwner.lifecycleScope.launch {
    viewModel.observeDevice(navArgs.unitId.toUnitId()).collect { device ->
      viewModel.updateStateBasedOnReleaseNotes(device, navArgs.unitId.toUnitId())
    }
  }

  private fun onNavigateUpClicked(view: View) = createNavigationHelper().navigateUp()
}
