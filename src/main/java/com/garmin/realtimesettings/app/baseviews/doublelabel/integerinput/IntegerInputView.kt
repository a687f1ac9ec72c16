/*
 * Shows a dialog for entering one integer setting, bounded by minimum and maximum values read from
 * the transform's metadata for the settings view model. showIntegerPickerDialog drives the
 * sequence: inflate the views, load the metadata into fields and views, wire the default button,
 * then build the AlertDialog and attach the input listeners. While the user types, a text watcher
 * shows or hides an error label and rolls back entries above the maximum. On Done or Enter, a
 * valid value goes back through transform.postDataValueFromDisplay. The watcher, verifyInput and
 * the button handlers all read the bound fields, so those fields must be loaded before the dialog
 * appears.
 */
package com.garmin.realtimesettings.app.baseviews.doublelabel.integerinput

import com.garmin.welnonix.app.baseviews.doublelabel.integerinput.IntegerInputTransform
import android.app.AlertDialog
import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.Conversions
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.welnonix.app.util.NetworkValidator
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

/**
 * Holds no views until showIntegerPickerDialog runs. The lateinit views are unset before then, so
 * calling clearErrorMessage or showErrorMessage earlier throws
 * UninitializedPropertyAccessException.
 */
class IntegerInputView constructor(
    private val fragment: Fragment,
    private val transform: IntegerInputTransform,
    private val settingsViewModel: SettingsViewModel,
    private val attributeMap: Map<String, Any?>) {
    val logger = LogUtil("IntegerInputView")
    private lateinit var usageDescription: StyledTextView
    private lateinit var errorMessageText: StyledTextView
    private lateinit var useDefaultButton: StyledTextView
    private lateinit var titleTextView: StyledTextView
    private lateinit var inputField: EditText
    private lateinit var view: View
    /**
     * Inclusive bounds, default and current value, all filled by setViewValues and read by the
     * watcher, verifyInput and the default button.
     */
    private var minimumGoalValue: Int = 0
    private var maximumGoalValue: Int = 0
    private var defaultGoalValue = 0
    private var selectedValue = 0
    /**
     * Text as it was before the latest edit, captured in beforeTextChanged so afterTextChanged can
     * restore it.
     */
    private var previousValue: String? = null

    /**
     * Inflates the layout with no parent, and the dialog later hosts it through setView. This must
     * run before any method that touches the view fields.
     */
    private fun initViews() {
        view = View.inflate(fragment.requireContext(), R.layout.rts_integer_input_view, null)
        this.inputField = view.findViewById(R.id.input_view_edit_text)
        this.titleTextView = view.findViewById(R.id.input_view_title_text_view)
        this.useDefaultButton = view.findViewById(R.id.input_view_use_default_button)
        usageDescription = view.findViewById(R.id.usage_description_text_view)
        errorMessageText = view.findViewById(R.id.input_view_error_text_view)
    }

    private fun populateVariableViews(dialog: Dialog) {
        // A negative selected value, such as -1, leaves the field empty instead of showing the
        // number.
        val inputValue = if (selectedValue >= 0) selectedValue.toString() else ""
        inputField.setText(inputValue)
        inputField.requestFocus()
        // Selects the whole text so the first keystroke replaces it.
        inputField.setSelection(0, inputValue.length)
        // Enter with a valid value posts it and closes the dialog. Any other key, or an invalid
        // value, returns false so the event keeps its default handling.
        inputField.setOnKeyListener { _: View?, keyCode: Int, _: KeyEvent? ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (verifyInput(inputField.text)) {
                    transform.postDataValueFromDisplay(fragment, settingsViewModel, attributeMap, inputField.text)
                    dialog.dismiss()
                    return@setOnKeyListener true
                }
            }
            false
        }
        inputField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                previousValue = text?.toString()
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            private fun handleEmptyValue() {
                showErrorMessage()
            }

            // Empty text skips the parse and shows the error through handleEmptyValue.
            override fun afterTextChanged(text: Editable?) {
                if (text == null) return
                text.takeIf { it.isNotEmpty() }
                    ?.run {
                        try {
                            val value = toString().toInt()
                            // Values below the minimum only show the error, so a partial entry can
                            // still grow into range. With min 10 and max 200, typing "1" shows the
                            // error and "15" clears it, while "2005" is rejected and the field
                            // returns to "200".
                            if (value < minimumGoalValue || value > maximumGoalValue) {
                                if (value > maximumGoalValue) {
                                    inputField.run {
                                        // setText re-enters this watcher with the earlier text,
                                        // which sets the error state for that text.
                                        setText(previousValue)
                                        setSelection(length())
                                    }
                                } else {
                                    showErrorMessage()
                                }
                            } else {
                                clearErrorMessage()
                            }
                        } catch (e: NumberFormatException) {
                            // Text that is not a whole Int, such as a lone "-" or digits past the
                            // Int range, lands here and leaves the error label as it was.
                            logger.d("afterTextChanged: Caught NumberFormatException for value=[$this]")
                        }
                    } ?: handleEmptyValue()
            }
        })
    }

    private fun setOnClicks() {
        // Click event listener for 'set to default'
        useDefaultButton.text = useDefaultButton.context.getString(R.string.common_use_default)
        // Setting the text runs the watcher, so the default is checked like typed input; the
        // cursor then moves to the end.
        useDefaultButton.setOnClickListener {
            inputField.setText(defaultGoalValue.toString())
            inputField.setSelection(inputField.text.length)
        }
    }

    /**
     * Copies the metadata into fields and views. When the transform gives no map, it returns false
     * and changes nothing.
     */
    private fun setViewValues(): Boolean {
        val resultMap = transform.getMetaDataFromDataModel(settingsViewModel, attributeMap, 0)
        resultMap?.run {
            val title = this[ViewKeys.TITLE.key] as? String

            minimumGoalValue = Conversions.toInt(this[ViewKeys.MINIMUM_VALUE.key].toString())
            maximumGoalValue = Conversions.toInt(this[ViewKeys.MAXIMUM_VALUE.key].toString())
            defaultGoalValue = Conversions.toInt(this[ViewKeys.DEFAULT_VALUE.key].toString())
            selectedValue = Conversions.toInt(this[ViewKeys.RTS_SELECTED_VALUE.key].toString())
            val usageDescriptionText = this[ViewKeys.INFORMATION_MESSAGE.key] as? String
            val errorMessage = this[ViewKeys.ERROR_MESSAGE.key] as? String

            if (title == null || title.isEmpty()) {
                titleTextView.visibility = View.GONE
            } else {
                titleTextView.text = title
            }
            if (defaultGoalValue >= 0) {     // Default values can be negative.
                useDefaultButton.visibility = View.VISIBLE
            } else {
                useDefaultButton.visibility = View.GONE
            }
            if (usageDescriptionText == null || usageDescriptionText.isEmpty()) {
                usageDescription.visibility = View.GONE
            } else {
                usageDescription.visibility = View.VISIBLE
                usageDescription.text = usageDescriptionText
            }
            // The error text is stored but stays hidden in both branches; only the watcher's call
            // to showErrorMessage makes it visible.
            if (errorMessage == null || errorMessage.isEmpty()) {
                errorMessageText.visibility = View.GONE
            } else {
                errorMessageText.visibility = View.GONE
                errorMessageText.text = errorMessage
            }

            return true
        } ?: return false
    }

    /**
     * Inclusive range check: with min 1 and max 99, "0" and "100" fail while "1" and "99" pass.
     * Null, empty or non-numeric text returns false instead of throwing.
     */
    private fun verifyInput(text: Editable?): Boolean {
        return try {
            val input = text?.toString()?.toInt()

            input?.run {
                val min = minimumGoalValue
                val max = maximumGoalValue

                this <= max && min <= this
            } ?: false
        } catch (e: NumberFormatException) {
            false
        }
    }

    fun clearErrorMessage() {
        errorMessageText.visibility = View.GONE
    }

    fun showErrorMessage() {
        errorMessageText.visibility = View.VISIBLE
    }

    /**
     * The entry point: builds and shows the dialog, or shows a snackbar-style message when no
     * metadata is available.
     */
    fun showIntegerPickerDialog() {
        logger.d("showDialog: ")

        initViews()

        if (setViewValues()) {
            setOnClicks()

            // Both buttons get null listeners here. The positive button is rebound in the show
            // listener, so a click on it no longer closes the dialog by itself.
            AlertDialog.Builder(fragment.requireContext(), R.style.RTSBaseDialogStyle)
                .setPositiveButton(fragment.requireContext().getString(R.string.lbl_done), null)
                .setNegativeButton(fragment.requireContext().getString(R.string.lbl_cancel), null)
                .setView(view).create().apply {
                    // Runs before the dialog is shown, so the text, selection and listeners are in
                    // place when it appears.
                    populateVariableViews(dialog = this)
                    window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

                    setOnShowListener {
                        getButton(AlertDialog.BUTTON_POSITIVE).apply {
                            setOnClickListener {
                                // Without a connection, the click is only logged and the dialog
                                // stays open.
                                if (NetworkValidator.isDeviceConnected(fragment)) {
                                    if (verifyInput(inputField.text)) {
                                        transform.postDataValueFromDisplay(
                                            fragment,
                                            settingsViewModel,
                                            attributeMap,
                                            inputField.text
                                        )
                                        dismiss()
                                    } else {
                                        // Invalid but non-empty text keeps the dialog open with
                                        // the watcher's error state. Empty text closes the dialog
                                        // without posting anything.
                                        inputField.text.run {
                                            if (isEmpty()) {
                                                dismiss()
                                            }
                                        }
                                    }
                                } else {
                                    logger.d("showIntegerPickerDialog: Device is not not connected. So, not doing any device operation.")
                                }
                            }
                        }
                    }

                    UserDialogsHelper.showDialog(this, fragment.requireContext())
                }
        } else {
            // Reached when setViewValues found no metadata; no dialog is built.
            UserDialogsHelper.showToastInSnackBarFormat(
                fragment.requireActivity(),
                fragment.getString(R.string.txt_something_went_wrong_try_again)
            )
        }
    }
}
