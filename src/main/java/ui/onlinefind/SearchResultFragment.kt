/*
 * Shows one tab's online search results, or an error panel in their place, from a view model
 * shared through the parent fragment. newInstance stores the tab type in the arguments.
 * onViewCreated sets up the adapter, then collects that tab's result and error flows on the view
 * lifecycle scope. Tapping a row hands the result to the view model.
 */
package ui.onlinefind

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SearchResultFragmentBinding
import kotlinx.coroutines.launch
import ui.hideSoftInput
import ui.viewBindingDelegate

class SearchResultFragment : BaseFragment(R.layout.search_result_fragment) {

    /**
     * Must be assigned before the view model is first read (in onViewCreated or on a row tap),
     * since the factory producer reads it lazily and an unset lateinit throws.
     */
    lateinit var viewModelFactory: SearchResultViewModelProvider

    private val views by viewBindingDelegate(SearchResultFragmentBinding::bind)
    /**
     * Scoping to the parent fragment means sibling tab fragments under one parent receive the same
     * view model instance.
     */
    private val viewModel: SearchResultViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory.getFactory() }
    )

    private lateinit var adapter: OnlineFindResultAdapter
    private val tabType: TabType
        get() {
            // If the arguments or the key are missing, the cast of null to the non-null TabType
            // throws, so instances should come from newInstance.
            return arguments?.getSerializable(TAB_TYPE_ARG) as TabType
        }

    private fun initAdapter() {
        adapter = OnlineFindResultAdapter().apply {
            onItemClick = { result -> viewModel.selectResult(result) }
        }
        views.onlineFindResultRecyclerView.apply {
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            // The qualified this is needed because a bare adapter inside apply would refer to the
            // RecyclerView's own property.
            adapter = this@SearchResultFragment.adapter
            addOnScrollListener(scrollListener)
        }
    }

    // Hides the keyboard once at the start of each drag, reset when scrolling stops.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        private var errorHidden = false
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    if (!errorHidden) {
                        views.onlineFindSearchErrorText.hideSoftInput()
                        // Setting the flag skips further calls during the same gesture until IDLE
                        // clears it.
                        errorHidden = !errorHidden
                    }
                }
                RecyclerView.SCROLL_STATE_IDLE ->
                    errorHidden = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapter so the destroyed view's RecyclerView no longer holds it; the field
        // is replaced on the next initAdapter.
        views.onlineFindResultRecyclerView.adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initAdapter()

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getResultOfTypeFlow(tabType).collect { result ->
                adapter.submitList(result)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // A null error, or one not listed in this tab's errors, shows the list and hides the
            // error group.
            viewModel.getErrorOfTypeFlow(tabType).collect { error ->
                if (error != null && error in tabType.errors) {
                    views.onlineFindResultRecyclerView.visibility = View.INVISIBLE
                    views.onlineFindSearchErrorGroup.visibility = View.VISIBLE
                    views.onlineFindSearchErrorText.setText(error.textRes)
                    views.onlineFindSearchErrorIcon.setImageResource(error.iconRes)
                } else {
                    views.onlineFindResultRecyclerView.visibility = View.VISIBLE
                    views.onlineFindSearchErrorGroup.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        const val TAB_TYPE_ARG = "TAB_TYPE_ARG"

        /**
         * The tab type is kept as a Serializable argument so it survives fragment recreation and
         * is read back by the tabType getter.
         */
        fun newInstance(tabType: TabType) =
            SearchResultFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(TAB_TYPE_ARG, tabType)
                }
            }
    }
}
