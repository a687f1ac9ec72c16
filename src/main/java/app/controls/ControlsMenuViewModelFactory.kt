/*
 * Gives ViewModelProvider a ControlsMenuViewModel built from a context and controls list that the
 * factory holds.
 */
package app.controls

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.model.ControlsData
import com.garmin.androiddynamicsettings.app.features.controlsmenu.unboundedcontrolsupport.viewmodel.ControlsMenuViewModel

class ControlsMenuViewModelFactory(
    private val context: Context,
    private val controlsMenuList: ArrayList<ControlsData>
) : ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>) : T {
        // Whatever modelClass is requested, a new ControlsMenuViewModel gets the same context and
        // list, cast unchecked to T.
        return ControlsMenuViewModel(context, controlsMenuList) as T
    }
}
