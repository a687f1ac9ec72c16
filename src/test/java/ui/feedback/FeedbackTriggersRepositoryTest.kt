package ui.feedback

import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Triggers from the screens and from device setup are counted in the feedback preferences;
 * feedback is due once enough of them are counted and the start-up time of the run has passed.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackTriggersRepositoryTest {

    private fun repository() = FeedbackTriggersRepository(
        RxSharedPreferences.create(
            RuntimeEnvironment.getApplication().getSharedPreferences("feedback", Context.MODE_PRIVATE)
        )
    )

    @Test
    fun triggersAreCountedUntilReset() {
        val repository = repository()
        repository.setMinTriggers(2)
        repository.setStartupTime(0)
        repository.initialize()

        repository.onTrigger(FeedbackTriggersRepository.Trigger.WaypointCreated)
        assertFalse(repository.isFeedbackDue())
        repository.accept(FeedbackTriggersRepository.Event.DeviceSetup("GPSMAP"))
        assertTrue(repository.isFeedbackDue())
        // The count is stored, so a new repository on the same preferences sees it.
        assertEquals(2, repository().getTriggerCount())

        repository.resetTriggers()
        assertEquals(0, repository.getTriggerCount())
        assertFalse(repository.isFeedbackDue())
    }

    @Test
    fun notDueBeforeTheStartupTimeHasPassed() {
        val repository = repository()
        repository.setMinTriggers(0)
        repository.setStartupTime(60_000)
        repository.initialize()

        assertFalse(repository.isFeedbackDue())
        assertEquals(60_000, repository.getStartupTime())
    }
}
