/*
 * Builds an empty-state block from the rts_empty_state layout, with an icon, a title, a
 * description and an action button. The primary constructor only inflates the layout and finds the
 * child views. The secondary constructor then fills those views with values the transform derives
 * from the view model and the attribute map. After that it re-checks surfacing each time the view
 * model's composition data changes.
 */
package com.garmin.realtimesettings.app.baseviews.emptystate

import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledButton
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.initialization.WelnoNixInitializer
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.util.setRtsIcon
import com.garmin.realtimesettings.app.util.setRtsText
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Provides and displays the layout for the Empty State View.
 *
 *
 * A WelnoNix [BaseUIComponent] For additional information refer to
 * [BaseUIComponent]
 *
 */
internal class EmptyStateView(ctx: Context) : BaseUIComponent(ctx) {
    private val logger = LogUtil("EmptyStateView")

    private val emptyStateIcon: AppCompatImageView
    private val emptyStateTitle: StyledTextView
    private val emptyStateDescription: StyledTextView
    /**
     * Unlike the other child views, the button is public so that callers can attach their own
     * handling to it.
     */
    val emptyStateAction: StyledButton

    init {
        // The layout has to be inflated into this view before the findViewById lookups below,
        // because they search this view's children.
        View.inflate(ctx, R.layout.rts_empty_state, this)
        emptyStateIcon = findViewById(R.id.empty_state_icon)
        emptyStateTitle = findViewById(R.id.empty_state_title)
        emptyStateDescription = findViewById(R.id.empty_state_description)
        emptyStateAction = findViewById(R.id.empty_state_action)
    }

    /**
     * Delegating to the primary constructor means every child view exists before it is filled;
     * requireContext throws if the fragment is not attached.
     */
    constructor(
        fragment: Fragment,
        transform: EmptyStateViewTransform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext()) {
        // Logs the TYPE entry of the attribute map, which prints null when the key is absent.
        logger.d("initialization : ${viewAttrs[ViewKeys.TYPE.key]}")

        // The icon loads on the scope held by WelnoNixInitializer, not on a scope owned by the
        // fragment.
        emptyStateIcon.setRtsIcon(
            iconInfo = transform.getIconInfo(
                settingsViewModel,
                viewAttrs
            ), scope = WelnoNixInitializer.rtsCoroutineScope
        )

        // The texts are set once here; the observer below re-checks only surfacing, not these
        // values.
        emptyStateTitle.setRtsText(transform.getTitle(settingsViewModel, viewAttrs))
        emptyStateDescription.setRtsText(transform.getDescription(settingsViewModel, viewAttrs))
        emptyStateAction.setRtsText(transform.getActionText(settingsViewModel, viewAttrs))

        // Tied to the fragment's view lifecycle, so observing stops when the view is destroyed,
        // and LiveData replays any current value at once.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs)
        }
    }
}
