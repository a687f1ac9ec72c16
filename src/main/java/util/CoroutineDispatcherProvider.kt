/*
 * Holds the IO and main dispatchers so callers can inject them.
 */
package util

import kotlinx.coroutines.CoroutineDispatcher

data class CoroutineDispatcherProvider(
	val io: CoroutineDispatcher,
	val main: CoroutineDispatcher
)
