/*
 * Builds the URLs for the LTE subscription web pages. createUacConfiguration collects the locale,
 * the three outcome URLs, the flow and the unit ID into a UacConfiguration. buildUacStartUrl then
 * writes that configuration as query parameters on the subscription API base.
 * buildSubscriptionDetailsUrl builds a page path from the environment base and the locale. Each
 * method reads the current locale from the Context on every call.
 */
package ui.devices.subscription

import android.content.Context
import android.net.Uri
import com.garmin.android.framework.util.LocaleUtil
import com.garmin.explore.account.network.subscriptionapi.SubscriptionApiToken
import explore.account.EnvironmentProvider
import org.joda.time.DateTime
import ui.devices.subscription.UacConfiguration.Companion.UacFlow

/**
 * A service class for building LTE subscriptions feature URLs
 */
internal class SubscriptionUrlFactory(
    private val subscriptionApiBaseUrlProvider: SubscriptionApiToken,
    private val garminSiteBaseUrlProvider: EnvironmentProvider,
) {
    /**
     * Locale.toString gives codes such as "en_US". The success, failure and exit endings of the
     * web flow each redirect to their own LteUacOutcome URL, so the target URL shows which ending
     * happened.
     */
    fun createUacConfiguration(
        context: Context,
        uacFlow: UacFlow,
        unitId: String,
    ): UacConfiguration = UacConfiguration(
        currentCultureCode = LocaleUtil.getCurrentLocale(context).toString(),
        returnUrl = LteUacOutcome.SUCCESS.url,
        failedReturnUrl = LteUacOutcome.FAILURE.url,
        exitFlowUrl = LteUacOutcome.CANCELLED.url,
        uacFlow = uacFlow,
        unitId = unitId,
    )

    /**
     * Returns SUBS details URL.
     */
    fun buildSubscriptionDetailsUrl(context: Context, planId: String): String {
        val currentCultureCode = LocaleUtil.getCurrentLocale(context).toString()
        // The underscore becomes a hyphen, so "en_US" yields the path
        // base/en-US/account/subscriptions/details.
        val planDetailsPageUrl = "${garminSiteBaseUrlProvider.getEnvironment()}/${currentCultureCode.replace(
            oldValue = "_",
            newValue = "-"
        )}/account/subscriptions/details"

        // appendQueryParameter URL-encodes planId, so IDs with reserved characters still produce a
        // valid query.
        return Uri.parse(planDetailsPageUrl)
            .buildUpon()
            .appendQueryParameter("subId", planId)
            .build()
            .toString()
    }

    /**
     * Creates the UAC start page URL.
     */
    fun buildUacStartUrl(configuration: UacConfiguration): String {
        // The base comes from the provider's subscriptionToken, and each parameter, including the
        // nested return URLs, is URL-encoded. The timestamp parameter is the current epoch time in
        // milliseconds, so the URL changes from one millisecond to the next.
        val uriBuilder = Uri.parse("${subscriptionApiBaseUrlProvider.subscriptionToken}/uac/start")
            .buildUpon()
            .appendQueryParameter("cultureCode", configuration.currentCultureCode)
            .appendQueryParameter("returnUrl", configuration.returnUrl)
            .appendQueryParameter("failedReturnUrl", configuration.failedReturnUrl)
            .appendQueryParameter("flow", configuration.uacFlow.code)
            .appendQueryParameter("exitFlowUrl", configuration.exitFlowUrl)
            .appendQueryParameter("showHeader", configuration.showHeader.toString())
            .appendQueryParameter("showFooter", configuration.showFooter.toString())
            .appendQueryParameter("timestamp", DateTime.now().millis.toString())
        // Only the ACTIVATION flow sends unitId; for other flows the unit ID in the configuration
        // is left out of the URL.
        if (configuration.uacFlow == UacFlow.ACTIVATION) {
            uriBuilder.appendQueryParameter("unitId", configuration.unitId)
        }

        return uriBuilder.build().toString()
    }

    companion object
}
