/*
 * Keeps the two data sources and builds a ViewModel factory that passes them to each
 * TrackedDeviceDetailsViewModel it creates.
 */
package ui.accountdetails.trackeddevices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.tracking.ServiceProvider
import app.tracking.TrackedDeviceDao

class TrackedDeviceDetailsDependencies(
    private val trackedDeviceDao: TrackedDeviceDao,
    private val trackedDeviceLocationDao: ServiceProvider,
) {
    fun createViewModelFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The cast is unchecked: a TrackedDeviceDetailsViewModel is returned whatever
                // modelClass is requested, so this factory only suits that one view model.
                @Suppress("UNCHECKED_CAST")
                return TrackedDeviceDetailsViewModel(
                    trackedDeviceDao,
                    trackedDeviceLocationDao,
                ) as T
            }
        }
    }
}
