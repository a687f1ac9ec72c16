/*
 * Shows a bottom sheet with four screens about pairing dog collars: a start prompt, pairing steps,
 * reasons to pair, and manual unpairing steps. The starting screen comes from the navigation
 * argument, which is passed to the view model factory. The view model's state LiveData then
 * decides which show method draws the sheet. Each show method first resets view visibility for its
 * state, then sets texts and rebinds button listeners, so the same buttons act differently on each
 * screen. Button handlers either push a new state into the view model, dismiss the sheet, or
 * navigate to a support web page.
 */
package ui.devices

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CompanionDevicePairingInstructionsBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import injection.FragmentInjector
import javax.inject.Inject
import ui.createNavigationHelper
import util.ListUiBuilder

class CompanionDevicePairingInstructionsFragment : BottomSheetDialogFragment() {

    /**
     * Read only inside the lazy view model factory lambda, so it must be injected before viewModel
     * is first touched.
     */
    @Inject
    lateinit var viewModelFactory: CompanionDevicePairingInstructionsFactoryProvider

    /**
     * Gives the initial screen, which is used both to seed the view model and to decide the sheet
     * height when it is shown.
     */
    private val navArgs by navArgs<CompanionDevicePairingInstructionsFragmentArgs>()

    /**
     * Set in onCreateView; the show methods dereference it with !!, so they must only run while
     * the view exists.
     */
    private var binding: CompanionDevicePairingInstructionsBinding? = null
    /**
     * Lazily created on first access; the navigation argument becomes the view model's initial
     * state. A retained view model keeps its current state instead of the argument.
     */
    private val viewModel by viewModels<CompanionDevicePairingInstructionsViewModel> {
        viewModelFactory.createFactory(navArgs.companionDevicePairingInstructionsViewState)
    }

    companion object {
        /**
         * Joined with ", " into the start screen's subtitle subtext.
         */
        private val compatibleDevices = listOf("T5/TT15", "T5 mini/TT15 mini", "T5X/TT15X", "T20/TT25")
    }

