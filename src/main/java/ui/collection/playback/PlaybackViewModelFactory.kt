/*
 * Supplies a ViewModelProvider.Factory that builds PlaybackViewModel from the five dependencies
 * held by this class.
 */
package ui.collection.playback

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import collection.PlaybackManager
import ui.stringformat.DateFormatter
import util.Schedulers
import app.coordinates.DurationFormatter

class PlaybackViewModelFactory(
    private val playbackManager: PlaybackManager,
    private val schedulers: Schedulers,
    private val dateFormatter: DateFormatter,
    private val durationFormatter: DurationFormatter,
    private val resources: Resources
) {
    /**
     * Each call returns a new factory. Each create on it builds a new view model that shares the
     * same injected instances.
     */
    fun createFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            /**
             * modelClass is ignored: create always returns a PlaybackViewModel cast to T. Request
             * only PlaybackViewModel from this factory.
             */
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return PlaybackViewModel(
                    playbackManager,
                    schedulers,
                    dateFormatter,
                    durationFormatter,
                    resources
                ) as T
            }
        }
    }
}
