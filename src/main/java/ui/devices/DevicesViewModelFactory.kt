/*
 * Holds the dependencies DevicesViewModel needs and exposes a ViewModelProvider.Factory that
 * constructs the view model from them.
 */
package ui.devices

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import ui.feedback.FeedbackManager

import util.CoroutineDispatcherProvider

class DevicesViewModelFactory(
    private val exploreAccountService: ExploreAccountService,
    private val feedbackManager: FeedbackManager,
    private val deviceFragmentHelper: DeviceFragmentHelper,
    private val context: Context,
    private val coroutineDispatcherProvider: CoroutineDispatcherProvider,
) {
    fun getViewModelFactory() : ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // modelClass is not checked: each create call builds a new DevicesViewModel that
                // shares the same injected service, helper, context and dispatcher provider, cast
                // to T.
                return DevicesViewModel(
                    exploreAccountService, feedbackManager, deviceFragmentHelper, context, coroutineDispatcherProvider
                ) as T
            }
        }
    }
}
