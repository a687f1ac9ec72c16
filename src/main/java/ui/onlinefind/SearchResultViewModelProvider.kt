/*
 * Hands out a ViewModelProvider factory that builds SearchResultViewModel instances.
 */
package ui.onlinefind

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchResultViewModelProvider {

	fun getFactory(): ViewModelProvider.Factory {
		return SearchResultViewModelFactory()
	}

	/**
	 * Creates [SearchResultViewModel] for use
	 */
	class SearchResultViewModelFactory : ViewModelProvider.Factory {

		@Suppress("UNCHECKED_CAST")
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			// The requested class is never checked; every call returns a new
			// SearchResultViewModel.
			return SearchResultViewModel() as T
		}
	}
}
