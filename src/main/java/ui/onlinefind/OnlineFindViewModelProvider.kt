/*
 * Hands out a ViewModelProvider factory that builds OnlineFindViewModel instances.
 */
package ui.onlinefind

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class OnlineFindViewModelProvider {

	fun getFactory(): ViewModelProvider.Factory {
		return OnlineFindViewModelFactory()
	}

	/**
	 * Creates [OnlineFindViewModel] for use
	 */
	class OnlineFindViewModelFactory : ViewModelProvider.Factory {

		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			// The requested class is never checked; every call returns a new OnlineFindViewModel.
			return OnlineFindViewModel() as T
		}
	}
}
