package injection

import androidx.fragment.app.Fragment
import hf.InjectingApplication

/**
 * Injects a fragment's @Inject fields from the application's component; called from onAttach.
 */
object FragmentInjector {

    @JvmStatic
    fun inject(fragment: Fragment) {
        InjectingApplication.inject(fragment, fragment.requireContext())
    }
}
