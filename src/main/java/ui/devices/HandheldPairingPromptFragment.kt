/*
 * Shows a bottom sheet asking the user to pair a handheld device, with a list of compatible model
 * names, reasons to pair, and pair or skip buttons. The view is inflated in onCreateView and
 * filled in onViewCreated after injection. When the dialog is shown, its sheet is stretched to
 * full height and expanded. The pair button navigates to the supported-devices destination with
 * the families from the nav arguments, and dismissing the dialog marks the prompt as seen through
 * the injected repository.
 */
package ui.devices

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.HandheldPairingPromptBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import injection.FragmentInjector
import ui.createNavigationHelper
import util.ListUiBuilder
import util.SeenHandheldPairingRepository

class HandheldPairingPromptFragment : BottomSheetDialogFragment() {

    val navArgs: HandheldPairingPromptFragmentArgs by navArgs()

    /**
     * Must be assigned before onDismiss runs, or reading it throws
     * UninitializedPropertyAccessException; both onCreateDialog and onViewCreated call
     * FragmentInjector.inject before anything else.
     */
    lateinit var controller: SeenHandheldPairingRepository
    private var _binding: HandheldPairingPromptBinding? = null
    /**
     * Non-null only after onCreateView has inflated the layout; reading it earlier throws a
     * NullPointerException.
     */
    val binding: HandheldPairingPromptBinding
        get() = _binding!!

    private fun navigateToPairing() {
        createNavigationHelper()
            .navigateToDirections(
                PairingPromptFragmentDirections.actionPairingPromptToSupportedDevices(
                    devicesFamilies = navArgs.supportedDevices,
                ),
            )
    }

    /**
     * Sets the sheet view's height to MATCH_PARENT and assigns the params back so the view applies
     * the new height.
     */
    private fun setFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    private fun buildReasonsText(): SpannableStringBuilder {
        // The LTE reason is added only when navArgs.hasLteDevice is true; listOfNotNull drops the
        // null, so the bullet list has one item when it is false and two when it is true.
        val listItems =
            listOfNotNull(
                if (navArgs.hasLteDevice) {
                    getString(R.string.reason_to_pair_alpha_hh_track_lte)
                } else {
                    null
                },
                getString(R.string.reason_to_pair_alpha_hh_view_vhf),
            )
        return ListUiBuilder.makeBulletList(listItems)
    }

    private fun populateViews() {
        binding.apply {
            title.text = getString(R.string.pair_an_alpha_handheld_question)
            title.visibility = View.VISIBLE

            // Produces the label, a colon, a line break, then the model names joined by commas.
            titleSubtext.text =
                String.format(
                    "${getString(R.string.label_compatible_devices)}:\n ${alphaDeviceModels.joinToString(", ")}",
                )

            primaryButton.text = getString(R.string.pair_hh)
            primaryButton.setOnClickListener { navigateToPairing() }

            title2.visibility = View.VISIBLE
            title2.text = getString(R.string.why_pair_handheld)
            body.text = buildReasonsText()
            body.visibility = View.VISIBLE

            tertiaryButton.text = getString(R.string.button_title_skip)
            tertiaryButton.setOnClickListener { dismiss() }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = HandheldPairingPromptBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        FragmentInjector.inject(this)
        // The show listener runs once the dialog is displayed, because the sheet container view
        // can only be looked up after that.
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                // If the standard bottom sheet container is not found, the listener returns and
                // the sheet keeps its default height and state.
                val bottomSheet =
                    findViewById<View>(com.garmin.welnonix.R.id.design_bottom_sheet)
                        ?: return@setOnShowListener
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                setFullHeight(bottomSheet)
                // Expanding makes the full-height sheet open completely instead of stopping at the
                // peek height.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Records that the prompt was seen before the superclass handles the dismissal.
        controller.markSeen()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        FragmentInjector.inject(this)

        populateViews()
    }

    companion object {
        private val alphaDeviceModels: List<String> =
            listOf(
                "Alpha 200",
                "Alpha 200i",
                "Alpha 300",
                "Alpha 300i",
                "Alpha 10",
            )
    }
}
