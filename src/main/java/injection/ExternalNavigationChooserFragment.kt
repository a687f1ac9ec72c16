/*
 * A bottom sheet that reads a destination's identifier, point and optional label from its
 * arguments and injects the controller. It then fills a wrapping list with one entry per package
 * name the controller reports. Injection runs in onViewCreated, so controller must not be touched
 * before that callback. The adapter is built there and dropped in onDestroyView along with the
 * binding.
 */
package injection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garmin.android.apps.explore.databinding.ExternalNavigationChooserFragmentBinding
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import injection.FragmentInjector

import externalnavigation.ExternalNavigationController

import geomath.GeoPointConverter
import geomath.ParcelableGeoPoint2d

import javax.inject.Inject

/**
 * Bottom sheet app chooser for external navigation.
 */
class ExternalNavigationChooserFragment : BottomSheetDialogFragment() {
    @Inject
    lateinit var controller: ExternalNavigationController

    /**
     * Non-null only between onCreateView and onDestroyView; the null-checked calls below do
     * nothing outside that window.
     */
    private var binding: ExternalNavigationChooserFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ExternalNavigationChooserFragmentBinding.inflate(inflater, container, false)
        .also { binding = it }
        .root

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaching the adapter first lets the list drop its reference to the adapter, and through
        // it the controller, before the binding is released.
        binding?.chooserAppList?.adapter = null
        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        FragmentInjector.inject(this)

        // The identifier and the point are both required, and a missing one throws
        // IllegalArgumentException with the given message. The label may be absent.
        val uuid = requireNotNull(arguments?.getString(ARG_POINT_UUID)) {
            "Missing arg: ARG_POINT_UUID"
        }

        val point = requireNotNull(
            arguments?.getParcelable<ParcelableGeoPoint2d>(ARG_POINT)?.let {
                GeoPointConverter.convert(it)
            }
        ) { "Missing arg: ARG_POINT" }

        val label = arguments?.getString(ARG_POINT_LABEL)
        val adapter = ChooserAdapter(controller, uuid, point, label)
        // A row direction with wrapping places app entries side by side and starts a new line when
        // the sheet's width runs out.
        binding?.chooserAppList?.layoutManager = FlexboxLayoutManager(context).also {
            it.flexDirection = FlexDirection.ROW
            it.flexWrap = FlexWrap.WRAP
        }

        binding?.chooserAppList?.adapter = adapter

        // The app list comes from the controller.
        adapter.submitList(controller.packageNames.map { packageName ->
            ChooserItem(packageName)
        })
    }

    companion object {
        const val ARG_POINT_UUID = "ARG_POINT_UUID"
        const val ARG_POINT = "ARG_POINT"
        const val ARG_POINT_LABEL = "ARG_POINT_LABEL"
    }
}
