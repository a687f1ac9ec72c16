/*
 * Provides the shared dialog for typing a whole-number setting. Subclasses supply the range,
 * title, error text and an optional default, and show() builds an AlertDialog around one layout
 * inflated per instance. bindDialog pre-fills the field from the transform's metadata. It attaches
 * a text watcher that flags values below the range and rolls back values above it, plus an
 * enter-key listener that submits. Valid input reaches the transform as the raw Editable, from
 * either the OK button or the enter key.
 */
package app.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import app.dsl.helpers.SettingsLogger
import app.res.R
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import com.garmin.androiddynamicsettings.app.baseviews.viewcoordinator.UserDialogsHelper
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.google.gson.stream.MalformedJsonException

abstract class NumberInputDialog(
    protected val context: Context,
    protected val transform: SettingsTransform,
    protected val settingsViewModel: SettingsViewModel2,
    private val attributeMap: Map<String, Any?>
) {

    private val baseLogger: SettingsLogger = SettingsLogger("BaseNumberInputDialog")

    abstract val logger: SettingsLogger

    abstract val minValue: Int

    abstract val maxValue: Int

    /**
     * Used when a subclass gives no default. The use-default button writes this number as text, so
     * it inserts -1 unless the value is overridden.
     */
    open val defaultValue: Int = -1

    abstract val errorMessage: CharSequence

    protected var unitVisible = false

    protected var defaultButtonVisible = false

    /**
     * Holds the text as it stood just before the latest edit. It is captured in beforeTextChanged
     * so that an entry above maxValue can be rolled back.
     */
    private var lastText: String? = null

    protected open fun getUnitText(): String? {
        return ""
    }

    protected open val isUnitVisible: Boolean
        get() = unitVisible

    protected open val isDefaultButtonVisible: Boolean
        get() = defaultButtonVisible

    /**
     * Inflated at construction, so the views below can be looked up before show() runs.
     * Declaration order matters because the init block uses useDefaultButton.
     */
    private val inputView: View = View.inflate(context, R.layout.base_number_input_view, null)

    private val editText: EditText = inputView.findViewById(R.id.input_view_edit_text)
    protected val titleTextView: StyledTextView = inputView.findViewById(R.id.input_view_title_text_view)
    protected val unitTextView: StyledTextView = inputView.findViewById(R.id.input_view_unit_text_view)
    protected val errorTextView: StyledTextView = inputView.findViewById(R.id.input_view_error_text_view)

    private val useDefaultButton: StyledTextView = inputView.findViewById(R.id.input_view_use_default_button)

    init {
        // Setup use default button
        val useDefaultValue = useDefaultButton.context.getString(R.string.use_default)
        useDefaultButton.text = useDefaultValue
        useDefaultButton.setOnClickListener {
            // The cursor moves to the end so that further typing appends to the default.
            editText.setText(defaultValue.toString())
            editText.setSelection(editText.text.length)
        }
    }

    protected abstract fun updateTitle()

    /**
     * Visibility, title and unit are applied on each call because they read subclass overrides
     * such as a settable default-button flag.
     */
    fun show() {
        logger.info("showDialog: ")

        // Show the default button if dialog is designated to be shown
        useDefaultButton.visibility = if (isDefaultButtonVisible) View.VISIBLE else View.GONE
        updateTitle()

        // Show the unit if the dialog is designated to be shown
        unitTextView.visibility = if (isUnitVisible) View.VISIBLE else View.GONE
        unitTextView.text = getUnitText()

        // The builder's OK listener is null, and the real handler is installed in the show
        // listener. A click listener set on the button itself replaces AlertDialog's automatic
        // dismiss, which lets invalid input keep the dialog open.
        val dialog = AlertDialog.Builder(context, R.style.DSADialog)
            .setPositiveButton(context.getString(R.string.ok), null)
            .setNegativeButton(context.getString(R.string.cancel), null)
            .setView(inputView)
            .create()
        bindDialog(dialog)
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)

            button.setOnClickListener {
                // A valid number is written and the dialog closes. An empty field closes it
                // without writing. Any other text leaves it open with the watcher's error state.
                if (isValidInput(editText.text)) {
                    val numberInput = editText.text
                    transform.setValueInDataModel(
                        settingsViewModel,
                        attributeMap,
                        numberInput
                    )

                    dialog.dismiss()
                } else if (editText.text.isEmpty()) {
                    dialog.dismiss()
                }
            }
        }
        UserDialogsHelper.registerDialog(dialog,context)
    }

    protected open fun bindDialog(dialog: Dialog) {
        // Missing metadata aborts show() with an exception before the dialog is registered.
        val metaData = transform.getMetaDataFromDataModel(settingsViewModel, attributeMap)
            ?: throw MalformedJsonException("BaseNumberInputDialog: Unable to parse metadata")

        // The selected value is shown via toString, so whatever type the metadata holds becomes
        // the initial text. Without the key, the field starts empty.
        val selectedValue = if (metaData.containsKey(ViewKeys.DS_SELECTED_VALUE.key))
            metaData[ViewKeys.DS_SELECTED_VALUE.key].toString()
        else
            ""

        // Set the text and select all of it.
        editText.setText(selectedValue)
        editText.requestFocus()
        // Selecting everything lets the first keystroke replace the pre-filled value.
        editText.setSelection(0, editText.text.length)

        // Listen to the enter key to auto-submit the dialog and validate the input as it changes.
        editText.setOnKeyListener(NumberInputKeyListener(editText, selectedValue, dialog))
        editText.addTextChangedListener(NumberInputTextWatcher(selectedValue, dialog))
    }

    /**
     * This method checks if the value falls within the min and max range.
     */
    protected open fun isValidInput(editable: Editable?): Boolean {
        return try {
            // toInt rejects non-digits and numbers beyond Int range, so "3000000000" lands in the
            // catch and counts as invalid, as does a null Editable.
            val numberInput = editable?.toString()?.toInt()

            (numberInput != null) && minValue <= numberInput && maxValue >= numberInput
        } catch (e: NumberFormatException) {
            false
        }
    }

    /**
     * Common behavior for text watcher
     */
    private inner class NumberInputTextWatcher(
        private val selectedValue: String,
        private val dialog: Dialog
    ) : TextWatcher {
        /**
         * Empty text and values below minValue show the error, while values above maxValue restore
         * lastText. For example, with a max of 999, typing a fourth 9 after "999" puts "999" back.
         * That setText runs this watcher again, which re-captures lastText and, with the restored
         * value in range, hides the error.
         */
        override fun afterTextChanged(editable: Editable?) {
            if (editable != null) {
                // Treat an empty string as a null value
                val goalValueString = if (editable.isNotEmpty()) editable else null

                // If the new value is null or below the minimum, report an Error.
                goalValueString?.let {
                    try {
                        val goalValueInt = it.toString().toInt()
                        // Report an Error.
                        if (goalValueInt < minValue) {
                            showErrorMessage()
                        } else if (goalValueInt > maxValue) { // If value is above maximum limit, keep last value.
                            editText.setText(lastText)
                            editText.setSelection(editText.text.length)
                        } else {
                            hideErrorText()
                        }
                    } catch (e: NumberFormatException) {
                        // Unparseable text is only logged, so the error line keeps whatever state
                        // it had.
                        logger.info("afterTextChanged: Caught NumberFormatException for value=[${goalValueString}]")
                    }
                } ?: reportErrorState()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // Runs before every change, including the rollback's own setText.
            lastText = s?.toString()
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        fun reportErrorState() {
            showErrorMessage()
        }
    }

    /**
     * Submits the dialog when the enter key is pressed with a valid input.
     */
    private inner class NumberInputKeyListener(
        private val text: EditText,
        selectedText: String,
        private val dialog: Dialog
    ) : View.OnKeyListener {
        override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only enter with a valid number is consumed. Other keys return false so that the
            // EditText still handles them.
            if (keyCode == KeyEvent.KEYCODE_ENTER && isValidInput(text.text)) {
                transform.setValueInDataModel(settingsViewModel, attributeMap, text.text)
                dialog.dismiss()
                return true
            }
            return false
        }
    }

    /**
     * Hides the error message.
     */
    protected open fun hideErrorText() {
        errorTextView.visibility = View.GONE
    }

    /**
     * Shows the error message.
     */
    protected open fun showErrorMessage() {
        // errorMessage is a getter, so the text is rebuilt from resources on every call.
        logger.info("showGoalValueTooLowError:")
        errorTextView.visibility = View.VISIBLE
        errorTextView.text = errorMessage
    }
}
