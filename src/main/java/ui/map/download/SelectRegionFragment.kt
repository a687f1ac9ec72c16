package ui.map.download

import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.NavArgsLazy
import app.watcher.Reporter
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.FragmentSelectRegionBinding
import com.jakewharton.rxrelay2.BehaviorRelay
import geomath.GeoPointConverter
import geomath.GeoRect2
import geomath.toGeoPoint2d
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import map.download.ExploreMapDownloadManager
import ui.safeNavController
import ui.setVisibleOrElse

/**
 * The map download screen's region page: a web map (the manager's region selection page) on which the user moves to
 * an area; its next button opens the map download screen for that area. The page's calls come in through
 * [MapWebInterface]; the page is driven with its `javascript:` scripts once it reports its window loaded.
 */
class SelectRegionFragment : BaseFragment(R.layout.fragment_select_region), MapWebInterface.MapEventListener {
    lateinit var callback: Reporter
    lateinit var downloadManager: ExploreMapDownloadManager

    private val args by NavArgsLazy(SelectRegionFragmentArgs::class, SelectRegionFragmentNavArgsLambda(this))
    private val webInterface = MapWebInterface()
    private val webViewState = BehaviorRelay.createDefault(MapWebViewState.MapWebViewLoading)
    private val disposables = CompositeDisposable()
    private var views: FragmentSelectRegionBinding? = null
    private var mapCenter: MapCenterWithZoom? = null
    private var currentMbr: GeoRect2? = null

    enum class MapWebViewState { MapWebViewLoading, MapWebViewLoaded }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = SelectRegionFragmentBinder(view).also { views = it }
        mapCenter = savedInstanceState?.getParcelable(KEY_MAP_CENTER)
        views.navigationToolbar.setNavigationOnClickListener { safeNavController().popBackStack() }
        views.webviewZoomInGroup.setVisibleOrElse(args.showZoomLabel)
        webInterface.setObserver(this)
        views.mapWebView.settings.javaScriptEnabled = true
        views.mapWebView.addJavascriptInterface(webInterface, JS_INTERFACE_NAME)
        disposables.add(downloadManager.getSelectRegionUrl().firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ url ->
                views.mapWebView.webViewClient = RegionPageClient(url)
                views.mapWebView.loadUrl(url)
            }, ViewStateErrorLogger::invoke))
        disposables.add(webViewState.filter(SelectRegionFragmentOnViewCreated1::invoke)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showRegion() }, ViewStateErrorLogger::invoke))
    }

    /** Sizes the page's buttons, then shows the saved centre or the region the download screen had. */
    private fun showRegion() {
        val webView = views?.mapWebView ?: return
        webView.loadUrl(MapWebInterface.deviceScript(requireActivity().windowManager.defaultDisplay))
        webView.loadUrl(MapWebInterface.orientationScript(resources.configuration, webView))
        val center = mapCenter
        val initialMbr = args.initialMbr
        when {
            center != null -> webView.loadUrl(MapWebInterface.centerScript(center))
            initialMbr != null -> webView.loadUrl(MapWebInterface.boundsScript(
                GeoRect2(initialMbr.topLeft.toGeoPoint2d(), initialMbr.bottomRight.toGeoPoint2d())))
        }
        views?.webviewZoomInGroup?.setVisibleOrElse(false)
    }

    override fun onWindowReady() = webViewState.accept(MapWebViewState.MapWebViewLoaded)

    override fun onMapCenterZoomChanged(mapCenterWithZoom: MapCenterWithZoom) {
        mapCenter = mapCenterWithZoom
    }

    override fun onMapMbrChanged(rect: GeoRect2) {
        currentMbr = rect
    }

    /** The page's bridge calls come on its own thread; the download screen is opened on the main thread. */
    override fun onNextClicked(mbr: GeoRect2?) {
        val region = (mbr ?: currentMbr)?.let(GeoPointConverter::toParcelableGeoRect)
        views?.root?.post {
            safeNavController().navigate(R.id.action_map_download_select_region_to_map_download,
                MapDownloadFragmentArgs(initialMbr = region).toBundle())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapCenter?.let { outState.putParcelable(KEY_MAP_CENTER, it) }
    }

    override fun onDestroyView() {
        disposables.clear()
        views = null
        super.onDestroyView()
    }

    /**
     * The region selection page is served by the map server, which is not to be had here: its address is answered
     * with the page in the app's assets (`select_region.html`), which makes the same calls.
     */
    private inner class RegionPageClient(private val pageUrl: String) : WebViewClient() {
        private val assets = requireContext().assets

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
            if (request.url.toString() == pageUrl) WebResourceResponse("text/html", "UTF-8", assets.open(PAGE_ASSET))
            else null
    }

    private companion object {
        const val JS_INTERFACE_NAME = "Android"
        const val PAGE_ASSET = "select_region.html"
        const val KEY_MAP_CENTER = "KEY_MAP_CENTER"
    }
}
