/*
 * Builds a settings row holding an inline editable text field and keeps it in step with the
 * settings view model. The secondary constructor observes compositionLiveData for the fragment's
 * view lifetime. On every emission it reapplies surfacing and the title, then, when the transform
 * yields metadata, turns that metadata into keyboard type, byte limit, range and precision for the
 * field. Raw metadata values reach the view only through the InlineData passed to configure.
 */
package com.garmin.realtimesettings.app.baseviews.edittext

import com.garmin.welnonix.app.baseviews.edittext.EditTextTransform
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import com.garmin.proto.generated.GDIWelnoNixProto.EditTextOptions.KeyBoardType
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.edittext.utils.InlineTwoFieldTextView
import com.garmin.realtimesettings.app.baseviews.edittext.utils.StyledInlineTextFieldViewDark
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.presentationlayer.SettingsDeviceFragment
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class EditTextView(
    ctx: Context,
    attributeSet: AttributeSet? = null
) : BaseUIComponent(ctx, attributeSet) {
    val editTextView: StyledInlineTextFieldViewDark
    init {
        // Inflating must come before findViewById so the field exists, and init runs before the
        // secondary constructor body, so editTextView is set before any observer callback.
        inflate(ctx, R.layout.rts_edit_text_view, this)
        editTextView = findViewById(R.id.edit_text)
    }
    constructor(
        fragment: Fragment,
        transform: EditTextTransform,
        settingsViewModel: SettingsViewModel,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext()) {
        // Tying the observer to viewLifecycleOwner stops updates once the fragment's view is
        // destroyed; requireContext above needs the fragment to be attached.
        settingsViewModel.compositionLiveData.observe(fragment.viewLifecycleOwner) {
            setViewSurfacing(settingsViewModel, viewAttrs, transform)
            editTextView.setTitle(transform.getTitle(settingsViewModel, viewAttrs))
            val metaData = transform.getMetaDataFromDataModel(settingsViewModel, viewAttrs)

            // With no metadata, only surfacing and title change, and the field keeps its previous
            // configuration.
            metaData?.also { meta ->
                val keyboardType = meta[ViewKeys.KEYBOARD_TYPE.key]
                // A missing or unknown keyboard type falls back to plain text; DECIMAL combines
                // the number class with the decimal flag.
                val inputType =
                    when (keyboardType) {
                        KeyBoardType.ALPHANUMERIC.name -> InputType.TYPE_CLASS_TEXT
                        KeyBoardType.INTEGER.name -> InputType.TYPE_CLASS_NUMBER
                        KeyBoardType.DECIMAL.name -> (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                        else -> InputType.TYPE_CLASS_TEXT
                    }
                // A missing key becomes the text "null" here, because toString is called on a
                // nullable value.
                val formattedValue = meta[ViewKeys.FORMATTED_VALUE.key].toString()
                val editTextValue = meta[ViewKeys.EDIT_TEXT_VALUE.key].toString()
                val maxBytes = Conversions.toInt(meta[ViewKeys.EDIT_TEXT_MAXIMUM_CODE_POINT_LENGTH.key].toString())
                // A maximum of -1 means no byte limit and is passed as null.
                val bytes = if (maxBytes != -1) {
                    maxBytes
                } else {
                    null
                }
                val minimum = Conversions.toDouble(meta[ViewKeys.MINIMUM.key].toString())
                val maximum = Conversions.toDouble(meta[ViewKeys.MAXIMUM.key].toString())
                val precision =
                    Conversions.toInt(meta[ViewKeys.PRECISION.key].toString())
                // onStartEditing swaps the shown formatted value for the raw edit value and
                // records this field on the fragment, which must be a SettingsDeviceFragment or
                // the cast throws.
                val editTextData =
                    InlineTwoFieldTextView.InlineData(
                        text = formattedValue,
                        hint = "",
                        byteLimit = bytes,
                        charLimit = null,
                        onStartEditing = {
                            (fragment as SettingsDeviceFragment).currentFocusEditText =
                                editTextView.editText
                            editTextView.editText.setText(editTextValue)
                        },
                        minValue = minimum,
                        maxValue = maximum,
                        precision = precision,
                        inputType = inputType
                    )
                editTextView.configure(editTextData)
            }
        }
    }
}
