/*
 * Checks the quick texts sheet under Robolectric, with the test application standing in for the
 * app's injection. The application builds a view-model factory over two proxy DAOs, and its
 * injector passes that factory to the sheet. The test shows the sheet over a plain target
 * fragment, waits for the rows, reads their titles and taps one. It then resolves the shared view
 * model from the target fragment with the same factory. The draft assertion therefore only passes
 * if the sheet put its view model in that fragment's store.
 */
package ui.messages.presets

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.device.Imei
import com.garmin.account.database.RegisteredDeviceDao
import com.garmin.explore.database.inreach.messages.dao.PresetMessagesDao
import com.garmin.explore.database.inreach.messages.tables.TextMessage
import dagger.android.AndroidInjector
import hf.InjectingApplication
import io.reactivex.Flowable
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ui.messages.models.MessagesSharedViewModel
import ui.messages.models.MessagesSharedViewModelFactory

/** The quick texts sheet lists the synced texts by device and then id; a tapped text becomes the draft and closes the sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuickTextsBottomSheetFragmentTest.App::class)
class QuickTextsBottomSheetFragmentTest {

    /**
     * Test application for this class. It keeps the factory in a field so that the test can reach
     * the same instance after the tap.
     */
    class App : InjectingApplication() {
        /**
         * The presets DAO proxy answers only observeQuickTexts, and every other method returns
         * null. The texts come unsorted: ids 5, 1 and 2 on devices 1, 2 and 1. The expected order
         * is device 1 by id (2 Fine, 5 Late), then device 2 (1 Camp), so that order can only come
         * from the sheet's own sorting.
         */
        val factory = MessagesSharedViewModelFactory(
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PresetMessagesDao::class.java)) { _, method, _ ->
                if (method.name == "observeQuickTexts") Flowable.just(listOf(text(5, 1u, "Late"), text(1, 2u, "Camp"), text(2, 1u, "Fine"))) else null
            } as PresetMessagesDao,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(RegisteredDeviceDao::class.java)) { _, _, _ -> null } as RegisteredDeviceDao)

        /**
         * Only a QuickTextsBottomSheetFragment gets the factory. Any other injection target is
         * left untouched.
         */
        override fun androidInjector() = AndroidInjector<Any> { target ->
            if (target is QuickTextsBottomSheetFragment) QuickTextsBottomSheetFragmentInjector.setMessageModel(target, factory)
        }

        /**
         * Builds a TextMessage that answers only id, address and text, which are the fields the
         * sheet needs for sorting and titles.
         */
        private fun text(id: Long, imei: ULong, text: String) = object : TextMessage {
            override fun getId() = id
            override fun getAddress() = Imei(imei)
            override fun getText() = text
        }
    }

    /**
     * Suppresses the deprecation warning for the setTargetFragment call below.
     */
    @Suppress("DEPRECATION")
    @Test
    fun sortedTextsAndATapFillsTheDraft() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A bare fragment plays the thread screen. It is added before the sheet so it is attached
        // when it becomes the sheet's target.
        val thread = Fragment()
        activity.supportFragmentManager.beginTransaction().add(thread, "thread").commitNow()
        val sheet = QuickTextsBottomSheetFragment().apply { setTargetFragment(thread, 0) }
        sheet.show(activity.supportFragmentManager, "quick")
        // Runs the pending show transaction and anything the sheet posts while creating its view.
        shadowOf(Looper.getMainLooper()).idle()

        val list = sheet.views.list
        // The list adapter diffs off the main thread.
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 seconds, idling the main looper every 20 ms so the diff result posted
        // back from the background can reach the adapter.
        while (list.adapter!!.itemCount < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        // Measures with unspecified specs and lays the list out. Without this the RecyclerView
        // creates no children and childCount stays 0.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val titles = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(com.garmin.android.apps.explore.R.id.title).text.toString() }
        assertEquals(listOf("Fine", "Late", "Camp"), titles)

        // Child 2 is the "Camp" row, the last one in sorted order.
        list.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val shared = ViewModelProvider(thread, (activity.application as App).factory)[MessagesSharedViewModel::class.java]
        assertEquals("Camp", shared.draftText.value)
        // The null lookup shows the tap also dismissed the sheet.
        assertNull(activity.supportFragmentManager.findFragmentByTag("quick"))
    }
}
