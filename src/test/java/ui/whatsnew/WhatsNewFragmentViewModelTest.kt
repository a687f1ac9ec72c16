/*
 * Robolectric test of WhatsNewFragmentViewModel over the default SharedPreferences. It checks the
 * pages built from the requested features and which features the seen repository holds after
 * paging.
 */
package ui.whatsnew

import android.content.Context
import androidx.preference.PreferenceManager
import com.f2prateek.rx.preferences2.RxSharedPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.SeenNewFeaturesRepository
import util.WhatsNewFeature

/**
 * What's new: only the features asked for become pages, in the app's page order, and leaving marks
 * seen every page up to the farthest one reached, not the later ones.
 */
@RunWith(RobolectricTestRunner::class)
class WhatsNewFragmentViewModelTest {

    @Test
    fun pagesFollowTheAskedFeaturesAndSeenStopsAtTheFarthestPage() {
        val context: Context = RuntimeEnvironment.getApplication()
        val repository = SeenNewFeaturesRepository(
            RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(context))
        )
        val viewModel = WhatsNewFragmentViewModel(repository)

        // Asked for as MapUpdate then AutoMapDownload, yet the pages come out with AutoMapDownload
        // first.
        viewModel.loadFeatures(context, listOf(WhatsNewFeature.MapUpdate, WhatsNewFeature.AutoMapDownload))
        assertEquals(
            listOf(WhatsNewFeature.AutoMapDownload, WhatsNewFeature.MapUpdate),
            viewModel.getFeatureItems().map { it.feature },
        )

        // With every feature loaded, the slide index goes to 1 and back to 0. The seen set then
        // holds pages 0 and 1, AutoMapDownload and Courses, because the farthest index reached
        // counts rather than the current one.
        viewModel.loadFeatures(context, WhatsNewFeature.values().toList())
        viewModel.updateSlideIndex(1)
        viewModel.updateSlideIndex(0)
        viewModel.markSeenUpToCurrent()

        assertEquals(
            setOf(WhatsNewFeature.AutoMapDownload, WhatsNewFeature.Courses),
            runBlocking { repository.getSeenNewFeaturesFlow().first() }.toSet(),
        )
    }
}
