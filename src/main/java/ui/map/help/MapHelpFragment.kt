/*
 * Shows the map-type help screen: a background image loaded whenever the fragment resumes, and
 * buttons on three sub-pages that each open an info screen for one MapTypeInfo. On resume,
 * imageService supplies the background URL, Picasso draws it into backgroundImage, and only after
 * that succeeds does preview preloading start. Every subscription goes into one
 * CompositeDisposable, and the Picasso request is cancelled on pause, so this work starts over on
 * each resume. A move transition is set as the shared-element return transition.
 */
package ui.map.help

import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.transition.TransitionInflater

import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapHelpActivityBinding
import com.garmin.android.apps.explore.databinding.MapHelpAreaMapsBinding
import com.garmin.android.apps.explore.databinding.MapHelpHighDetailMapsBinding
import com.garmin.android.apps.explore.databinding.MapHelpOtherBinding

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import javax.inject.Inject

import ui.createNavigationHelper
import ui.viewBindingDelegate
import ui.viewBindingDelegateWithId

import base.BaseFragment
import io.reactivex.disposables.CompositeDisposable
import logging.Logger2

class MapHelpFragment : BaseFragment(R.layout.map_help_activity) {

    private val views by viewBindingDelegate(MapHelpActivityBinding::bind)

    /**
     * Each of these bindings is looked up under its own id, and onViewCreated attaches click
     * handlers to the buttons on these sub-pages.
     */
    private val viewsAreaMaps by viewBindingDelegateWithId(R.id.merge0, MapHelpAreaMapsBinding::bind)
    private val viewsHighDetail by viewBindingDelegateWithId(R.id.merge1, MapHelpHighDetailMapsBinding::bind)
    private val viewsOther by viewBindingDelegateWithId(R.id.merge2, MapHelpOtherBinding::bind)

    @Inject lateinit var picasso: Picasso
    @Inject lateinit var imageService: MapHelpImageService
    @Inject lateinit var mapHelpStrings: MapHelpStrings

    /**
     * clear() in onPause disposes the current subscriptions but leaves the container usable, so
     * onResume can add new ones. dispose() would make it reject later additions.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        sharedElementReturnTransition =
            TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        return view
    }

    override fun onPause() {
        super.onPause()
        disposables.clear()
        // Cancelling the pending load means the callback cannot fire after pause and start a
        // preload that nothing would clear until the next pause.
        picasso.cancelRequest(views.backgroundImage)
    }

    override fun onResume() {
        super.onResume()

        // This is the full display width from system resources, not this fragment's view width.
        // The same value goes to both the background and preview requests.
        val width = Resources.getSystem().displayMetrics.widthPixels // Screen width

        // Preload preview images when the large image downloads
        val preloadSubPagesCallback = object: Callback {
            override fun onSuccess() { // Success
                // Preloading starts only once the background is displayed. Its disposable joins
                // the set that is cleared on pause.
                disposables.add(imageService.preloadPreviews(width))
            }
            override fun onError(e: Exception) { // Error
                // Do nothing on error
            }
        }

        // Download and show the background image
        disposables.add(imageService.loadBackground(width)
            .subscribe({
                // On success
                picasso.load(it.url)
                    .fit()
                    .into(views.backgroundImage, preloadSubPagesCallback)

            }, { // On error
                // A failure is only logged. The background stays empty and no previews are
                // preloaded.
                Logger2.e(it, "Error downloading image descriptions")
            }))
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        views.navigationToolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }

        // Area maps page
        setupButton(viewsAreaMaps.topoActiveButton, MapTypeInfo.OSM_TOPO_ACTIVE)
        setupButton(viewsAreaMaps.topoButton, MapTypeInfo.TOPO)
        setupButton(viewsAreaMaps.daeButton, MapTypeInfo.DAE)

        // High-detail maps page
        setupButton(viewsHighDetail.satelliteButton, MapTypeInfo.SATELLITE)
        setupButton(viewsHighDetail.usgsQuadButton, MapTypeInfo.USGS_QUAD)

        // Other
        setupButton(viewsOther.hybridMapsButton, MapTypeInfo.SATELLITE_WITH_TOPO_ACTIVE)
    }

    /**
     * Each click navigates to the info screen and passes the given MapTypeInfo as its argument.
     */
    private fun setupButton(button: MapTypeHelpButton, info: MapTypeInfo) {
        button.setOnClickListener {
            createNavigationHelper().navigateToDirections(MapHelpListDirections.actionToMapHelpInfo(info))
        }
    }
}
