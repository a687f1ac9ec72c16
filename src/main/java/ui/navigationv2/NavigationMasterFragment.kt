/*
 * Shows one child fragment at a time in the content container, picked from the navigation view
 * state of a view model shared with the activity. While the fragment is resumed, it collects that
 * state flow and maps each state to a tagged child fragment. Idle removes all children, and other
 * unmapped states change nothing. viewModelFactory must be assigned before onResume first reads
 * viewModel.
 */
package ui.navigationv2

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationMasterFragmentBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.navigation.NavigationViewState
import ui.navigationv2.model.NavigationItem
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.viewBindingDelegate

class NavigationMasterFragment : BaseFragment(R.layout.navigation_master_fragment) {

  private val views by viewBindingDelegate(NavigationMasterFragmentBinding::bind)

  lateinit var viewModelFactory: NavigationMasterFragmentViewModelFactory
  /**
   * The factory is read lazily on first access, so a lateinit factory left unassigned throws
   * there.
   */
  private val viewModel by activityViewModels<NavigationMasterFragmentViewModel> { viewModelFactory.createFactory() }

  companion object {
    fun newInstance(item: NavigationItem?): NavigationMasterFragment {
      val bundle = Bundle()
      // Stored under the key "NavigationItem". A null item is accepted.
      bundle.putParcelable("NavigationItem", item)
      val fragment = NavigationMasterFragment()
      fragment.arguments = bundle
      return fragment
    }
  }

  private var collectJob: Job? = null

  fun handleNavigationState(state: NavigationViewState) {
    // Four states map to a fragment with a fixed tag. NavigationStatus passes its leadDevice to
    // the new fragment.
    val (fragment, tag) = when (state) {
      is NavigationViewState.SelectDevices -> Pair(NavigationSelectDevicesFragment(), "SelectDevicesTag")
      is NavigationViewState.InReachTracking -> Pair(NavigationInReachTrackingFragment(), "InReachTracking")
      is NavigationViewState.CheckDevice -> Pair(NavigationCheckDeviceFragment(), "CheckDeviceTag")
      is NavigationViewState.NavigationStatus -> Pair(NavigationStatusFragment.newInstance(state.leadDevice), "NavigationStatusTag")
      else -> Pair(null, null)
    }

    if (fragment != null && tag != null) {
      showFragment(fragment, tag)
    } else {
      when (state) {
        is NavigationViewState.Idle -> {
          clearFragments()
        }
        else -> {
          // no-op
        }
      }
    }
  }

  private fun clearFragments() {
    // Each child is removed in its own asynchronous commit.
    val fragments = childFragmentManager.fragments
    for (fragment in fragments) {
      childFragmentManager.beginTransaction()
        .remove(fragment)
        .commit()
    }
  }

  private fun showFragment(fragment: Fragment, tag: String) {
    val existing = childFragmentManager.findFragmentByTag(tag)
    val id = views.content.id
    // A fragment already shown under the same tag is kept, so a repeated NavigationStatus with a
    // different leadDevice leaves the first one in place. Otherwise replace swaps out whatever
    // occupies the container.
    if (existing == null) {
      childFragmentManager.beginTransaction()
        .replace(id, fragment, tag)
        .commit()
    }
  }

  override fun onPause() {
    super.onPause()
    collectJob?.cancel()
    collectJob = null
  }

  override fun onResume() {
    super.onResume()
    // Cancelled in onPause, so states emitted while paused are not handled here.
    collectJob = viewLifecycleOwner.lifecycleScope.launch {
      viewModel.getNavigationViewStateFlow().collect { handleNavigationState(it) }
    }
  }
}
