/*
 * Maps a shape key to the controls layout constructor used for its preview. fromKey returns the
 * entry whose key equals the given value, falling back to Round when the key is null or unknown.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model

import android.content.Context
import app.ui.controls.CircularControlsLayout
import app.ui.controls.FixedControlsLayout

enum class BoundedControlsMenuPreviewType(
    val key: String,
    val createView: (Context) -> Any,
) {
    Round("round", ::CircularControlsLayout),
    Square("square", ::FixedControlsLayout);

    companion object {
        fun fromKey(keyValue: String?): BoundedControlsMenuPreviewType {
            return values().firstOrNull { keyValue == it.key } ?: Round
        }
    }
}
