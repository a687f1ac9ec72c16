/*
 * Shows help for the map type passed in navigation arguments, taking the toolbar title, header and
 * body text from MapHelpStrings. On each resume it requests previews sized to the device display
 * width, looks up this map type's image key, and lets Picasso load that URL into the image view.
 * onPause clears the subscription and cancels the Picasso request, so no image lands after the
 * fragment leaves the foreground.
 */
package ui.map.help

import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.MapHelpInfoActivityBinding
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import logging.Logger2
import ui.createNavigationHelper
import ui.viewBindingDelegate

class MapHelpInfoFragment : BaseFragment(
    R.layout.map_help_info_activity
) {

    private val views by viewBindingDelegate(MapHelpInfoActivityBinding::bind)

    private val navArgs by navArgs<MapHelpInfoFragmentArgs>()
    private val mapType: MapTypeInfo
        get() = navArgs.mapTypeInfo

    @Inject
    internal lateinit var imageService: MapHelpImageService

    @Inject
    internal lateinit var picasso: Picasso

    @Inject
    internal lateinit var helpText: MapHelpStrings

    /**
     * Cleared rather than disposed in onPause, so the same container can take the next resume's
     * subscription.
     */
    private val disposables = CompositeDisposable()

    override fun onPause() {
        super.onPause()
        disposables.clear()
        // Without this, a download still in flight could set the image after pausing.
        picasso.cancelRequest(views.image)
    }

    override fun onResume() {
        super.onResume()

        val imageKey = helpText.getImageKey(mapType)
        // Uses the whole display width, not the width of the image view.
        val imageDescriptionMap = imageService.loadPreviewsByKey(Resources.getSystem().displayMetrics.widthPixels)

        // When the map has no entry for the key, nothing is loaded and the view keeps its current
        // content.
        disposables.add(imageDescriptionMap
            .subscribe({ images ->
                images[imageKey]?.url
                    ?.let { url ->
                        picasso.load(url)
                            .memoryPolicy(MemoryPolicy.NO_STORE)
                            .into(views.image)
                    }
            }, { t ->
                Logger2.e(t, "Error downloading image descriptions")
            }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.navigationToolbar.setNavigationOnClickListener {
            createNavigationHelper().navigateUp()
        }

        views.navigationToolbar.setTitle(helpText.getTmButtonTitleRes(mapType))
        views.header.text = helpText.getButtonTitle(mapType)
        views.body.text = helpText.getDescription(mapType)
    }
}
