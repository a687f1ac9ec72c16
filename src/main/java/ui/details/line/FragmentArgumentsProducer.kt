package ui.details.line

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Supplies the arguments of a Fragment, failing if it has none.
 */
class FragmentArgumentsProducer(
    private val fragment: Fragment,
) : () -> Bundle {
    override fun invoke(): Bundle {
        // Throws IllegalStateException naming the fragment when no arguments were set on it.
        return checkNotNull(fragment.arguments) { "Fragment ${fragment} has null arguments" }
    }
}
