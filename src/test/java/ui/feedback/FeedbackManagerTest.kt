/*
 * Builds the feedback manager through its factory with real trigger storage in shared preferences,
 * a recording analytics tracker and an app-store check whose answer each test picks. Actions go in
 * through feedbackActions after setFeedbackVisible(true), and banner states are read from
 * observeFeedbackBannerState or bannerState.
 */
package ui.feedback

import analytics.ExploreAnalytics.Event
import android.content.Context
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.garmin.analytics.AnalyticsEventTracker
import devices.ExploreDeviceFeaturesDataSource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import play.AppStoreIntents
import ui.feedback.FeedbackManager.FeedbackBannerState

/**
 * The banner's steps: shown, a side picked and submitted (which resets the trigger count and is
 * tracked), then on to the store, or hidden when no store can take a review.
 */
@RunWith(RobolectricTestRunner::class)
class FeedbackManagerTest {
    /**
     * Robolectric gives each test a fresh application, so these preferences start empty in every
     * test.
     */
    private val repository = FeedbackTriggersRepository(
        RxSharedPreferences.create(RuntimeEnvironment.getApplication().getSharedPreferences("feedback", Context.MODE_PRIVATE))
    )
    private val events = mutableListOf<String>()
    /**
     * Both logging methods record only the event id, so the parameters passed are not checked.
     */
    private val analytics = object : AnalyticsEventTracker {
        override fun initialize() = Unit
        override fun logEvent2(event: AnalyticsEventTracker.EventType) { events += event.id }
        override fun logEventWithParameters(event: AnalyticsEventTracker.EventType, vararg parameters: AnalyticsEventTracker.EventParameter) {
            events += event.id
        }
    }

    // The manager holds the device features but doesn't call them: allocated without its constructor.
    private val features = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null)
        .let { it.javaClass.getMethod("allocateInstance", Class::class.java).invoke(it, ExploreDeviceFeaturesDataSource::class.java) }
        as ExploreDeviceFeaturesDataSource

    /**
     * canLaunch returns storeAvailable for every app, action and fallback, so this flag alone
     * decides whether a store is there to take the review.
     */
    private fun manager(storeAvailable: Boolean) = FeedbackManagerFactory.provideFeedbackManager(
        object : AppStoreIntents {
            override fun canLaunch(app: AppStoreIntents.App, action: AppStoreIntents.Action, fallbackAllowance: AppStoreIntents.FallbackAllowance) = storeAvailable
        },
        repository, features, analytics,
    )

    @Test
    fun positiveFeedbackGoesOnToTheStore() {
        // Three course triggers are stored before the manager is made; submitting is then expected
        // to reset the count to zero.
        repeat(3) { repository.onTrigger(FeedbackTriggersRepository.Trigger.CourseCreated) }
        val manager = manager(storeAvailable = true)
        // Subscribed first, so the initial hidden state is recorded before the banner is made
        // visible.
        val states = manager.observeFeedbackBannerState().test()

        manager.setFeedbackVisible(true)
        manager.feedbackActions.accept(FeedbackBannerAction.SelectPositive)
        manager.feedbackActions.accept(FeedbackBannerAction.SubmitPositive)
        manager.feedbackActions.accept(FeedbackBannerAction.VisitStore)

        // The expected order is hidden, shown with no choice made, positive picked, positive
        // confirmation, and hidden again after the visit to the store.
        states.assertValues(
            FeedbackBannerState.FEEDBACK_BANNER_HIDDEN,
            FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_NONE,
            FeedbackBannerState.FEEDBACK_BANNER_SELECTION_STATE_POSITIVE,
            FeedbackBannerState.FEEDBACK_BANNER_CONFIRMATION_STATE_POSITIVE,
            FeedbackBannerState.FEEDBACK_BANNER_HIDDEN,
        )
        assertEquals(0, repository.getTriggerCount())
        // Submitting and visiting the store each log one event, in that order.
        assertEquals(listOf(Event.SubmitManualFeedback.id, Event.SubmitManualFeedbackPostAction.id), events)
    }

    @Test
    fun withoutAStoreASubmittedPraiseHidesTheBanner() {
        val manager = manager(storeAvailable = false)
        manager.setFeedbackVisible(true)
        manager.feedbackActions.accept(FeedbackBannerAction.SubmitPositive)

        // bannerState is read after the actions, so its first value has to be the current state:
        // hidden straight after submitting, since there is no store.
        assertEquals(FeedbackBannerState.FEEDBACK_BANNER_HIDDEN, manager.bannerState().blockingFirst())
    }
}
