/*
 * Renders one settings row with a leading icon, a title and a trailing slot that shows either an
 * accessory image or a progress bar. When built from a fragment, the row registers with the
 * transform and rebuilds itself on each compositionLiveData emission, taking icon, title and state
 * from the transform and view model. Later state pushes arrive through onViewStateUpdated, and
 * both paths end in invalidateView, which sets the accessory, enabled flag and opacity. onDispose
 * ends the transform registration.
 */
package com.garmin.realtimesettings.app.baseviews.singlelabel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.realtimesettings.app.constants.CustomViewState
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.AppCoordinator
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.transforms.base.AlertVolumeTransform
import com.garmin.welnonix.app.transforms.base.ViewAccessoryStateTransform
import com.garmin.realtimesettings.app.transforms.delegates.SingleLabelViewAccessoryStatusListener
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * View for a row with a label and an accessory icon or progress bar.
 */
class SingleLabelViewWithAccessory(
    ctx: Context,
    private var transform: ViewAccessoryStateTransform,
    private var settingsViewModel: SettingsViewModel,
    private val viewAttributeMap: Map<String, Any?>,
    attributeSet: AttributeSet? = null
) : BaseUIComponent(ctx, attributeSet),
    SingleLabelViewAccessoryStatusListener,
    AppCoordinator.RegisterForUpdates {

    private val logger = LogUtil(SingleLabelViewWithAccessory::class.java.simpleName)

    /**
     * This must run before the view fields below. Kotlin runs initializers in declaration order,
     * so if the layout were inflated later, findViewById would find nothing and the non-null
     * fields would fail.
     */
    init {
        inflate(ctx, R.layout.rts_single_label_view_with_accessory, this)
    }

    private val rowContainerView: ConstraintLayout = findViewById(R.id.row_container_view)
    private val iconImageView: AppCompatImageView = findViewById(R.id.single_label_accessory_label_icon)
    private val titleTextView: StyledTextView = findViewById(R.id.single_label_accessory_title_text_view)
    private val accessoryIconImageView: ImageView = findViewById(R.id.single_label_accessory_icon)
    private val progressBarAccessory: ProgressBar = findViewById(R.id.single_label_accessory_progress_bar)

    /**
     * Only this constructor wires updates. The primary constructor leaves the row with no
     * transform registration and no observer.
     */
    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        transform: ViewAccessoryStateTransform,
        viewAttributeMap: Map<String, Any?>
    ) : this(
        ctx = fragment.requireContext(),
        transform = transform,
        settingsViewModel = settingsViewModel,
        viewAttributeMap = viewAttributeMap
    ) {
        transform.registerForUpdates(this@SingleLabelViewWithAccessory)
        // The observer is bound to the fragment's view lifecycle, so it stops when that view is
        // destroyed. Each emission refreshes the icon, title, state and surfacing together.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            iconImageView.setRtsIcon(
                transform.getIconInfo(settingsViewModel, viewAttributeMap),
                WelnoNixInitializer.rtsCoroutineScope
            )

            val translation = transform.getTitle(settingsViewModel, viewAttributeMap)

            // Check for missing translation and prevent showing the row
            if (translation.isEmpty()) {
                logger.eProd("Did not find the translation for Row ID: ${viewAttributeMap[ViewKeys.ROW_ID.key]}")
                rowContainerView.visibility = View.GONE
            } else {
                rowContainerView.visibility = View.VISIBLE
            }
            titleTextView.text = translation

            // The state is read again from the transform on every emission, so the accessory
            // matches it after each recomposition, not only after pushed updates.
            invalidateView(transform.getViewCurrentState(this@SingleLabelViewWithAccessory))
            setViewSurfacing(settingsViewModel, viewAttributeMap)
        }
    }

    private fun hideAccessoriesAndProgressBar() {
        accessoryIconImageView.visibility = View.GONE
        progressBarAccessory.visibility = View.GONE
    }

    private fun invalidateView(newState: CustomViewState) {
        // The row is reset to enabled and fully opaque first, so a dimmed state does not carry
        // over. Only the DISABLED and PREFERRED_ACTIVITY_DEVICE_SELECTED branches dim it again;
        // the else branch keeps the previous accessory visibility.
        rowContainerView.isEnabled = true
        rowContainerView.alpha = 1f
        when (newState) {
            CustomViewState.CUSTOM_ALERT_VOLUME -> {
                (transform as? AlertVolumeTransform)?.apply {
                    settingsViewModel.getAlertVolumeOptions(viewAttributeMap)?.alertDialect?.let {
                        setAlertDialect(it)
                    } ?: run {
                        logger.w("setAlertVolumeClickListener: missing alert dialect...")
                    }
                }
                showAccessoryIcon()
                accessoryIconImageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.rts_icon_settings_audio_prompt)
                )
            }
            CustomViewState.DEFAULT, CustomViewState.UNKNOWN -> {
                hideAccessoriesAndProgressBar()
            }
            CustomViewState.DISABLED -> {
                rowContainerView.isEnabled = false
                rowContainerView.alpha = 0.5f
                hideAccessoriesAndProgressBar()
            }
            CustomViewState.IN_PROGRESS -> {
                showProgressBar()
            }
            // The row keeps its accessory visible but is disabled and set to half opacity. The
            // view model is then asked to invalidate its data object.
            CustomViewState.PREFERRED_ACTIVITY_DEVICE_SELECTED -> {
                showAccessoryIcon()
                rowContainerView.isEnabled = false
                rowContainerView.alpha = 0.5f
                accessoryIconImageView.setImageDrawable(
                    ContextCompat.getDrawable(context, R.drawable.rts_preferred_activity_device_selected)
                )
                accessoryIconImageView.contentDescription = context.getString(R.string.selected)
                settingsViewModel.invalidateDataObject()
            }
            else -> {}
        }
    }

    private fun showAccessoryIcon() {
        progressBarAccessory.visibility = View.GONE
        accessoryIconImageView.visibility = View.VISIBLE
    }

    private fun showProgressBar() {
        accessoryIconImageView.visibility = View.GONE
        progressBarAccessory.visibility = View.VISIBLE
    }

    /**
     * Blank or whitespace-only text is ignored, so the current title stays instead of being
     * cleared.
     */
    override fun updateViewText(displayText: String) {
        if (displayText.isNotBlank()) {
            titleTextView.text = displayText
        }
    }

    /**
     * This only logs. View changes arrive through onViewStateUpdated instead.
     */
    override fun onDataReceived(message: String) {
        logger.d("Transform will have ViewAccessoryState to update the view")
    }

    /**
     * This ends the registration made in the fragment constructor.
     */
    override fun onDispose() {
        transform.unregisterForUpdates()
    }

    override fun onError(errorMessage: String?) {
        logger.e("onError: $errorMessage")
    }

    override fun onViewStateUpdated(customViewState: CustomViewState?) {
        logger.d("View stated posted $customViewState")
        // A null state returns early and leaves the row unchanged.
        invalidateView(customViewState ?: return)
    }
}
