/*
 * Supplies a ViewModelProvider.Factory that builds ActivityTypeFilterViewModel from the data
 * access object, string resources and Android resources held here. The requested modelClass is
 * ignored, so it always builds this view model.
 */
package ui.compose.saved.activities

import android.content.res.Resources
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.library.entity.LineDao
import strings.ActivityStringResources

class ActivityTypeFilterViewModelFactory(
    private val lineDao: LineDao,
    private val activityStringResources: ActivityStringResources,
    private val resources: Resources
) {
    fun createFactory(): ViewModelProvider.Factory {
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return ActivityTypeFilterViewModel(
                    lineDao,
                    activityStringResources,
                    resources,
                ) as T
            }
        }
    }
}
