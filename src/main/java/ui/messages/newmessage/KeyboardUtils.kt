package ui.messages.newmessage

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

/**
 * Hide keyboard from this view's window
 * @implicitOnly - if true, this request indicates that the keyboard was not explicitly requested by the user
 * to be visible and implies the keyboard should be hidden only if it is shown implicitly and it is likely to
 * continue to be shown. See [InputMethodManager#HIDE_IMPLICIT_ONLY].
 */
internal fun View.hideKeyboard(implicitOnly: Boolean = false) {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .also {
            // Flag 0 hides the keyboard however it was shown.
            it.hideSoftInputFromWindow(
                windowToken,
                if (implicitOnly) InputMethodManager.HIDE_IMPLICIT_ONLY else 0
            )
        }
}

/**
 * Show keyboard for this view when the window will have focus
 * @param landscapeMode - indicates if the app is currently in landscape mode.
 * The caller should determine this by checking Configuration.orientation
 */
internal fun View.showKeyboard(
    landscapeMode: Boolean = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Focus comes first because postShowKeyboard does nothing unless the view is focused.
    requestFocus()

    if (hasWindowFocus()) {
        postShowKeyboard(this, inputMethodManager, landscapeMode, this)
    } else {
        // Without window focus, the show request is deferred until the window gains focus.
        viewTreeObserver.addOnWindowFocusChangeListener(
            object : ViewTreeObserver.OnWindowFocusChangeListener {
                override fun onWindowFocusChanged(hasFocus: Boolean) {
                    if (hasFocus) {
                        postShowKeyboard(
                            this@showKeyboard,
                            inputMethodManager,
                            landscapeMode,
                            this@showKeyboard
                        )
                        // Removed after the first focus gain, so the keyboard is requested once.
                        // If focus never arrives, the listener stays attached.
                        this@showKeyboard.viewTreeObserver.removeOnWindowFocusChangeListener(this)
                    }
                }
            }
        )
    }
}

private fun postShowKeyboard(
    rootView: View,
    inputMethodManager: InputMethodManager,
    landscapeMode: Boolean,
    focusedView: View
) {
    // Focus may have moved elsewhere by now, and then no keyboard is requested.
    if (focusedView.isFocused) {
        // Posted so the request runs from the UI thread's queue after the current callback
        // returns.
        rootView.post {
            // Landscape mode forces the keyboard, otherwise it is shown implicitly
            inputMethodManager.showSoftInput(
                focusedView,
                if (landscapeMode) {
                    InputMethodManager.SHOW_FORCED
                } else {
                    InputMethodManager.SHOW_IMPLICIT
                }
            )
        }
    }
}
