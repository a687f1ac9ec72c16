/*
 * Shows the automatic map download screen: a list of map packages and a header with overall
 * progress and any error. Two LiveData streams from the view model drive it: progress states
 * rebuild the header, and package updates feed the list adapter. Row events from the adapter go
 * back to the view model to start or cancel a download by item id. The adapter lives only from
 * onViewCreated to onDestroyView, so it must be built before the list is wired and the observers
 * attached.
 */
package ui.map.download.automatic

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentMapAutomaticSingleDownloadBinding
import javax.inject.Inject
import map.automatic.MapAutomaticDownloadError
import ui.setVisibleOrElse
import ui.viewBindingDelegate

class MapAutomaticDownloadFragment : BaseFragment(R.layout.fragment_map_automatic_single_download) {
    private val views by viewBindingDelegate(FragmentMapAutomaticSingleDownloadBinding::bind)

    @Inject lateinit var adapterFactory: MapAutomaticDownloadItemsAdapterFactory

    @Inject lateinit var viewModelFactory: MapAutomaticDownloadViewModelFactory
    private val viewModel: MapAutomaticDownloadViewModel by viewModels { viewModelFactory.createViewModelFactory() }

    private var adapter: MapAutomaticDownloadItemsAdapter? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter here means late updates reach only the null-safe adapter?. calls in
        // handleUpdatedMaps and are ignored.
        adapter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A Primary row event starts the download for that item's id, and a Secondary event
        // cancels it.
        adapter =
            adapterFactory.createAdapter { event ->
                when (event) {
                    is MapAutomaticDownloadItemsAdapter.Event.Primary -> viewModel.startDownload(event.value.id)
                    is MapAutomaticDownloadItemsAdapter.Event.Secondary -> viewModel.cancelDownload(event.value.id)
                }
            }
        views.mapAutoDownloadItemList.run {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified this is needed because inside run a bare adapter would mean the
            // RecyclerView's own property; the fragment's nullable field is copied only when it is
            // set.
            this@MapAutomaticDownloadFragment.adapter?.let { this.adapter = it }
        }
        // Observing with viewLifecycleOwner stops both streams when the view is destroyed, which
        // matches the adapter's lifetime.
        viewModel.getProgress().observe(viewLifecycleOwner, ::handleHeaderState)
        viewModel.getPackages().observe(viewLifecycleOwner, ::handleUpdatedMaps)
    }

    private fun handleUpdatedMaps(update: MapAutomaticDownloadItemsUpdate) {
        // An update with no items leaves the previous list on screen instead of clearing it. The
        // scroll flag below is still honoured.
        if (update.items.isNotEmpty()) {
            adapter?.submitItems(update.items)
        }
        if (update.shouldScrollToTop) {
            // Posting defers the scroll to a later message on the view's queue, so it runs after
            // the current work on the list.
            views.mapAutoDownloadItemList.run { post { scrollToPosition(0) } }
        }
    }

    private fun handleHeaderState(headerState: MapAutomaticDownloadHeaderState) {
        // While downloading, the title reads as in progress and the bar is visible. Otherwise the
        // title is the download label and the bar is GONE, so it takes no space.
        val (downloadTitle, progressBarVisibility) =
            if (headerState.isDownloading) {
                R.string.label_downloading_maps to View.VISIBLE
            } else {
                R.string.button_title_download_maps to HIDDEN_VISIBILITY
            }
        views.mapDownloadToolbarTitle.text = getString(downloadTitle)
        views.mapAutomaticDownloadOverallProgress.visibility = progressBarVisibility
        views.mapAutomaticDownloadOverallProgress.progress = headerState.overallProgress.toInt()
        // A zero count leaves the earlier availability text unchanged.
        if (headerState.numOfAvailableMaps != 0) {
            views.mapDownloadNumAvailable.text =
                getString(R.string.label_downloading_maps_available, headerState.numOfAvailableMaps.toString())
        }

        // Each of the three errors maps to header content. None hides the header and keeps the
        // primary bar colour. NoInternet shows its icon and greys the bar. NotEnoughSpace shows a
        // size warning but keeps the primary colour.
        val errorHeaderInfo = when (headerState.error) {
            MapAutomaticDownloadError.None ->
                MapAutomaticDownloadErrorHeaderInfo(
                    isVisible = false,
                    errorMessageId = null,
                    errorIconId = null,
                    progressBarColorId = pub.devrel.easypermissions.R.color.colorPrimary,
                )

            MapAutomaticDownloadError.NoInternet ->
                MapAutomaticDownloadErrorHeaderInfo(
                    isVisible = true,
                    errorMessageId = R.string.title_no_internet_connection,
                    errorIconId = R.drawable.ic_no_internet,
                    progressBarColorId = R.color.map_auto_download_disabled_progress_color,
                )
            MapAutomaticDownloadError.NotEnoughSpace ->
                MapAutomaticDownloadErrorHeaderInfo(
                    isVisible = true,
                    errorMessageId = R.string.not_enough_space_to_download_maps,
                    errorIconId = R.drawable.ic_collections_helper_warning_size,
                    progressBarColorId = pub.devrel.easypermissions.R.color.colorPrimary,
                )
        }
        val (isErrorHeaderVisible, errorMessageId, errorIconId, progressBarColorId) = errorHeaderInfo
        // Null ids, which come only with None, leave the previous message and icon in place; the
        // header is hidden then.
        errorMessageId?.let { views.mapAutoDownloadErrorMessage.setText(it) }
        errorIconId?.let { views.mapAutoDownloadErrorIcon.setImageResource(it) }
        val color = ContextCompat.getColor(requireContext(), progressBarColorId)
        views.mapAutomaticDownloadOverallProgress.progressTintList = ColorStateList.valueOf(color)
        views.mapAutoDownloadErrorHeader.setVisibleOrElse(isErrorHeaderVisible)
    }

    companion object {
        private const val HIDDEN_VISIBILITY = View.GONE

        /**
         * Builds the fragment with no arguments.
         */
        fun create() = MapAutomaticDownloadFragment()
    }
}
