/*
 * Receives a custom view's updated state, which may be null, and its replacement label text.
 */
package com.garmin.realtimesettings.app.transforms.delegates

import com.garmin.realtimesettings.app.constants.CustomViewState

interface SingleLabelViewAccessoryStatusListener {
    fun onViewStateUpdated(
        viewState: CustomViewState?
    )
    fun updateViewText(updatedText:String)
}
