/*
 * Shows a web page in a WebView, with a loading layout covering it until a page finishes loading.
 * The URL comes from the arguments bundle written by newInstance, or from navigation args when the
 * bundle lacks it. onViewCreated binds both views, configures the WebView, shows the loading state
 * and then starts the load. The WebViewClient ends the loading state on each finished page and
 * asks an optional delegate whether the WebView should skip a navigation.
 */
package ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.navArgs
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentDogLoadingWebViewBinding
import base.BaseFragment

class DogLoadingWebViewFragment : BaseFragment(R.layout.fragment_dog_loading_web_view) {

    companion object {
        private const val KEY_DESTINATION_URL = "KEY_DESTINATION_URL"

        /**
         * Stores the URL under KEY_DESTINATION_URL, which getDestinationUrl checks before the
         * navigation args.
         */
        fun newInstance(destinationUrl: String): DogLoadingWebViewFragment {
            return DogLoadingWebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_DESTINATION_URL, destinationUrl)
                }
            }
        }
    }

    /**
     * Returning true keeps the WebView from loading that Uri; with no delegate set, every
     * navigation loads in the WebView.
     */
    interface WebViewUrlDelegate {
        /**
         * Determine if the Uri shouldn't be loaded within the webview
         */
        fun shouldOverrideUrl(uri: Uri): Boolean
    }

    private val navArgs: DogLoadingWebViewFragmentArgs by navArgs()


    private val views by viewBindingDelegate(FragmentDogLoadingWebViewBinding::bind)

    private lateinit var webView: WebView
    private lateinit var loadingLayout: ConstraintLayout
    /**
     * Read on each navigation rather than when the client is built, so it can be set after the
     * view exists.
     */
    private var webViewClientDelegate: WebViewUrlDelegate? = null

    /**
     * Needs onViewCreated to have run first; before that the lateinit webView is unassigned and
     * access throws.
     */
    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    private fun setViewVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setWebViewClientDelegate(webViewClientDelegate: WebViewUrlDelegate) {
        this.webViewClientDelegate = webViewClientDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dog_loading_web_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lateinit fields must be assigned before setLoadingState(true), which touches both.
        loadingLayout = views.loadingDog.root
        webView = views.webView.apply {
            configureWebView(webView = this)
        }

        setLoadingState(true)

        val destinationUrl = getDestinationUrl()
        // With a null or empty URL nothing loads, so onPageFinished never fires and the loading
        // layout stays shown.
        if (!destinationUrl.isNullOrEmpty()) {
            webView.loadUrl(destinationUrl)
        }

    }

    /**
     * Clears cookies for every site the shared CookieManager holds, not just this page; flush
     * writes the removal to storage.
     */
    fun clearCookies() {
        CookieManager.getInstance().apply {
            removeAllCookies(null)
            flush()
        }
    }

    private fun configureWebView(webView: WebView) {
        webView.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            settings.apply {
                javaScriptEnabled = true
                builtInZoomControls = true
                setDisplayZoomControls(false)
                // Each load goes to the network instead of reusing cached responses.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }
            webViewClient = object : WebViewClient() {

                /**
                 * Once its loaded, hide the dog!
                 */
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // Runs for every finished page, including later navigations, so the WebView is
                    // shown again each time.
                    setLoadingState(false)
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {

                    // A null request or URL yields false, leaving the WebView to load it.
                    return request?.url?.let {
                        "Loading Url: $it"

                        webViewClientDelegate?.shouldOverrideUrl(it) ?: false
                    } ?: false
                }
            }
        }
    }

    /**
     * Exactly one of the two views is visible; GONE also removes the hidden one from layout.
     */
    private fun setLoadingState(loading: Boolean) {
        setViewVisible(loadingLayout, loading)
        setViewVisible(webView, !loading)
    }


    private fun getDestinationUrl(): String? {
        // The bundle value wins; navArgs is only read when the bundle has no string under that
        // key.
        return arguments?.getString(KEY_DESTINATION_URL) ?: navArgs.destinationUrl
    }

}
