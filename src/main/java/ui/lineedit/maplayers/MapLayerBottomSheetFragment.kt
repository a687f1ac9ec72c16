/*
 * Shows the map layers as a bottom sheet list and sends the user's choices back to the view model.
 * The injected factory builds the view model, whose state feeds the adapter; the adapter's events
 * either dismiss the sheet or change the selected map type. Every dismissal made through this
 * class, from the back key or the cancel event, first posts a fragment result to the parent.
 */
package ui.lineedit.maplayers

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garmin.android.apps.explore.databinding.MapLayersCourseCreatorBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import injection.FragmentInjector
import javax.inject.Inject
import util.SingleUseValue

internal class MapLayerBottomSheetFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var factoryProvider: MapLayersViewModelFactory
    /**
     * Lazy delegate: the factory is read only on first access, in onViewCreated, after onAttach
     * has injected it.
     */
    private val viewModel by viewModels<MapLayersBottomSheetFragmentViewModel> { factoryProvider.factory }
    private var binding: MapLayersCourseCreatorBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        // Back is handled on ACTION_UP only, through the overridden dismiss so the parent result
        // is sent.
        setOnKeyListener { _, keyCode, event ->
            when {
                (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.action) -> this@MapLayerBottomSheetFragment.dismiss()
            }
            // Returning true consumes every key event, including those not handled above.
            return@setOnKeyListener true
        }
    }

    override fun dismiss() {
        // We send a result so that the parent knows when this BottomSheet has been dismissed
        parentFragmentManager.setFragmentResult("MAP_LAYER_REQ_KEY", bundleOf("MAP_LAYER_BUNDLE_KEY" to true))
        super.dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before anything touches viewModel, because factoryProvider is lateinit.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val localBinding = MapLayersCourseCreatorBinding.inflate(inflater, container, false)
        binding = localBinding
        return localBinding.root
    }

    override fun onDestroyView() {
        // Cleared so the binding does not outlive the view; later code reads it with safe calls.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val adapter = MapLayersAdapter()

        binding?.mapLayersCourseCreatorItemsList?.let { list ->
            list.adapter = adapter
            list.layoutManager =
                LinearLayoutManager(requireContext())
        }

        // A null layer list is submitted as an empty list.
        viewModel.state.observe(viewLifecycleOwner) { data ->
            adapter.submitMapLayers(data.mapLayersData.orEmpty())
        }

        adapter.getEvents().observe(viewLifecycleOwner) { singleUse: SingleUseValue<MapLayersAdapter.Event> ->
            when (val event: MapLayersAdapter.Event? = singleUse.take()) {
                MapLayersAdapter.Event.CancelClicked -> dismiss()
                is MapLayersAdapter.Event.MapLayerClicked -> viewModel.changeSelectedMapType(event.mapType)
                // A null from take() is ignored.
                null -> return@observe
            }
        }
    }

    companion object
}
