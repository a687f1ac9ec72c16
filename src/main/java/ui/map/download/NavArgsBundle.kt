/*
 * Supplies a fragment's arguments Bundle on demand, failing with IllegalStateException when none
 * were set.
 */
package ui.map.download

import android.os.Bundle

import androidx.fragment.app.Fragment

class NavArgsBundle(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
