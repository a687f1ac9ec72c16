package ui.map.download

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import map.download.ExploreMapDownloadManager

import ui.map.MapSettingsRepository

import util.NetworkConnectionObserver

/**
 * Factory for [MapDownloadViewModel] that takes a [ExploreMapDownloadManager].
 *
 * @param app The application instance to be injected into the view model instances created.
 * @param mapSettingsRepository The [MapSettingsRepository] to be injected into the view model instances
 * created.
 * @param downloadManager The [ExploreMapDownloadManager] to be injected into the view model instances
 * created.
 * @param networkConnectionObserver The [NetworkConnectionObserver] to be injected into the view
 * model instances created.
 */
class MapDownloadViewModelFactory(
    private val app: Application,
    private val mapSettingsRepository: MapSettingsRepository,
    private val downloadManager: ExploreMapDownloadManager,
    private val networkConnectionObserver: NetworkConnectionObserver,
) : ViewModelProvider.Factory {
    /**
     * Returns a MapDownloadViewModel whatever modelClass asks for. The unchecked cast only holds
     * for MapDownloadViewModel or a supertype. Asking for another class throws ClassCastException
     * where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MapDownloadViewModel(
            app, mapSettingsRepository, downloadManager,
            networkConnectionObserver
        ) as T
}
