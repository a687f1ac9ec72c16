package base

import android.content.Context
import androidx.fragment.app.DialogFragment
import injection.FragmentInjector

/**
 * Base of the app's dialog fragments: injected when attached.
 */
open class BaseDialogFragment : DialogFragment() {

    override fun onAttach(context: Context) {
        FragmentInjector.inject(this)
        super.onAttach(context)
    }
}
