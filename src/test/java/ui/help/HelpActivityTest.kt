/*
 * Opens HelpActivity through its createIntent for the device-not-listed page and checks its
 * toolbar title, its rows and its list adapter. The test application injects an AppStoreIntents
 * whose canLaunch answers false for every app, action and fallback, so the activity finds no store
 * able to install anything.
 */
package ui.help

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import dagger.android.AndroidInjector
import hf.InjectingApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import play.AppStoreIntents

/**
 * The help screen opens the page it is handed; the Earthmate row is left out where no app store
 * app can install it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HelpActivityTest.App::class)
class HelpActivityTest {

    /**
     * Robolectric runs this application in place of the app's own. Its injector fills in
     * HelpActivity only and does nothing for any other instance.
     */
    class App : InjectingApplication() {
        override fun androidInjector() = AndroidInjector<Any> {
            if (it is HelpActivity) HelpActivityMembersInjector.injectAppStoreIntents(it, object : AppStoreIntents {
                override fun canLaunch(app: AppStoreIntents.App, action: AppStoreIntents.Action, fallbackAllowance: AppStoreIntents.FallbackAllowance) = false
            })
        }
    }

    @Test
    fun deviceNotListedPageWithoutAnAppStoreListsOnlyTheConnectRow() {
        val intent = HelpActivity.createIntent(RuntimeEnvironment.getApplication(), HelpPageType.DEVICE_NOT_LISTED)
        val activity = Robolectric.buildActivity(HelpActivity::class.java, intent).setup().get()

        assertEquals(activity.getString(R.string.help_page_device_not_listed), activity.findViewById<Toolbar>(R.id.help_toolbar).title)
        assertEquals(listOf(HelpPageItem.CONNECT_SUPPORTS_DEVICES), activity.adapter.currentList)
        // The adapter that the activity exposes must be the one attached to the help list.
        assertEquals(activity.adapter, activity.findViewById<RecyclerView>(R.id.help_list).adapter)
    }
}
