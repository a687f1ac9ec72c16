/*
 * Returns the fragment's arguments Bundle; if none were set, it throws IllegalStateException
 * naming the fragment.
 */
package ui.lineedit

import android.os.Bundle

import androidx.fragment.app.Fragment

class CourseEditFragmentSpecialInlinedNavArgs1(
    private val thisNavArgs: Fragment
) : () -> Bundle {
    override operator fun invoke(): Bundle = thisNavArgs.arguments ?: throw IllegalStateException("Fragment $thisNavArgs has null arguments")
}
