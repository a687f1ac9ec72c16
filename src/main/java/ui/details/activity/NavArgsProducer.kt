package ui.details.activity

import android.os.Bundle
import androidx.fragment.app.Fragment

// Delegate a Fragment navigation args to a navArgs<Args>() scope
class NavArgsProducer(private val fragment: Fragment) : () -> Bundle {
    /**
     * Fails fast when the fragment has no arguments bundle.
     */
    override fun invoke() = fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
