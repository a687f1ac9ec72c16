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

import if_.h_2

import javax.inject.Inject

import ui.createNavigationHelper
import ui.viewBindingDelegate
import ui.viewBindingDelegateWithId

import wf.a_2

class MapHelpFragment : h_2(R.layout.map_help_activity) {

    private val views by viewBindingDelegate(MapHelpActivityBinding::bind)

    /**
     * Each binding is found by the id of its included layout, so these ids must match the includes
     * in map_help_activity.
     */
    private val viewsAreaMaps by viewBindingDelegateWithId(R.id.merge0, MapHelpAreaMapsBinding::bind)
    private val viewsHighDetail by viewBindingDelegateWithId(R.id.merge1, MapHelpHighDetailMapsBinding::bind)
    private val viewsOther by viewBindingDelegateWithId(R.id.merge2, MapHelpOtherBinding::bind)

    @Inject lateinit var picasso: Picasso
    @Inject lateinit var imageService: MapHelpImageService
    @Inject lateinit var mapHelpStrings: MapHelpStrings

    private val disposables: a_2 = a_2()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The move transition animates shared elements back to this screen when returning from a
        // map type page.
        sharedElementReturnTransition =
            TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)
        return view
    }

    override fun onPause() {
        super.onPause()
        disposables.g()
        picasso.b(views.backgroundImage)
    }

    override fun onResume() {
        super.onResume()

        // Resources.getSystem() reports the full device display, not this window, so in
        // split-screen the width can exceed the visible area. The same width sizes both the
        // background and the previews.
        val width = Resources.getSystem().displayMetrics.widthPixels // Screen width

        // Preload preview images when the large image downloads
        val preloadSubPagesCallback = object: Callback {
            override fun onSuccess() { // Success
                disposables.e(imageService.preloadPreviews(width))
            }
            override fun onError(e: Exception) { // Error
                // Do nothing on error
            }
        }

        // Download and show the background image
        disposables.e(imageService.loadBackground(width)
            .j({
                // On success
                picasso.load(it.url)
                    .g()
                    .into(views.backgroundImage, preloadSubPagesCallback)

            }, { // On error
                dk.a_2.e(it, "Error downloading image descriptions")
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
     * Each tap calls navigate again with the directions for that map type.
     */
    private fun setupButton(button: MapTypeHelpButton, info: MapTypeInfo) {
        button.setOnClickListener {
            createNavigationHelper().navigate(MapHelpListDirections.directionsFor(info))
        }
    }
}
