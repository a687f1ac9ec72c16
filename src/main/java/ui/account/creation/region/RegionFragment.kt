/*
 * Lets the user pick a region from the list carried in its LocationRequiredError argument, then
 * registers the account in that region. onViewCreated sets up the toolbar and adapter, builds a
 * list sectioned by first letter with the device locale's region on top, and seeds stateRelay from
 * saved state or an empty selection. While resumed, each distinct state from the relay sets the
 * adapter's highlighted row and enables Done only when a region is selected. Row taps feed new
 * states back into the relay. Done passes the stored login token, account UUID and region code to
 * the hosting AccountValidatorActivity.
 */
package ui.account.creation.region

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.AccountCreationRegionFragmentBinding
import com.jakewharton.rxrelay2.BehaviorRelay
import injection.FragmentInjector
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2
import ui.account.creation.AccountValidatorActivity
import ui.account.creation.CreationStep.LocationRequiredError
import ui.account.creation.toLoginFlowState
import ui.viewBindingDelegate
import java.util.Locale

class RegionFragment : Fragment(R.layout.account_creation_region_fragment) {

    companion object {
        private const val LOCATION_REQUIRED_ERROR_EXTRA = "LOCATION_REQUIRED_ERROR_EXTRA"
        private const val REGION_STATE_KEY = "REGION_STATE"

        /**
         * This is the shown way to supply the required argument; onViewCreated throws if the
         * argument is absent.
         */
        fun newInstance(locationRequiredError: LocationRequiredError): RegionFragment {
            return RegionFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(LOCATION_REQUIRED_ERROR_EXTRA, locationRequiredError)
                }
            }
        }
    }

    private val viewsDelegate = viewBindingDelegate(AccountCreationRegionFragmentBinding::bind)
    private val views by viewsDelegate
    /**
     * Holds only the state subscription made in onResume.
     */
    private val disposables = CompositeDisposable()

    private lateinit var adapter: RegionListAdapter
    private lateinit var doneMenuItem: MenuItem
    private lateinit var locationRequiredError: LocationRequiredError
    /**
     * Single holder of the current selection; it replays its latest value to each new subscriber,
     * so resubscribing in onResume redraws the current state.
     */
    private val stateRelay: BehaviorRelay<RegionState> = BehaviorRelay.create()

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the adapter from the view being torn down; the adapter field is rebuilt in the
        // next onViewCreated.
        views.locationPickerRecyclerView.adapter = null
    }

    override fun onPause() {
        // clear rather than dispose, so the same composite can take the new subscription on the
        // next onResume.
        disposables.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Runs after onViewCreated has set adapter and doneMenuItem and seeded the relay, so the
        // latest state arrives at once; distinctUntilChanged compares RegionState by data-class
        // equality and skips repeats.
        disposables.add(stateRelay.distinctUntilChanged().observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            adapter.setSelectedItem(state.selection)
            doneMenuItem.isEnabled = state.selection != null
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the current selection so onViewCreated can restore it when the fragment is
        // recreated.
        outState.putParcelable(REGION_STATE_KEY, stateRelay.value)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentInjector.inject(this)

        views.titleToolbar.inflateMenu(R.menu.select_region_menu)
        views.titleToolbar.setOnMenuItemClickListener(::handleMenuItemClick)
        // Kept so the state subscriber can enable or disable Done.
        doneMenuItem = views.titleToolbar.menu.findItem(R.id.menuItemDone)

        views.titleToolbar.setNavigationOnClickListener(::handleNavigationClick)

        adapter = RegionListAdapter().apply {
            // A tap replaces only the selection in the current state; a missing relay value is
            // logged instead of thrown.
            onItemClick = {
                stateRelay.value?.let { state ->
                    stateRelay.accept(state.copyWith(it))
                } ?: Logger2.error("Unexpectedly null BehaviorRelay")
            }
        }
        views.locationPickerRecyclerView.addItemDecoration(
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        )
        views.locationPickerRecyclerView.adapter = adapter
        views.locationPickerRecyclerView.layoutManager = LinearLayoutManager(requireContext())

        // Required argument set by newInstance; without it the screen has no regions to show.
        val locationRequiredError =
            arguments?.getParcelable<LocationRequiredError>(LOCATION_REQUIRED_ERROR_EXTRA)
                ?: throw IllegalArgumentException("Missing arg: locationRequiredError")
        this.locationRequiredError = locationRequiredError
        val regions = locationRequiredError.regionList
            ?: throw IllegalArgumentException("Missing arg: regionList")
        // The list is submitted before the relay is seeded, so rows exist when the first state is
        // applied in onResume.
        submitRegions(regions)
        // Restores a saved selection; otherwise the screen starts with none, which leaves Done
        // disabled.
        savedInstanceState?.getParcelable<RegionState>(REGION_STATE_KEY)?.let {
            stateRelay.accept(it)
        } ?: stateRelay.accept(RegionState(null))
    }

    private fun handleMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.menuItemDone) {
            // The non-null assertion relies on onViewCreated having seeded the relay before the
            // menu can be used.
            val state = stateRelay.value!!
            val selectedRegion = state.selection

            // Done is disabled without a selection; this check also ignores a click that still
            // gets through.
            if (selectedRegion != null) {
                // The token and account UUID come from the retry login info carried in the
                // argument.
                val loginFlowState = locationRequiredError.retryLoginInfo.toLoginFlowState()

                val token = loginFlowState.accessTokenWithTime
                val uuid = loginFlowState.accountUuid
                (activity as? AccountValidatorActivity)?.registerAccount(token, uuid, selectedRegion.code)
            }
        }
        // Every toolbar item is reported as handled.
        return true
    }

    /**
     * Back navigation ends the flow through the host activity; nothing happens when the host is
     * another activity type.
     */
    private fun handleNavigationClick(view: View) {
        (activity as? AccountValidatorActivity)?.resetJobAndFinish()
    }

    private fun submitRegions(list: List<RegionListModel>) {
        // Matches region codes against the device locale's country code, e.g. a locale of en_CA
        // yields CA; only item rows are checked and the first match wins.
        val suggestedLocation =
            list.filterIsInstance<RegionListItemModel>().firstOrNull { it.code == Locale.getDefault().country }
        adapter.submitList(buildSectionedList(suggestedLocation, list))
    }

    // Groups the regions under a header per first letter; the suggested region is also put on top.
    private fun buildSectionedList(
        suggestedLocation: RegionListItemModel?,
        regions: List<RegionListModel>
    ): List<RegionListModel> {
        val list: MutableList<RegionListModel> = ArrayList()

        // Groups are keyed on the first character, with ' ' for an empty name, and sorted by
        // character code, so ' ' comes first and uppercase keys precede lowercase ones.
        val itemsList = regions.groupBy { it.name.getOrNull(0) ?: ' ' }
            .entries.sortedBy { it.key }
        for (entry in itemsList) {
            val charHeaderEntry = entry.key

            // Each group is sorted by name and then prefixed by a header whose text is its key
            // character.
            val listModels = entry.value.sortedBy { it.name }.toMutableList()
            listModels.add(0, RegionListHeaderModel("$charHeaderEntry"))

            list.addAll(listModels)
        }

        // The suggested region also stays in its section, so it appears twice: for Canada, Chile
        // and Austria with CA suggested, the result is Canada, A, Austria, C, Canada, Chile.
        return suggestedLocation?.let { listOf(suggestedLocation) + list } ?: list
    }
}
