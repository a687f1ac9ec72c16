/*
 * Base for transforms behind a clickable accessory view: subclasses must handle clicks, and they
 * may override the view state and the help text.
 */
package com.garmin.welnonix.app.transforms.base

import android.content.Context
import com.garmin.realtimesettings.app.transforms.base.Transform

import androidx.fragment.app.Fragment

import com.garmin.realtimesettings.app.constants.CustomViewState
import com.garmin.realtimesettings.app.transforms.delegates.SingleLabelViewAccessoryStatusListener

/**
 * The context is passed straight to the Transform constructor.
 */
abstract class ViewAccessoryStateTransform(context: Context) : Transform(context) {

    /**
     * Call when view is clicked
     */
    abstract fun viewClicked(
        fragment: Fragment,
        listener: SingleLabelViewAccessoryStatusListener
    )

    /**
     * Get the Current View State, from SingleLabelViewAccessoryStatusListener
     */
    open fun getViewCurrentState(singleLabelViewAccessoryStatusListener: SingleLabelViewAccessoryStatusListener): CustomViewState = CustomViewState.DEFAULT

    /**
     * Suspend, so overrides may fetch the text; the default returns empty text at once.
     */
    open suspend fun getHelpText(): String = ""
}
