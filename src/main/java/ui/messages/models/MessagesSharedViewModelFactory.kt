/*
 * Supplies the shared messages view model to the lifecycle library, passing along the two DAOs
 * this factory holds.
 */
package ui.messages.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao

class MessagesSharedViewModelFactory(private val presetMessagesDao: PresetMessagesDao, private val registeredDeviceDao: RegisteredDeviceDao) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call builds a new instance, whatever class is requested.
        return MessagesSharedViewModel(presetMessagesDao, registeredDeviceDao) as T
    }
}
