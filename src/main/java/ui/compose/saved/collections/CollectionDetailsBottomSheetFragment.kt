package ui.compose.saved.collections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.google.android.material.composethemeadapter.MdcTheme
import javax.inject.Inject
import kotlinx.coroutines.launch
import ui.gpx.GpxFeature

class CollectionDetailsBottomSheetFragment : BaseFragment() {
    @Inject
    lateinit var factory: CollectionDetailsViewModelFactory
    @Inject
    lateinit var gpxFeature: GpxFeature

    // Shared with the parent fragment
    private val viewModel: CollectionDetailsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { factory }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MdcTheme {
                    // Each click is reported to the listener registered under
                    // COLLECTION_DETAILS_REQ_KEY, with the collection id under
                    // ADD_ITEMS_BUNDLE_KEY.
                    CollectionDetailsBottomSheetContent(viewModel = viewModel) { click ->
                        setFragmentResult(
                            COLLECTION_DETAILS_REQ_KEY,
                            bundleOf(ADD_ITEMS_BUNDLE_KEY to click.collectionId)
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so the install and the presence update stop when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            if (gpxFeature.presence == GpxFeature.Presence.NOT_INSTALLED) {
                gpxFeature.install()
            }
            // Presence is read again here so the state after any install attempt reaches the view
            // model; an already installed feature is reported unchanged.
            viewModel.setGpxPresence(gpxFeature.presence)
        }
    }

    companion object {
        const val COLLECTION_DETAILS_REQ_KEY = "COLLECTION_DETAILS_REQ_KEY"
        const val ADD_ITEMS_BUNDLE_KEY = "ADD_ITEMS_BUNDLE_KEY"
    }
}
