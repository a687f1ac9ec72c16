/*
 * Fragment that inflates the account-creation verification layout through its constructor and runs
 * dependency injection once the view exists; create builds it with no arguments.
 */
package ui.account.creation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import injection.FragmentInjector
import com.garmin.android.apps.explore.R

class VerificationFragment : Fragment(R.layout.account_creation_verification_fragment) {
    companion object {

        fun create(): VerificationFragment {
            return VerificationFragment()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection runs here, after super.onViewCreated, rather than in onAttach or onCreate.
        FragmentInjector.inject(this)
    }
}
