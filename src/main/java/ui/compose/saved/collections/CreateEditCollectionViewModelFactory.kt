/*
 * Holds the nine dependencies of CreateEditCollectionViewModel and passes them to a
 * ViewModelProvider.Factory that builds that view model. getViewModelFactory returns a new factory
 * object on each call. Every such factory shares the same stored dependency instances.
 */
package ui.compose.saved.collections

import android.content.res.Resources

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.library.entity.CollectionWriteDao
import app.settings.AppSettings

import com.garmin.analytics.AnalyticsTracker

import ui.collection.CollectionUtils
import ui.compose.util.CollectionRulesHelper
import ui.compose.util.SavedTabHelper
import ui.feedback.FeedbackTriggersRepository
import ui.util.SearchSettingsSharedPreferencesRepository

class CreateEditCollectionViewModelFactory(
    private val collectionUpdateDao: CollectionWriteDao,
    private val feedbackTriggersRepository: FeedbackTriggersRepository,
    private val eventAnalytics: AnalyticsTracker,
    private val collectionUtils: CollectionUtils,
    private val savedTabHelper: SavedTabHelper,
    private val searchSettingsSharedPreferencesRepository: SearchSettingsSharedPreferencesRepository,
    private val resources: Resources,
    private val settingsRepository: AppSettings,
    private val collectionRulesHelper: CollectionRulesHelper
) {

    @Suppress("UNCHECKED_CAST")
    fun getViewModelFactory(): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            // create ignores modelClass and always constructs CreateEditCollectionViewModel,
            // casting it to T unchecked. A request for any other class is not caught here and
            // fails only where the result is used as that class.
            override fun <T : ViewModel> create(
                modelClass: Class<T>
            ): T =
                CreateEditCollectionViewModel(
                    collectionUpdateDao,
                    feedbackTriggersRepository,
                    eventAnalytics,
                    collectionUtils,
                    savedTabHelper,
                    searchSettingsSharedPreferencesRepository,
                    resources,
                    settingsRepository,
                    collectionRulesHelper
                ) as T
        }
}
