/*
 * Function object that returns the fragment it was constructed with on every call.
 */
package ui.accountdetails

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
