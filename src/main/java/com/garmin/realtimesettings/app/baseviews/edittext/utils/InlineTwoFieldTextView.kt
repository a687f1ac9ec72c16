/*
 * A ConstraintLayout that shows a title and a value and switches between display and edit mode.
 * Tapping the layout or focusing the field sets isEditing, and refreshVisibilities then applies
 * the filters, background, animated colors, icons and keyboard for that mode. When the field loses
 * focus, its trimmed text is written back and passed to the done-editing callback. configure()
 * stores the limits, input type and callbacks, but the input filters are only installed on the
 * next refresh into edit mode. The keyboard Done action validates the value and, if there is no
 * error, clears focus, which runs the same commit path.
 */
package com.garmin.realtimesettings.app.baseviews.edittext.utils

import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garmin.realtimesettings.R

/**
 * Used to display textual information that can be edited. When
 * tapped it goes into edit mode.
 */
@Suppress("TooManyFunctions")
open class InlineTwoFieldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Settings passed to configure(); minValue, maxValue and precision have no defaults. A
     * maxValue above -1 turns on the numeric maximum filter, a precision above -1 limits decimals,
     * and minValue is checked only when Done is pressed.
     */
    data class InlineData(
        val text: String,
        val hint: String = "",
        val charLimit: Int? = null, //Used to set a maximum character limit
        val byteLimit: Int? = null, //Used to set a maximum byte limit
        val minValue: Double,
        val maxValue: Double,
        val precision: Int,
        val onStartEditing: (() -> Unit)? = null, //Callback to start editing non-editable fields in the view
        val onClickListener: (() -> Unit)? = null,
        val inputType: Int = InputType.TYPE_CLASS_TEXT,
        val showCharacterCount: Boolean = true,
        val allowedDigits: String? = null
    )

    /**
     * Setting this refreshes the error icon and clear button at once. It is set by validation, by
     * the maximum filter's callback and by plain-text edits, and it is reset by updateText.
     */
    var hasError = false
        set(value) {
            field = value
            updateErrorVisibility()
        }
    /**
     * Each color setter repaints only when the current mode matches, otherwise it just stores the
     * color for the next refreshVisibilities animation. The initializer itself does not run the
     * setter.
     */
    var nonEditingTitleColor = ContextCompat.getColor(context, R.color.rts_primary_text_color)
        set(value) {
            field = value
            if (!isEditing) {
                titleTextView.setTextColor(value)
            }
        }
    var editingTitleColor = ContextCompat.getColor(context, R.color.rts_primary_text_color)
        set(value) {
            field = value
            if (isEditing) {
                titleTextView.setTextColor(value)
            }
        }
    var nonEditingValueColor = ContextCompat.getColor(context, R.color.rts_primary_text_color)
        set(value) {
            field = value
            if (!isEditing) {
                editText.setTextColor(value)
            }
        }
    var editingValueColor = ContextCompat.getColor(context, R.color.rts_primary_text_color)
        set(value) {
            field = value
            if (isEditing) {
                editText.setTextColor(value)
            }
        }

    val editText: EditText

    private val titleTextView: TextView
    private val errorButton: ImageView
    private val editInfoLayout: LinearLayout
    private val characterCountTextView: TextView
    private val clearButton: ImageView

    /**
     * Sets the length filter in plain-text mode and the counter's denominator; null hides the
     * counter.
     */
    private var charLimit: Int? = null
    private var doneEditingCallback: ((text: String) -> Unit)? = null
    /**
     * -1 marks "not configured": addInputFilters skips the maximum filter unless maxValue is above
     * -1.0, and skips decimals unless precision is above -1.
     */
    private var minValue = -1.0
    private var maxValue = -1.0
    private var precision = -1
    private var showCharacterCount = true

    /**
     * Holds the raw configured value; addInputFilters and onEditTextChanged compare it exactly, so
     * TYPE_CLASS_TEXT combined with any flag does not count as plain text there.
     */
    private var inputType: Int = InputType.TYPE_CLASS_TEXT
    private var startEditingCallback: (() -> Unit)? = null // Callback to start editing non-editable fields in the view
    var onClickActionCallback: (() -> Unit)? = null

    /**
     * Has no setter, so assigning it does not change the view; every assignment in this class is
     * followed by updateExpandedState.
     */
    var isEditing = false

    var nonEditingBackground: Drawable? = null
        set(value) {
            field = value
            refreshBackground()
        }

    var editingBackground: Drawable? = null
        set(value) {
            field = value
            refreshBackground()
        }

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.rts_inline_text_field, this, true)
        // Animates the layout changes when the error icon, clear button, counter or field are
        // shown or hidden.
        layoutTransition = LayoutTransition()

        setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.RTSInlineTwoFieldTextView
        )

        // The views are found before the color and background assignments below because those
        // setters write to titleTextView, editText and the background.
        titleTextView = findViewById(R.id.inline_text_field_title)
        editText = findViewById(R.id.inline_text_field_edit_text)
        errorButton = findViewById(R.id.inline_text_field_error_icon)
        editInfoLayout = findViewById(R.id.inline_text_field_edit_info)
        characterCountTextView = findViewById(R.id.inline_text_field_character_count)
        clearButton = findViewById(R.id.inline_text_field_clear_button)

        // Add support for style attributes here.
        titleTextView.text =
            typedArray.getString(R.styleable.RTSInlineTwoFieldTextView_title)

        // Falls back to the current value when the attribute is absent; the assignment runs the
        // setter, which paints the non-editing colors now since isEditing is still false.
        nonEditingTitleColor =
            typedArray.getColor(R.styleable.RTSInlineTwoFieldTextView_nonEditingTitleColor, nonEditingTitleColor)
        editingTitleColor =
            typedArray.getColor(R.styleable.RTSInlineTwoFieldTextView_editingTitleColor, editingTitleColor)
        nonEditingValueColor =
            typedArray.getColor(R.styleable.RTSInlineTwoFieldTextView_nonEditingValueColor, nonEditingValueColor)
        editingValueColor =
            typedArray.getColor(R.styleable.RTSInlineTwoFieldTextView_editingValueColor, editingValueColor)

        // getDrawable returns null for an absent attribute, leaving that mode's background empty.
        nonEditingBackground =
            typedArray.getDrawable(R.styleable.RTSInlineTwoFieldTextView_nonEditingBackground)
        editingBackground =
            typedArray.getDrawable(R.styleable.RTSInlineTwoFieldTextView_editingBackground)

        typedArray.recycle()

        // isClickable is false while editing, so in practice this tap enters edit mode.
        setOnClickListener {
            isEditing = !isEditing
            updateExpandedState()
        }

        // Losing focus is the commit point: " 42 " is saved as "42" and handed to the callback
        // before the mode follows the focus. The setText also fires the text watcher.
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                val toSave = editText.text.toString().trim()
                editText.setText(toSave)
                doneEditingCallback?.invoke(toSave)
            }
            isEditing = hasFocus
            updateExpandedState()
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onEditTextChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Returns true for every action, so all actions are consumed; only Done runs validation.
        editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                inputValidation()
            }
            true
        }

        // Clearing fires the text watcher, which updates the counter and, for plain text, clears
        // the error.
        clearButton.setOnClickListener {
            editText.text.clear()
        }

        // First pass in display mode: no filters, clickable, non-editing background and colors.
        refreshVisibilities()
    }

    /**
     * Assigning editText.filters replaces the whole array. The numeric branch matches only plain
     * numbers or numbers with the decimal flag, and the text branch only exact TYPE_CLASS_TEXT;
     * other types get no filter here. The maximum filter is created with isEditing, which is true
     * on every call from refreshVisibilities.
     */
    private fun addInputFilters() {
        when (inputType) {
            InputType.TYPE_CLASS_NUMBER, (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) -> {
                if (maxValue > -1.0) {
                    val inputFilterMax = InputFilterMax(maxValue, isEditing) { hasError = it }
                    if (precision > -1) {
                        inputFilterMax.setMaxDecimals(precision)
                    }
                    editText.filters = arrayOf(inputFilterMax)
                }
            }
            InputType.TYPE_CLASS_TEXT -> {
                if (charLimit != null) {
                    editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(charLimit!!))
                }
            }
        }
    }

    /**
     * With minValue 10, input "5" or "abc" sets the error and edit mode stays. Focus is cleared
     * only if hasError is false, and that check also sees an error left over from before.
     */
    private fun inputValidation() {
        val toSave = editText.text.toString().trim()
        if (toSave.isEmpty()) {
            hasError = true
            return
        }
        // Every input type outside the text class is parsed as a number. Only the
        // minimum is checked here; the maximum is enforced by InputFilterMax while typing.
        if ((inputType and InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
            val value = toSave.toDoubleOrNull()
            if (value == null || value < minValue) {
                hasError = true
            }
        }

        if (!hasError) {
            triggerLoseFocus()
        }
    }

    fun setTitle(title: String?) {
        this.titleTextView.text = title
    }

    fun getTitle(): String? = this.titleTextView.text?.toString()

    /**
     * Returns null when the field is hidden, which happens outside edit mode when its text is
     * empty.
     */
    fun getText(): String? = if (editText.visibility == View.VISIBLE) editText.text.toString() else null

    private fun refreshBackground() {
        background = if (isEditing) {
            editingBackground
        } else {
            nonEditingBackground
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateCharacterCount() {
        // Shows, for example, "12 / 30"; with no limit it shows "/ 0", but the counter is then
        // hidden.
        characterCountTextView.text = "${editText.text.toString().length} / ${charLimit ?: 0}"
    }

    /**
     * Fades the clear button and counter from 0 to 1 when entering edit mode and from 1 to 0 when
     * leaving. Visibility is set right after the fade starts, and the counter needs a charLimit,
     * edit mode and showCharacterCount.
     */
    private fun updateEditInfoVisibility() {
        val startAlpha = if (isEditing) 0f else 1f
        val endAlpha = if (isEditing) 1f else 0f

        ValueAnimator
            .ofFloat(startAlpha, endAlpha)
            .setDuration(INLINE_TEXT_FIELD_ANIMATION_DURATION_MS)
            .apply {
                addUpdateListener {
                    clearButton.alpha = it.animatedValue as Float
                    characterCountTextView.alpha = it.animatedValue as Float
                }
                start()
            }

        clearButton.setVisibleOrGone(isEditing)
        characterCountTextView.setVisibleOrGone((charLimit != null && isEditing && showCharacterCount))
    }

    /**
     * The clear button is hidden while an error shows, even in edit mode. This runs after
     * updateEditInfoVisibility in refreshVisibilities, so its visibility wins.
     */
    private fun updateErrorVisibility() {
        errorButton.setVisibleOrGone(hasError)
        clearButton.setVisibleOrGone(isEditing && !hasError)
    }

    private fun updateExpandedState() {
        refreshVisibilities()
    }

    /**
     * Ignored while editing, so configure() does not overwrite text being typed. Otherwise it
     * clears the error and hides the field when the text is empty.
     */
    private fun updateText(text: String) {
        if (!isEditing) {
            hasError = false
            editText.setText(text)
            editText.setVisibleOrGone(text.isNotEmpty())
        }
    }

    /**
     * Only plain-text fields clear the error on each change; a numeric error stays until the
     * maximum filter's callback or updateText resets it.
     */
    open fun onEditTextChanged() {
        updateCharacterCount()
        if (inputType == InputType.TYPE_CLASS_TEXT) {
            hasError = false
        }
    }

    /**
     * Order matters: the filters and start callback come first, then the clickability, background
     * and animations, and the error visibility after the edit info so it overrides the clear
     * button. Focus is requested last.
     */
    open fun refreshVisibilities() {
        if (isEditing) {
            // Callback to start editing non editable fields.
            startEditingCallback?.invoke()
            // Caps input to the configured limits
            addInputFilters()
        } else {
            editText.filters = arrayOf()
        }

        isClickable = !isEditing

        refreshBackground()

        // animates the title color between the editing and non-editing colors
        val startColor: Int = if (isEditing) nonEditingTitleColor else editingTitleColor
        val endColor: Int = if (isEditing) editingTitleColor else nonEditingTitleColor
        ValueAnimator
            .ofObject(ArgbEvaluator(), startColor, endColor)
            .setDuration(INLINE_TEXT_FIELD_ANIMATION_DURATION_MS)
            .apply {
                addUpdateListener {
                    titleTextView.setTextColor(it.animatedValue as Int)
                }
                start()
            }

        val startValueColor: Int = if (isEditing) nonEditingValueColor else editingValueColor
        val endValueColor: Int = if (isEditing) editingValueColor else nonEditingValueColor
        ValueAnimator
            .ofObject(ArgbEvaluator(), startValueColor, endValueColor)
            .setDuration(INLINE_TEXT_FIELD_ANIMATION_DURATION_MS)
            .apply {
                addUpdateListener {
                    editText.setTextColor(it.animatedValue as Int)
                }
                start()
            }

        updateEditInfoVisibility()
        updateErrorVisibility()

        // In edit mode the field stays visible even when empty, so it can take input.
        editText.setVisibleOrGone(isEditing || editText.text.isNotEmpty())

        // request focus for edit text if editing
        if (isEditing) {
            // Puts the cursor after the existing text before the keyboard opens.
            editText.setSelection(editText.text.length)
            requestFocusAndSetupKeyboard()
        }
    }

    /**
     * Clearing focus fires the focus listener, which commits the text and leaves edit mode.
     */
    fun triggerLoseFocus() {
        editText.clearFocus()
        hideKeyboard(editText)
    }

    /**
     * Add an action to be done after editing finishes
     */
    fun addOnDoneEditingCallback(doneEditingCallback: ((text: String) -> Unit)?) {
        this.doneEditingCallback = doneEditingCallback
    }

    fun requestFocusAndSetupKeyboard() {
        with(editText) {
            requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * updateText runs first and depends on isEditing. editText.inputType is set before the key
     * listener because TextView.setInputType replaces the key listener, which would undo the
     * allowed digits. Limits take effect at the next edit-mode refresh.
     */
    fun configure(data: InlineData) {
        updateText(data.text)
        showCharacterCount = data.showCharacterCount
        charLimit = data.charLimit
        minValue = data.minValue
        maxValue = data.maxValue
        precision = data.precision
        startEditingCallback = data.onStartEditing
        onClickActionCallback = data.onClickListener
        editText.hint = data.hint
        editText.setSelection(editText.text?.length ?: 0)
        editText.addByteLimit(data.byteLimit)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.inputType = data.inputType
        inputType = data.inputType
        if (data.allowedDigits != null) {
            editText.keyListener = DigitsKeyListener.getInstance(data.allowedDigits)
        }
        updateCharacterCount()
    }

    /**
     * Gives callers direct access to the field for settings that InlineData does not cover.
     */
    fun configureEditText(block: (editText: EditText) -> Unit) {
        block(editText)
    }

    fun configureTitleText(block: (textView: TextView) -> Unit) {
        block(titleTextView)
    }

    companion object {
        /**
         * Shared by the fade, title-color and value-color animations.
         */
        private const val INLINE_TEXT_FIELD_ANIMATION_DURATION_MS = 200L
    }
}
