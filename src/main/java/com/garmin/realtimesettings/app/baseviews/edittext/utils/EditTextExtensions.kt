/*
 * Extension helpers for text fields: a UTF-8 byte cap on an EditText, TextWatcher registration
 * from lambdas, hiding the soft keyboard and toggling visibility.
 */
package com.garmin.realtimesettings.app.baseviews.edittext.utils

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

/**
 * A null limit adds no watcher. The cap counts UTF-8 bytes, not characters, so "é" counts as 2
 * bytes toward the limit.
 */
fun EditText.addByteLimit(limit: Int?) {
    limit?.let {
        this.addTextChangedListener(object : TextWatcher {
            var previousText: String = ""
            override fun afterTextChanged(s: Editable) {
                // Nothing
            }

            // Before each change, the current text is kept as the fallback only if it still fits
            // the limit.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                val length = s.toString().toByteArray(Charsets.UTF_8).size
                if (length <= limit) {
                    previousText = s.toString()
                }
            }

            // Over the limit, the last fitting text is restored and the cursor moved to its end;
            // setText fires the watcher again, but the restored text fits, so it stops there.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val length = s.toString().toByteArray(Charsets.UTF_8).size
                if (length > limit) {
                    this@addByteLimit.setText(previousText)
                    this@addByteLimit.setSelection(this@addByteLimit.length())
                }
            }
        })
    }
}

/**
 * Any callback not supplied does nothing; the watcher is returned so the caller can remove it
 * later.
 */
fun TextView.addTextChangedListener(
    beforeTextChanged: (CharSequence, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    onTextChanged: (CharSequence, Int, Int, Int) -> Unit = { _, _, _, _ -> },
    afterTextChanged: (Editable) -> Unit = {}
): TextWatcher {
    val textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            afterTextChanged.invoke(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeTextChanged.invoke(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            onTextChanged.invoke(s, start, before, count)
        }
    }
    addTextChangedListener(textWatcher)
    return textWatcher
}

/**
 * A null view is ignored; flag 0 requests no special hide behaviour.
 */
fun hideKeyboard(view: View?) {
    view?.let {
        val imm = it.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.windowToken, 0)
    }
}

fun View.setVisibleOrGone(visibleOrGone: Boolean) {
    visibility = if (visibleOrGone) {
        View.VISIBLE
    } else {
        View.GONE
    }
}
