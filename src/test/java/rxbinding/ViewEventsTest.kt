/*
 * Subscribes test observers to the click, detach and menu item click observables of Robolectric
 * views, then compares value counts after a fixed sequence of clicks and disposals. The
 * observables are reached through their Kotlin file classes and cast to Observable<Unit>.
 */
package rxbinding

import android.view.MenuItem
import android.view.View
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ViewEventsTest {
    @Test
    fun clicksAreCountedUntilDisposedAndDetachesOnlyOnDetach() {
        val view = View(RuntimeEnvironment.getApplication())
        @Suppress("UNCHECKED_CAST")
        val clicks = (ViewEventsKt.clicks(view) as Observable<Unit>).test()
        @Suppress("UNCHECKED_CAST")
        val detaches = (ViewEventsKt.detaches(view) as Observable<Unit>).test()

        view.performClick()
        view.performClick()
        // Disposing before the third click keeps the count at two, and the view is expected to
        // have no click listener left afterwards.
        clicks.dispose()
        view.performClick()

        assertEquals(2, clicks.valueCount())
        assertFalse(view.hasOnClickListeners())
        assertEquals(0, detaches.valueCount())
    }

    @Test
    fun menuItemClickIsConsumedOnlyWhenHandled() {
        val item = RoboMenuItem(RuntimeEnvironment.getApplication())
        @Suppress("UNCHECKED_CAST")
        val clicks = (MenuItemClicksKt.itemClicks(item) { (it as MenuItem).isChecked } as Observable<Unit>).test()

        // The first click comes while the item is unchecked, so the handled predicate gives false
        // and nothing is emitted; only the second, checked click counts.
        item.click()
        item.isChecked = true
        item.click()

        assertEquals(1, clicks.valueCount())
        @Suppress("UNCHECKED_CAST")
        val all = (MenuItemClicksKt.itemClicksDefault(item, null, 1, null) as Observable<Unit>).test()
        item.isChecked = false
        item.click()
        assertEquals(1, all.valueCount())
    }
}
