/*
 * Checks the subscription URL factory with fixed token and environment providers and the en-US
 * locale. It covers the start URL's path and query parameters for two flows, and the details URL
 * for a plan id.
 */
package ui.devices.subscription

import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiToken
import explore.account.EnvironmentProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ui.devices.subscription.UacConfiguration.Companion.UacFlow

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "en-rUS")
class SubscriptionUrlFactoryTest {
    /**
     * Both providers return fixed test URLs, so the expected values don't depend on any real
     * environment.
     */
    private val factory = SubscriptionUrlFactory(
        object : SubscriptionApiToken { override fun getSubscriptionToken() = "https://subscriptions.test" },
        object : EnvironmentProvider { override fun getEnvironment() = "https://site.test" },
    )
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun startUrlCarriesTheFlowAndSendsTheUnitOnlyForActivation() {
        // The configuration is built for the activation flow with unit 3412.
        val activation = Uri.parse(factory.buildUacStartUrl(factory.createUacConfiguration(context, UacFlow.ACTIVATION, "3412")))
        assertEquals("/uac/start", activation.path)
        // The en-rUS qualifier yields the culture code en_US with an underscore, while the details
        // path below uses en-US.
        assertEquals("en_US", activation.getQueryParameter("cultureCode"))
        // The return and exit URLs are the outcome URLs that the activity test matches to end the
        // flow.
        assertEquals(LteUacOutcome.SUCCESS.url, activation.getQueryParameter("returnUrl"))
        assertEquals(LteUacOutcome.CANCELLED.url, activation.getQueryParameter("exitFlowUrl"))
        // Only activation sends unitId. The update payment flow sends its flow code and leaves
        // unitId out.
        assertEquals("3412", activation.getQueryParameter("unitId"))

        val payment = Uri.parse(factory.buildUacStartUrl(factory.createUacConfiguration(context, UacFlow.UPDATE_PAYMENT, "3412")))
        assertEquals(UacFlow.UPDATE_PAYMENT.code, payment.getQueryParameter("flow"))
        assertNull(payment.getQueryParameter("unitId"))
    }

    @Test
    fun detailsUrlUsesTheSiteLocalePathAndEncodesThePlan() {
        // The ampersand in the plan id is percent-encoded as %26, so it stays inside subId instead
        // of starting a new parameter.
        assertEquals(
            "https://site.test/en-US/account/subscriptions/details?subId=a%26b",
            factory.buildSubscriptionDetailsUrl(context, "a&b")
        )
    }
}
