package ui.navigationv2

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.NumberPicker
import androidx.fragment.app.activityViewModels
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.NavigationCustomHeaderFragmentBinding
import javax.inject.Inject
import ui.map.MapSettingsRepository
import ui.navigationv2.viewmodel.AttributeType
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModel
import ui.navigationv2.viewmodel.NavigationMasterFragmentViewModelFactory
import ui.navigationv2.viewmodel.PickerProperties
import ui.viewBindingDelegate

/**
 * Bundle key under which the picker properties travel in the fragment arguments; newInstance
 * writes it, setupAttributePicker reads it and onAttributePicked rewrites it.
 */
private const val PICKER_PROPERTIES = "PickerProperties"

class NavigationCustomHeaderFragment: BaseFragment(R.layout.navigation_custom_header_fragment) {

    @Inject lateinit var viewModelFactory: NavigationMasterFragmentViewModelFactory
    @Inject lateinit var mapSettingsRepository: MapSettingsRepository
    /**
     * Scoped to the host activity, so requestClose and swapAttributeTypes act on the view model
     * instance that the activity and its other fragments share.
     */
    private val navigationViewModel: NavigationMasterFragmentViewModel by activityViewModels { viewModelFactory.createFactory() }
    private val viewBinding by viewBindingDelegate(NavigationCustomHeaderFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAttributePicker()
        viewBinding.root.setOnClickListener { onRootClicked(this, it) }
    }

    private fun setupAttributePicker() {
        // May be null; then the card is centered and the picker starts at index 0.
        val pickerProperties = arguments?.getParcelable<PickerProperties>(PICKER_PROPERTIES)

        // Picker indices are positions in this list, so sorting by localized title is what makes a
        // picker value map back to an AttributeType.
        val displayedAttributes = mapSettingsRepository.getNavigationAttributesOrdered()
            .sortedBy { getString(it.titleRes) }

        (viewBinding.cardview.layoutParams as LinearLayout.LayoutParams).gravity =
            pickerProperties?.pickerGravity?.gravity ?: Gravity.CENTER

        viewBinding.attributePicker.apply {
            minValue = 0
            maxValue = displayedAttributes.size - 1

            // indexOf returns -1 when the attribute is null or not in the list, e.g. -1 falls back
            // to 0 below.
            val currentIndex = displayedAttributes.indexOf(pickerProperties?.attributeType)
            value = if (currentIndex < 0) 0 else currentIndex

            // Keeps the wheel from jumping from the last title back to the first.
            wrapSelectorWheel = false
            displayedValues = displayedAttributes.map { getString(it.titleRes) }.toTypedArray()

            setOnValueChangedListener { picker, oldVal, newVal ->
                onAttributePicked(displayedAttributes, this@NavigationCustomHeaderFragment, pickerProperties, picker, oldVal, newVal)
            }
        }
    }

    companion object {

        private fun onRootClicked(fragment: NavigationCustomHeaderFragment, view: View) {
            fragment.navigationViewModel.requestClose()
        }

        private fun onAttributePicked(
            pickerElements: List<AttributeType>,
            fragment: NavigationCustomHeaderFragment,
            properties: PickerProperties?,
            picker: NumberPicker,
            oldVal: Int,
            newVal: Int
        ) {
            // Picker values are list indices; getOrNull yields null for any index outside the
            // list, and the swap then happens only when both sides resolve.
            val swapAttribute = pickerElements.getOrNull(oldVal)
            val destAttribute = pickerElements.getOrNull(newVal)
            if (swapAttribute != null && destAttribute != null) {
                // Rewrites the arguments with the new attribute, so a recreated view starts on the
                // latest selection rather than the original one.
                fragment.arguments?.putParcelable(PICKER_PROPERTIES, properties?.copy(attributeType = destAttribute))
                fragment.navigationViewModel.swapAttributeTypes(swapAttribute, destAttribute)
            }
        }

        /**
         * The only place the arguments bundle is built; the fragment expects its properties under
         * PICKER_PROPERTIES.
         */
        fun newInstance(pickerProperties: PickerProperties): NavigationCustomHeaderFragment =
            NavigationCustomHeaderFragment().apply {
                arguments = Bundle().apply { putParcelable(PICKER_PROPERTIES, pickerProperties) }
            }
    }
}