    // region Bottom Sheet Events
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        FragmentInjector.inject(this)
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet container view can only be looked up once the dialog is actually shown, so
        // height and state are adjusted here.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(com.garmin.welnonix.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
                // Every screen except Unpair is stretched to the full parent height; Unpair keeps
                // its layout height.
                if (navArgs.companionDevicePairingInstructionsViewState != CompanionDevicePairingInstructionsViewState.Unpair) {
                    expandSheetHeight(bottomSheet)
                }
                // Forces the expanded state on all screens so the sheet never opens half
                // collapsed.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    private fun expandSheetHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Reassigning layoutParams makes the view request a new layout with the changed height.
        bottomSheet.layoutParams = layoutParams
    }
    // endregion

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CompanionDevicePairingInstructionsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentInjector.inject(this)
        // Observing with viewLifecycleOwner stops callbacks once the view is destroyed, so the !!
        // uses of binding in the show methods are not reached without a view. The when covers all
        // four states.
        viewModel.state.observe(viewLifecycleOwner) { newState ->
            when (newState) {
                CompanionDevicePairingInstructionsViewState.Start -> showStart()
                CompanionDevicePairingInstructionsViewState.HowToPair -> showHowToPair()
                CompanionDevicePairingInstructionsViewState.WhyPair -> showWhyPair()
                CompanionDevicePairingInstructionsViewState.Unpair -> showUnpair()
            }
        }
    }

    // region Views
    private fun showStart() {
        applyStateVisibility(CompanionDevicePairingInstructionsViewState.Start)
        binding!!.title.setText(getString(R.string.title_alpha_lte_subscription_pending))
        // The "30" string is inserted as the format argument of the wait time message.
        binding!!.titleSubtext.setText(getString(R.string.lte_activation_wait_time_message, "30"))
        binding!!.subtitle.setText(getString(R.string.prompt_do_you_own_vhf_collar))
        // Produces the label, a colon, a newline, then the device names, such as "label:\n A, B,
        // C, D".
        binding!!.subtitleSubtext.setText(
            String.format(
                getString(R.string.label_compatible_devices) + ":\n ${compatibleDevices.joinToString(", ")}"
            )
        )

        binding!!.primaryButton.setText(getString(R.string.label_pair_collars))
        // Moves to the next screen through the view model rather than calling showHowToPair
        // directly, so the observer redraws the sheet.
        binding!!.primaryButton.setOnClickListener {
            viewModel.setState(CompanionDevicePairingInstructionsViewState.HowToPair)
        }
        binding!!.secondaryButton.setText(getString(R.string.label_why_pair_dog_collars))
        binding!!.secondaryButton.setOnClickListener {
            viewModel.setState(CompanionDevicePairingInstructionsViewState.WhyPair)
        }
        binding!!.tertiaryButton.setText(getString(R.string.button_title_not_now))
        binding!!.tertiaryButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The primary button is hidden on this screen, so only the secondary button gets a listener.
     */
    private fun showUnpair() {
        applyStateVisibility(CompanionDevicePairingInstructionsViewState.Unpair)
        binding!!.title.setText(getString(R.string.title_manually_unpair))
        binding!!.bodyText.setText(buildUnpairText())
        binding!!.secondaryButton.setText(getString(R.string.label_support))
        binding!!.secondaryButton.setOnClickListener(::onUnpairSupportClicked)
    }

    private fun showWhyPair() {
        applyStateVisibility(CompanionDevicePairingInstructionsViewState.WhyPair)
        binding!!.title.setText(getString(R.string.title_why_pair_dog_collars))
        binding!!.bodyText.setText(buildWhyPairText())
        binding!!.primaryButton.setText(getString(R.string.label_pair_collars))
        binding!!.primaryButton.setOnClickListener(::onWhyPairPairClicked)
        binding!!.secondaryButton.setText(getString(R.string.button_title_not_now))
        binding!!.secondaryButton.setOnClickListener(::onWhyPairNotNowClicked)
    }

    private fun showHowToPair() {
        applyStateVisibility(CompanionDevicePairingInstructionsViewState.HowToPair)
        binding!!.title.setText(getString(R.string.title_how_to_pair_dog_collars))
        binding!!.bodyText.setText(buildHowToPairText())
        binding!!.primaryButton.setText(getString(R.string.label_close))
        binding!!.primaryButton.setOnClickListener(::onHowToPairCloseClicked)
        binding!!.secondaryButton.setText(getString(R.string.label_support))
        binding!!.secondaryButton.setOnClickListener(::onHowToPairSupportClicked)
    }

    /**
     * Three bullet items in a fixed order, rendered as a bulleted spannable.
     */
    private fun buildWhyPairText(): SpannableStringBuilder {
        val bullets = listOf(
            getString(R.string.why_pair_dog_collars_more_complete_track),
            getString(R.string.why_pair_dog_collars_extend_battery),
            getString(R.string.why_pair_dog_collars_track_lte_handheld)
        )
        return ListUiBuilder.makeBulletList(bullets)
    }

    private fun buildUnpairText(): SpannableStringBuilder {
        val list = listOf(
            getString(R.string.connect_alpha_lte_to_charger),
            getString(R.string.press_hold_power_button_alpha_lte),
            getString(R.string.release_power_button),
        )
        // Rendered as a numbered list because the steps must be followed in order.
        return ListUiBuilder.makeOrderedList(list)
    }

    private fun buildHowToPairText(): SpannableStringBuilder {
        val list = listOf(
            getString(R.string.how_to_pair_dog_collars_update),
            getString(R.string.how_to_pair_dog_collars_hold_button_generic),
            getString(R.string.how_to_pair_dog_collars_wait_generic),
        )
        return ListUiBuilder.makeOrderedList(list)
    }

    /**
     * Views are reused across screens, so visibility is first reset and then the views unused by
     * the given state are hidden. For example, WhyPair hides imageContainer; moving on to
     * HowToPair, showAllViews makes it visible again before only the subtitle views and the
     * tertiary button are hidden.
     */
    private fun applyStateVisibility(state: CompanionDevicePairingInstructionsViewState) {
        showAllViews()
        when (state) {
            CompanionDevicePairingInstructionsViewState.Start -> {
                binding!!.bodyText.visibility = View.GONE
            }
            CompanionDevicePairingInstructionsViewState.HowToPair -> {
                binding!!.titleSubtext.visibility = View.GONE
                binding!!.subtitle.visibility = View.GONE
                binding!!.subtitleSubtext.visibility = View.GONE
                binding!!.tertiaryButton.visibility = View.GONE
            }
            CompanionDevicePairingInstructionsViewState.WhyPair -> {
                binding!!.titleSubtext.visibility = View.GONE
                binding!!.subtitle.visibility = View.GONE
                binding!!.subtitleSubtext.visibility = View.GONE
                binding!!.imageContainer.visibility = View.GONE
                binding!!.tertiaryButton.visibility = View.GONE
            }
            CompanionDevicePairingInstructionsViewState.Unpair -> {
                binding!!.titleSubtext.visibility = View.GONE
                binding!!.subtitle.visibility = View.GONE
                binding!!.subtitleSubtext.visibility = View.GONE
                binding!!.imageContainer.visibility = View.GONE
                binding!!.primaryButton.visibility = View.GONE
                binding!!.tertiaryButton.visibility = View.GONE
            }
        }
    }

    /**
     * Makes the eight listed views visible; titleSubtext is not among them, so its visibility
     * stays whatever it was last set to.
     */
    private fun showAllViews() {
        binding!!.title.visibility = View.VISIBLE
        binding!!.subtitle.visibility = View.VISIBLE
        binding!!.subtitleSubtext.visibility = View.VISIBLE
        binding!!.imageContainer.visibility = View.VISIBLE
        binding!!.bodyText.visibility = View.VISIBLE
        binding!!.primaryButton.visibility = View.VISIBLE
        binding!!.secondaryButton.visibility = View.VISIBLE
        binding!!.tertiaryButton.visibility = View.VISIBLE
    }
    // endregion

    // region Button Events
    private fun onUnpairSupportClicked(view: View) = openSupportUrl()

    /**
     * Same transition as the start screen's primary button, so the pairing steps screen follows
     * the reasons screen.
     */
    private fun onWhyPairPairClicked(view: View) {
        viewModel.setState(CompanionDevicePairingInstructionsViewState.HowToPair)
    }
    private fun onWhyPairNotNowClicked(view: View) {
        dismiss()
    }

    /**
     * Closes the whole sheet rather than returning to a previous screen.
     */
    private fun onHowToPairCloseClicked(view: View) {
        dismiss()
    }

    private fun onHowToPairSupportClicked(view: View) = openSupportUrl()
    /**
     * Shared by the Unpair and HowToPair support buttons; it formats the support URL resource with
     * a numeric argument and navigates to a web view fragment that loads it.
     */
    private fun openSupportUrl() {
        createNavigationHelper().navigateToDirections(
            DevicePairingInstructionsFragmentDirections.actionDevicePairingInstructionsFragmentToDogLoadingWebViewFragment(
                resources.getString(R.string.online_device_support_url, "1291966")
            )
        )
    }
    // endregion
}
