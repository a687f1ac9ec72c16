/*
 * Shows a single-label settings row for the preferred activity tracker, with a title, a status
 * icon or progress spinner, a help text and a help link. The main constructor inflates the layout
 * and finds the child views. The secondary constructor sets the title, loads the help text
 * asynchronously and applies the transform's current CustomViewState. It then registers this view
 * with the transform for updates and observes the view model's composition LiveData to reapply
 * surfacing. Later state changes arrive through onViewStateUpdated and title changes through
 * updateViewText, and onDispose unregisters from the transform.
 */
package com.garmin.realtimesettings.app.baseviews.custom

import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.CustomViewState
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.realtimesettings.app.transforms.delegates.SingleLabelViewAccessoryStatusListener
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A Single Label View for showing status of the Preferred Activity Tracker
 */
class PreferredActivityTrackerView(
    fragment: Fragment,
    private var transform: ViewAccessoryStateTransform,
    private var settingsViewModel: SettingsViewModel,
    attributeSet: AttributeSet? = null
) : BaseUIComponent(fragment.requireContext(), attributeSet), SingleLabelViewAccessoryStatusListener,
    AppCoordinator.RegisterForUpdates {
    private val logger = LogUtil("PreferredActivityTrackerView")
    private val rowContainerView: ConstraintLayout
    private val titleTextView: StyledTextView
    private val accessoryIconImageView: ImageView
    private val progressBarAccessory: ProgressBar
    private val helpText: StyledTextView
    private val helpTextLink: StyledTextView

    init {
        View.inflate(fragment.requireContext(), R.layout.rts_preferred_activity_tracker, this)

        rowContainerView = findViewById(R.id.row_container_view)
        titleTextView = findViewById(R.id.single_label_accessory_title_text_view)

        accessoryIconImageView = findViewById(R.id.single_label_accessory_icon)
        progressBarAccessory = findViewById(R.id.single_label_accessory_progress_bar)

        helpText = findViewById(R.id.help_text_view)
        helpTextLink = findViewById(R.id.help_text_view_hyperlink)
    }

    constructor (
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        transform: ViewAccessoryStateTransform,
        viewAttributeMap: Map<String, Any?>
    ) : this(
        fragment,
        transform,
        settingsViewModel
    ) {
        titleTextView.setText(transform.getTitle(settingsViewModel, viewAttributeMap))
        // The help text is cleared first, so nothing stale shows while the transform's help text
        // is fetched in the coroutine below.
        helpText.text = ""
        CoroutineScope(Dispatchers.Main).launch{
            var helpTextTitle = transform.getHelpText()
            // Here only an empty result changes visibility; a non-empty result keeps whatever
            // visibility the layout gives the view.
            if (helpTextTitle.isEmpty()) {
                helpText.visibility = View.GONE
            }
            helpText.text = helpTextTitle
        }
        // The current state is applied before registering, so the row is drawn correctly before
        // any update is posted.
        invalidateView(transform.getViewCurrentState(this))
        transform.registerForUpdates(this)

        // When the [settingsViewModel]'s composition livedata is observed
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttributeMap)
        }

        // Tapping the link opens the help URL from a string resource with ACTION_VIEW, but only
        // when NetworkValidator reports a connection; otherwise the tap does nothing.
        helpTextLink.setOnClickListener {
            // Check if user is connected to internet.
            if (NetworkValidator.isInternetConnected(fragment)) {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(context.getString(R.string.rts_preferred_activity_tracker_learn_more_FAQ_url_path))
                    )
                )
            }
        }
    }

    private fun hideAccessoriesAndProgressBar() {
        accessoryIconImageView.visibility = GONE
        progressBarAccessory.visibility = GONE
    }

    /**
     * Every call first resets the row to enabled and full opacity, so a state only has to dim it
     * when needed. DISABLED and PREFERRED_ACTIVITY_DEVICE_SELECTED drop alpha to 0.5. Any other
     * enum value leaves the icon and spinner as they were.
     */
    private fun invalidateView(state: CustomViewState) {
        rowContainerView.isEnabled = true
        rowContainerView.alpha = 1f
        when (state) {
            CustomViewState.DEFAULT,
            CustomViewState.UNKNOWN -> hideAccessoriesAndProgressBar()

            CustomViewState.DISABLED -> {
                rowContainerView.isEnabled = false
                rowContainerView.alpha = 0.5f
                hideAccessoriesAndProgressBar()
            }

            CustomViewState.IN_PROGRESS -> showProgressBar()

            // A selected device shows the selected icon on a dimmed, disabled row. It also tells
            // the view model to invalidate its data object.
            CustomViewState.PREFERRED_ACTIVITY_DEVICE_SELECTED -> {
                showAccessoryIcon()
                rowContainerView.isEnabled = false
                rowContainerView.alpha = 0.5f
                accessoryIconImageView.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.rts_preferred_activity_device_selected
                    )
                )
                settingsViewModel.invalidateDataObject()
            }
            else -> Unit
        }
    }

    /**
     * The icon and the progress bar are toggled as a pair, so at most one of them is visible after
     * either helper runs.
     */
    private fun showAccessoryIcon() {
        progressBarAccessory.visibility = GONE
        accessoryIconImageView.visibility = VISIBLE
    }

    private fun showProgressBar() {
        accessoryIconImageView.visibility = GONE
        progressBarAccessory.visibility = VISIBLE
    }

    /**
     * Only logs the message; the visible state changes arrive through onViewStateUpdated instead.
     */
    override fun onDataReceived(message: String) {
        logger.d("Transform will have ViewAccessoryState to update the view")
    }

    override fun onDispose() {
        transform.unregisterForUpdates()
    }

    override fun onError(errorMessage: String?) {
        logger.e("onError: $errorMessage")
    }

    /**
     * A null state returns early and leaves the view as it was; for example, DISABLED dims the row
     * to half opacity.
     */
    override fun onViewStateUpdated(customViewState: CustomViewState?) {
        logger.d("View stated posted $customViewState")
        invalidateView(customViewState ?: return)
    }

    /**
     * A blank display text keeps the current title. The help text is always fetched again, and
     * unlike the constructor, its visibility is set both ways.
     */
    override fun updateViewText(displayText: String) {
        if (displayText.isNotBlank())
            titleTextView.setText(displayText)
        helpText.text = ""
        CoroutineScope(Dispatchers.Main).launch{
            val newHelpText = transform.getHelpText()
            helpText.visibility = if (newHelpText.isEmpty()) View.GONE else View.VISIBLE
            helpText.text = newHelpText
        }
    }
}
