/*
 * Shows a subscription-management web page in a child web view fragment and reports the outcome to
 * the hosting activity. The device unit id and UAC flow come from Bundle keys set by newInstance,
 * or else from the navigation arguments. Once the view exists, a start URL is built off the main
 * thread, wrapped for automatic sign-in, and loaded after clearing cookies. As the web view's URL
 * delegate, the fragment checks each navigation: the three outcome URLs set the matching activity
 * result and finish the activity.
 */
package ui.devices.subscription

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import base.BaseFragment
import com.garmin.account.AccountManager
import com.garmin.account.network.OAuthClientIdDataStore
import com.garmin.account.sso.SsoManager
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentSubscriptionViewerBinding
import app.device.UnitId
import app.device.unitIdFromLong
import app.device.unitIdToString
import app.device.unitIdUnsignedValue
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.DogLoadingWebViewFragment
import ui.devices.subscription.SubscriptionManagementActivity.Companion.OutcomeCodes
import ui.devices.subscription.UacConfiguration.Companion.UacFlow

/**
 * A fragment with a web viewer for subscription management.
 */
class SubscriptionFragment : BaseFragment(R.layout.fragment_subscription_viewer),
    DogLoadingWebViewFragment.WebViewUrlDelegate {
    val navArgs by navArgs<SubscriptionFragmentArgs>()

    /**
     * A value under KEY_DEVICE_UNIT_ID wins, and navArgs is read only when that key is absent; the
     * Long is turned back into a UnitId on every access.
     */
    private val deviceUnitId: UnitId
        get() {
            val id = arguments?.takeIf { it.containsKey(KEY_DEVICE_UNIT_ID) }
                ?.getLong(KEY_DEVICE_UNIT_ID) ?: navArgs.deviceUnitId
            return UnitId.unitIdFromLong(id)
        }

    /**
     * Same precedence: a missing or null serializable entry falls through to navArgs.
     */
    val uacFlow: UacFlow
        get() = arguments?.getSerializable(KEY_UAC_FLOW) as UacFlow? ?: navArgs.uacFlow

    @Inject
    internal lateinit var urlBuilder: SubscriptionUrlFactory

    @Inject
    lateinit var accountService: OAuthClientIdDataStore

    @Inject
    lateinit var accessTokenRetriever: AccountManager.ExploreAccessTokenRetriever

    @Inject
    internal lateinit var ssoManager: SsoManager

    private lateinit var binding: FragmentSubscriptionViewerBinding

    private lateinit var webViewFragment: DogLoadingWebViewFragment

    /**
     * Matching is on the exact URL string, so an outcome URL with extra query parameters loads
     * normally. Returning true stops the web view from loading the outcome page itself.
     */
    override fun shouldOverrideUrl(uri: Uri): Boolean {
        return when (uri.toString()) {
            LteUacOutcome.SUCCESS.url -> {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    activity?.setResult(OutcomeCodes.SUCCESS_CODE.code)
                    activity?.finish()
                }
                true
            }
            LteUacOutcome.FAILURE.url -> {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    activity?.setResult(OutcomeCodes.FAILURE_CODE.code)
                    activity?.finish()
                }
                true
            }
            LteUacOutcome.CANCELLED.url -> {
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    activity?.setResult(OutcomeCodes.CANCELED_CODE.code)
                    activity?.finish()
                }
                true
            }
            else -> false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentSubscriptionViewerBinding.inflate(layoutInflater)
        // The web view starts with an empty URL, and the real address is loaded in onViewCreated
        // once it has been built.
        webViewFragment = DogLoadingWebViewFragment.newInstance("")
        webViewFragment.setWebViewClientDelegate(this)
        childFragmentManager.beginTransaction()
            .add(com.garmin.welnonix.R.id.container, webViewFragment, SUBSCRIPTION_FRAGMENT_TAG)
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = context ?: return

        createLteUrl(context, uacFlow, deviceUnitId.unitIdToString()) { lteUrl ->
            ssoManager.withAutoLogin(lteUrl) { autoLoginUrl ->
                webViewFragment.clearCookies()
                webViewFragment.loadUrl(autoLoginUrl)
            }
        }
    }

    fun createLteUrl(context: Context, uacFlow: UacFlow, unitId: String, cb: (String) -> Unit) {
        // The configuration is built on Dispatchers.IO, and cb is called on that same IO thread.
        // The job is tied to the view lifecycle, so it is cancelled if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val config = urlBuilder.createUacConfiguration(context, uacFlow, unitId)
            val url = urlBuilder.buildUacStartUrl(config)
            cb(url)
        }
    }

    companion object {
        fun newInstance(deviceUnitId: UnitId, uacFlow: UacFlow) =
            SubscriptionFragment().also {
                it.arguments = Bundle().apply {
                    // The unsigned value is stored so that deviceUnitId can rebuild the id with
                    // unitIdFromLong.
                    putLong(KEY_DEVICE_UNIT_ID, deviceUnitId.unitIdUnsignedValue())
                    putSerializable(KEY_UAC_FLOW, uacFlow)
                }
            }

        private const val KEY_DEVICE_UNIT_ID = "KEY_DEVICE_UNIT_ID"
        private const val KEY_UAC_FLOW = "KEY_UAC_FLOW"
        private const val SUBSCRIPTION_FRAGMENT_TAG = "SUBSCRIPTION_FRAGMENT_TAG"
    }
}
