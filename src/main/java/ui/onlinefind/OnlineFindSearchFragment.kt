/*
 * Hosts the online find search screen: a search view, a tab bar and a pager showing map (POI)
 * results and library results. While resumed, typed text is debounced into one subject that feeds
 * two pipelines: a remote place search and a fuzzy match over stored collections and objects. Both
 * pipelines write into the fragment-scoped SearchResultViewModel through publishTabResults, which
 * also sets or clears each tab's error and may tell the listener. Shared search state lives in a
 * view model scoped to the parent fragment, and every subscription exists only between onResume
 * and onPause.
 */
package ui.onlinefind

import analytics.ExploreAnalytics
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.garmin.analytics.AnalyticsEventTracker
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.OnlineFindSearchFragmentBinding
import com.garmin.explore.here.AutoSuggestResponse
import com.garmin.explore.here.BaiduAutoSuggestResponse
import com.garmin.explore.here.BaiduSearchResponse
import com.garmin.explore.here.SearchResponse
import app.coordinates.CollectionNameFormatter
import com.garmin.explore.library.datastore.CollectionLineStore
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import search.SearchViewQueryTextEvent
import search.SearchViewQueryTextObservable
import geomath.GeoCoordinateSystem
import geomath.ParcelableGeoPoint2d
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import logging.Logger2
import search.OnlineSearchResponse
import ui.collection.CollectionOrAllName
import ui.createNavigationHelper
import ui.map.ChinaMapModeSettingsRepository
import ui.messages.newmessage.hideKeyboard as dismissKeyboard
import ui.setVisibleOrElse
import ui.util.SearchSettingsSharedPreferencesRepository
import ui.viewBindingDelegate
import util.InternetConnectionStatus
import util.NetworkConnectionObserver

/**
 * Behaves differently per PageType: MAP reports every choice to the parent through
 * OnlineFindSearchListener, while COURSE_CREATOR returns a chosen place or library item as a
 * fragment result and navigates up.
 */
class OnlineFindSearchFragment : BaseFragment(R.layout.online_find_search_fragment) {


    /**
     * Implemented by the parent fragment in MAP mode; onAttach throws if it is missing there, and
     * in COURSE_CREATOR mode no listener is set, so every listener call becomes a no-op.
     */
    interface OnlineFindSearchListener {

        fun onFocusGained()

        /**
         * source is SEARCH_RESULTS when the place came from a submitted search and
         * AUTO_SUGGEST_RESULTS otherwise.
         */
        fun onPlaceSelected(onlineFindResultModel: OnlineFindResultModel, source: OnlineFindPlaceDetailsSource)

        fun onSearchCancelled()

        fun onCollectionSelected(resultModel: OnlineFindResultModel)

        fun onLibraryItemSelected(resultModel: OnlineFindResultModel)

        /**
         * Called from publishTabResults and createChinaMapModeObservable with the results of a
         * submitted search.
         */
        fun onResultsUpdated(resultModels: List<OnlineFindResultModel>)
    }

    companion object {

        /**
         * Use this factory to create the fragment, because pageType casts the argument without a
         * default and throws when it is missing.
         */
        fun newInstance(pageType: PageType) = OnlineFindSearchFragment().apply {
            arguments = bundleOf(
                "BUNDLE_KEY_PAGE_TYPE" to pageType
            )
        }
    }

    @Inject
    lateinit var onlineFindManager: OnlineFindManager

    @Inject
    lateinit var networkConnectionObserver: NetworkConnectionObserver

    @Inject
    lateinit var chinaMapModeSettingsRepository: ChinaMapModeSettingsRepository

    @Inject
    lateinit var analytics: AnalyticsEventTracker

    @Inject
    lateinit var searchSettingsRepository: SearchSettingsSharedPreferencesRepository

    @Inject
    lateinit var dataStore: CollectionLineStore

    @Inject
    lateinit var viewModelFactory: OnlineFindViewModelProvider

    @Inject
    lateinit var searchResultViewModelFactory: SearchResultViewModelProvider

    /**
     * Holds every Rx subscription made in onResume and in the click handlers; onPause clears it,
     * and onResume builds the subscriptions again.
     */
    private val disposables = CompositeDisposable()

    private val views by viewBindingDelegate(OnlineFindSearchFragmentBinding::bind)

    /**
     * Scoped to the parent fragment, so the parent and this fragment read and publish the same
     * search state.
     */
    private val onlineFindStateSharedViewModel: OnlineFindViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
        factoryProducer = { viewModelFactory.getFactory() }
    )

    /**
     * Scoped to this fragment; it holds each tab's results and errors, the last autosuggest places
     * and the selected-result events.
     */
    private val searchResultViewModel: SearchResultViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { searchResultViewModelFactory.getFactory() }
    )

    /**
     * Read on every access; onAttach uses it, so the argument must be set before the fragment is
     * attached.
     */
    private val pageType get() = arguments?.getSerializable("BUNDLE_KEY_PAGE_TYPE") as PageType

    /**
     * Tab positions are indexed in TabType declaration order, the same order used for pager items
     * and the saved tab ordinal.
     */
    private val selectedTab: TabType get() = TabType.values()[views.tabLayout.selectedTabPosition]

    private var listener: OnlineFindSearchListener? = null

    private var pagerAdapter: SearchResultsPagerAdapter? = null

    /**
     * Set only while setSearchQueryText writes into the search view, so the query filters in
     * onResume and createMapSearchObservable drop the text events caused by that write.
     */
    private var isSettingQuery = false

    /**
     * True after a submitted search or a search-item selection; it decides whether results go to
     * the listener, whether an empty result shows NO_RESULTS, and which details source a picked
     * place reports.
     */
    private var isFinalSearch = false

    /**
     * Updated from the connectivity stream; while true, searches show NO_INTERNET instead of going
     * to the network.
     */
    private var isDisconnected = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Course creator layout: the search view spans the full width with no start margin and a
        // medium-small end margin.
        if (pageType == PageType.COURSE_CREATOR) {
            val constraintLayoutParams: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            constraintLayoutParams.marginStart = 0
            constraintLayoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.medium_small_margin)
            views.onlineFindSearchView.layoutParams = constraintLayoutParams
        }

        // isFinalSearch must be restored before the focus check below, so a finished search is not
        // reopened with focus after recreation.
        if (savedInstanceState != null) {
            isFinalSearch = savedInstanceState.getBoolean("isFinalSearch")
            searchResultViewModel.restoreState(savedInstanceState)
        }
        if (isFinalSearch) {
            views.onlineFindSearchView.clearFocus()
        }

        if (pageType == PageType.COURSE_CREATOR) {
            configureToolbarForSearch()
        }

        // The drawer handle image is shown only on the map page.
        views.topDrawerImage.setVisibleOrElse(pageType == PageType.MAP)

        // The pager and its tab mediator are set up before the listeners, which select tabs and
        // read tab results.
        initViewPager()

        initializeListeners(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The shared view model can be read here because its owner is the parent fragment, which
        // exists once the fragment is attached.
        when (pageType) {
            PageType.MAP -> {
                val parentFragment = parentFragment

                listener = parentFragment as? OnlineFindSearchListener
                    ?: throw ClassCastException("Parent fragment must implement OnlineFindSearchListener")
            }
            PageType.COURSE_CREATOR -> {
                // Course creator starts from the Closed state, which handleViewState turns into
                // showing the keyboard.
                onlineFindStateSharedViewModel.publishState(SearchMapState.Closed)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        views.onlineFindSearchView.setQuery("", false)

        // Detaching the adapter lets the pager drop the page fragments held by
        // SearchResultsPagerAdapter along with the destroyed view.
        views.pager.adapter = null
    }

    override fun onPause() {
        super.onPause()

        // Stops every stream, including in-flight network requests, while the fragment is not
        // resumed; onResume subscribes again from scratch.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()

        // Load the latest searches only when there are no actual results
        if (searchResultViewModel.getResultsOfType(TabType.POI)?.filter {
                it.resultType != MediaType.LATESTSEARCHES
            }
            ?.isNullOrEmpty() != false
        ) {
            // A null list also counts as empty here, because null?.isNullOrEmpty() is null and
            // null != false is true; for example, a POI list holding only three recent-search rows
            // filters to empty and reloads.
            disposables.add(createLatestMapSearchRetrievalObservable())
        }

        // Load the latest searches only when there are no actual results
        if (searchResultViewModel.getResultsOfType(TabType.LIBRARY)?.filter {
                it.resultType != MediaType.LATESTSEARCHES
            }
            ?.isNullOrEmpty() != false
        ) {
            disposables.add(createLatestLibrarySearchRetrievalObservable())
        }

        // One hot subject fans each debounced query out to both the map and the library pipelines
        // subscribed below.
        val searchQuerySubject = PublishSubject.create<SearchViewQueryTextEvent>()

        // The first event is the initial query of the view
        val searchQueryObservable = SearchViewQueryTextObservable(views.onlineFindSearchView)
            .filter { !isSettingQuery }
            .skip(1)
            .debounce(250, TimeUnit.MILLISECONDS)

        // Errors on the text stream are only logged; the subject itself never receives an error.
        disposables.add(
            searchQueryObservable.subscribe(
                { searchQuerySubject.onNext(it) },
                { e ->
                    Logger2.d(e)
                }
            )
        )

        // Each state change from the parent shows or hides the keyboard through handleViewState.
        disposables.add(
            onlineFindStateSharedViewModel.stateStream
                .subscribe { handleViewState(it) }
        )

        // Both search pipelines must subscribe before the replay below, because a PublishSubject
        // gives nothing to later subscribers.
        disposables.add(createMapSearchObservable(searchQuerySubject))
        disposables.add(createInternetConectivityObservable())
        disposables.add(createLibrarySearchObservable(searchQuerySubject))

        // The text stream skips the view's current query, so a non-blank query, such as one kept
        // after a pause, is pushed again by hand as an unsubmitted event so both tabs refresh.
        if (views.onlineFindSearchView.query.isNotBlank()) {
            searchQuerySubject.onNext(
                SearchViewQueryTextEvent(
                    views.onlineFindSearchView,
                    views.onlineFindSearchView.query,
                    false
                )
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Each tab's results are written under that tab's own bundleKey, with an empty list when a
        // tab has none.
        TabType.values().forEach { type ->
            outState.putParcelableArrayList(
                type.bundleKey,
                ArrayList(searchResultViewModel.getResultsOfType(type) ?: emptyList())
            )
        }

        outState.putBoolean("isFinalSearch", isFinalSearch)

        // The last autosuggest places are kept too, because a submitted search with no results
        // falls back to them.
        outState.putParcelableArrayList(
            "latestAutosuggestResults",
            ArrayList(searchResultViewModel.autosuggestResults)
        )
    }

    private fun initializeListeners(savedInstanceState: Bundle?) {
        // Closing the search view empties every tab's results and keeps focus on the field.
        views.onlineFindSearchView.setOnCloseListener {
            searchResultViewModel.clearResults()

            return@setOnCloseListener views.onlineFindSearchView.requestFocus()
        }

        // The clear button clears the error of every tab, empties the query and reloads recent
        // searches for any tab that is left without results.
        views.onlineFindSearchView.findViewById<ImageView>(com.garmin.android.gncs.R.id.search_close_btn).setOnClickListener {
            TabType.values().forEach {
                selectTab(it)
            }

            views.onlineFindSearchView.requestFocus()
            views.onlineFindSearchView.setQuery("", false)

            // Unlike onResume, this checks the raw list, so a tab that still holds only
            // recent-search rows is not reloaded.
            if (searchResultViewModel.getResultsOfType(TabType.POI).isNullOrEmpty()) {
                disposables.add(createLatestMapSearchRetrievalObservable())
            }

            if (searchResultViewModel.getResultsOfType(TabType.LIBRARY).isNullOrEmpty()) {
                disposables.add(createLatestLibrarySearchRetrievalObservable())
            }
        }

        // The keyboard opens on its own only on a fresh start while the shared state is Closed,
        // not after recreation.
        if (savedInstanceState == null && onlineFindStateSharedViewModel.state == SearchMapState.Closed) {
            showSearchKeyboard()
        }

        views.onlineFindSearchView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (hasFocus && (isFinalSearch || onlineFindStateSharedViewModel.searchActive)) {
                // Gaining focus again ends the final-search mode so new typing counts as
                // autosuggest; the listener is told only on that switch.
                isFinalSearch = false

                listener?.onFocusGained()
            }
        }

        // Cancel clears focus and text before telling the listener, so the search view has been
        // emptied by the time the parent reacts.
        views.onlineFindCancelButton.setOnClickListener {
            views.onlineFindSearchView.clearFocus()
            views.onlineFindSearchView.setQuery("", false)

            listener?.onSearchCancelled()
        }

        // The shared state is reset before navigating up, so the next visit starts clean.
        views.toolbar.setNavigationOnClickListener {
            onlineFindStateSharedViewModel.reset()

            createNavigationHelper().navigateUp()
        }

        // event.take() hands out each selection once, so a redelivered LiveData value does not
        // handle the same result again.
        searchResultViewModel.selectedResult.observe(viewLifecycleOwner) { event ->
            event.take()?.let { resultModel ->
                handleResultSelected(resultModel)
            }
        }

        // Only a true trigger clears focus; false or already-taken events do nothing.
        onlineFindStateSharedViewModel.refreshTrigger.observe(viewLifecycleOwner) { event ->
            event.take()?.let {
                if (it) {
                    views.onlineFindSearchView.clearFocus()
                }
            }
        }
    }

    private fun initViewPager() {
        pagerAdapter = SearchResultsPagerAdapter(this)

        views.pager.adapter = pagerAdapter

        // The tab title carries a count only when hasVisibleResults holds; for example, 4 places
        // for a non-blank query show the count 4, while recent-search rows show the plain title.
        TabLayoutMediator(views.tabLayout, views.pager) { tab: TabLayout.Tab, index: Int ->
            val type = TabType.values()[index]
            val list = searchResultViewModel.getResultsOfType(type)
            val count = if (list?.hasVisibleResults() == true) {
                list.size
            } else {
                null
            }

            updateTabTitle(index, type, count)

            tab.setContentDescription(type.contentDescription)
        }.attach()

        // The last tab the user chose is restored; post delays the switch until the pager has its
        // adapter in place, and it runs after the listener below is added.
        val savedTabType = searchSettingsRepository.getSavedTabType()

        views.pager.post {
            views.pager.currentItem = savedTabType.ordinal
        }

        // Every tab selection, including the restored one, is saved as the tab to open next time.
        views.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tabLayout: TabLayout.Tab) {
                searchSettingsRepository.setSavedTabType(selectedTab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No-op
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No-op
            }
        })

        // One coroutine per tab collects that tab's results flow only while the fragment is
        // resumed, through MappedTabCountFlow and TabBadgeCollector.
        TabType.values().forEachIndexed { index, type ->
            viewLifecycleOwner.lifecycleScope.launch {
                MappedTabCountFlow(
                    searchResultViewModel.getResultOfTypeFlow(type)
                        .flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED),
                    this@OnlineFindSearchFragment
                ).collect(TabBadgeCollector(this@OnlineFindSearchFragment, index, type))
            }
        }
    }

    /**
     * Handle a result model that was selected by a user input event
     * @param resultModel The model selected
     */
    private fun handleResultSelected(resultModel: OnlineFindResultModel) {
        // A recent-search pick keeps the keyboard open because it feeds the query back into the
        // search field.
        if (resultModel.resultType != MediaType.LATESTSEARCHES) {
            views.onlineFindSearchView.dismissKeyboard()
        }
        // The media type chooses the handler; every type not named here, such as a library object,
        // is treated as a library item.
        when (resultModel.resultType) {
            MediaType.PLACE -> onPlaceItemClicked(resultModel)
            MediaType.SEARCH,
            MediaType.SEARCHCATEGORY -> onSearchItemClicked(resultModel)
            MediaType.AUTOSUGGEST -> onAutosuggestItemClicked(resultModel)
            // The term is set with submit on, so it goes through the search view as a submitted
            // query rather than the direct request used for other types.
            MediaType.LATESTSEARCHES -> views.onlineFindSearchView.setQuery(resultModel.title, true)
            MediaType.COLLECTION -> onCollectionClicked(resultModel)
            else -> onLibraryItemClicked(resultModel)
        }
    }

    private fun onCollectionClicked(resultModel: OnlineFindResultModel) {
        // Add this search to the searched terms
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The title is stored as a library search term on the IO dispatcher, tied to the
            // view's lifecycle.
            searchSettingsRepository.addNewLibrarySearchValue(resultModel.title)
        }

        analytics.trackEvent(ExploreAnalytics.Event.LibrarySearchPicked)

        // Only MAP reports collections; in course creator mode a collection pick stores the term
        // and tracks the event but does nothing else.
        when (pageType) {
            PageType.MAP -> {
                listener?.onCollectionSelected(resultModel)
            }
            else -> Unit
        }
    }

    private fun onLibraryItemClicked(resultModel: OnlineFindResultModel) {
        // Add this search to the searched terms
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            searchSettingsRepository.addNewLibrarySearchValue(resultModel.title)
        }

        analytics.trackEvent(ExploreAnalytics.Event.LibrarySearchPicked)

        when (pageType) {
            PageType.MAP -> {
                listener?.onLibraryItemSelected(resultModel)
            }
            PageType.COURSE_CREATOR -> {
                // The fragment result key and bundle key must match what the course creator reads
                // for the chosen model.
                setFragmentResult(
                    "onlineFindSearchFragment",
                    bundleOf(
                        "BUNDLE_KEY_ONLINE_FIND_RESULT_MODEL" to resultModel
                    )
                )

                onlineFindStateSharedViewModel.reset()

                createNavigationHelper().navigateUp()
            }
        }
    }

    private fun onPlaceItemClicked(resultModel: OnlineFindResultModel) {
        // Add this search to the searched terms
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            searchSettingsRepository.addNewMapSearchValue(resultModel.title)
        }

        analytics.trackEvent(ExploreAnalytics.Event.POISearchPicked)

        // Read before the listener call so the parent learns whether the place came from submitted
        // results or from autosuggest.
        val source = if (isFinalSearch) OnlineFindPlaceDetailsSource.SEARCH_RESULTS else OnlineFindPlaceDetailsSource.AUTO_SUGGEST_RESULTS
        when (pageType) {
            PageType.MAP -> {
                listener?.onPlaceSelected(resultModel, source)
            }
            PageType.COURSE_CREATOR -> {
                setFragmentResult(
                    "onlineFindSearchFragment",
                    bundleOf(
                        "BUNDLE_KEY_ONLINE_FIND_RESULT_MODEL" to resultModel
                    )
                )

                onlineFindStateSharedViewModel.reset()

                createNavigationHelper().navigateUp()
            }
        }
    }

    private fun onSearchItemClicked(resultModel: OnlineFindResultModel) {
        // Add this search to the searched terms
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            searchSettingsRepository.addNewMapSearchValue(resultModel.title)
        }

        // The title is written without triggering the text pipelines; the request below then runs
        // directly.
        setSearchQueryText(resultModel.title)

        // Offline, the POI tab shows NO_INTERNET and its results are emptied instead of making a
        // request.
        if (isDisconnected) {
            showNoInternetError()
        } else {
            disposables.add(createChinaMapModeObservable(resultModel))
        }
    }

    private fun onAutosuggestItemClicked(resultModel: OnlineFindResultModel) {
        // Add this search to the searched terms
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            searchSettingsRepository.addNewMapSearchValue(resultModel.title)
        }

        setSearchQueryText(resultModel.title)

        if (isDisconnected) {
            showNoInternetError()
        } else {
            disposables.add(createAutoSuggestObservable(resultModel))
        }
    }

    /**
     * Runs the search for a chosen SEARCH or SEARCHCATEGORY item: it reads the China map mode
     * once, then either searches searchBaidu by title or fetches the item's href through
     * fetchHereLinkPlace.
     */
    private fun createChinaMapModeObservable(resultModel: OnlineFindResultModel): Disposable {
        return chinaMapModeSettingsRepository.observeChinaMapMode()
            .firstOrError()
            .flatMap<OnlineSearchResponse> { chinaMapMode: Boolean ->
                if (chinaMapMode) {
                    onlineFindManager.searchBaidu(resultModel.title)
                } else {
                    // Both branches return an OnlineSearchResponse, so mapResponse handles either
                    // provider's shape.
                    onlineFindManager.fetchHereLinkPlace(resultModel.href)
                }
            }
            .map { mapResponse(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchResults ->
                    isFinalSearch = true
                    // An empty search answer falls back to the last autosuggest results. The
                    // listener is told only when the response itself had results.
                    val resultsList = searchResults.ifEmpty {
                        searchResultViewModel.autosuggestResults
                    }
                    publishTabResults(TabType.POI, resultsList)

                    // publishTabResults already notified the listener when the POI tab is
                    // selected; this call covers a non-empty answer while another tab is selected,
                    // so the listener hears of it once.
                    if (searchResults.isNotEmpty() && !shouldPublishTabResults(TabType.POI, resultsList)) {
                        listener?.onResultsUpdated(resultsList)
                    }
                },
                { e ->
                    Logger2.d(e)
                    onTabError(TabType.POI, e)
                }
            )
    }

    private fun createInternetConectivityObservable(): Disposable {
        // Connectivity changes are handled on the main thread because they update tab errors and
        // the flag read by click handlers.
        return networkConnectionObserver.observeConnectionStatus()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status ->
                    isDisconnected = !status.isConnected()

                    // Statuses other than DISCONNECTED and CONNECTED only update isDisconnected.
                    when (status) {
                        InternetConnectionStatus.DISCONNECTED -> {
                            val results = searchResultViewModel.getResultsOfType(TabType.POI)

                            // The offline error is shown only when the POI tab holds nothing but
                            // recent searches; real results stay visible, and a null list shows no
                            // error.
                            if (results?.all { it.resultType == MediaType.LATESTSEARCHES } == true) {
                                showTabError(TabType.POI, OnlineFindError.NO_INTERNET)
                            }
                        }
                        InternetConnectionStatus.CONNECTED -> {
                            // Reconnecting clears the POI tab's error.
                            selectTab(TabType.POI)
                        }
                        else -> Unit
                    }
                },
                { e ->
                    Logger2.d(e)
                    onTabError(TabType.POI, e)
                }
            )
    }

    private fun selectTab(tab: TabType) {
        // Setting the error to null clears it; publishTabResults calls this for every non-empty
        // result list.
        searchResultViewModel.setErrorOfType(tab, null)
    }

    private fun createLatestMapSearchRetrievalObservable(): Disposable {
        // Loads stored map search terms off the main thread and shows them as recent-search rows;
        // a failure is ignored and leaves the tab as it is.
        return searchSettingsRepository.getMapSearchedTermsSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchItems ->
                    publishTabResults(TabType.POI, searchItems.mapToLatestSearchModels())
                },
                { }
            )
    }

    private fun createAutoSuggestObservable(resultModel: OnlineFindResultModel): Disposable {
        // Opens an autosuggest entry by its href; isFinalSearch is left as it is, so the results
        // count as autosuggest unless a final search was already active.
        return onlineFindManager.fetchHereByLink(resultModel.href)
            .map { mapResponse(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchResults ->
                    publishTabResults(TabType.POI, searchResults)
                },
                { e ->
                    Logger2.d(e)
                    onTabError(TabType.POI, e)
                }
            )
    }

    private fun createLatestLibrarySearchRetrievalObservable(): Disposable {
        // The library counterpart of createLatestMapSearchRetrievalObservable, with failures
        // ignored as well.
        return searchSettingsRepository.getLibrarySearchedTermsSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchItems ->
                    publishTabResults(TabType.LIBRARY, searchItems.mapToLatestSearchModels())
                },
                { }
            )
    }

    private fun createMapSearchObservable(searchQuerySubject: PublishSubject<SearchViewQueryTextEvent>): Disposable {
        // The flag is checked again here because the hand-fed replay in onResume reaches the
        // subject without passing the text filter.
        return searchQuerySubject
            .filter { !isSettingQuery }
            .switchMapSingle { searchedTerm ->
                if (onlineFindStateSharedViewModel.shouldTrackSearch && searchedTerm.queryText.isNotEmpty()) {
                    onlineFindStateSharedViewModel.shouldTrackSearch = false

                    analytics.trackEvent(ExploreAnalytics.Event.PointOfInterestSearch)
                }

                when {
                    // switchMapSingle drops the previous request's result whenever a newer term
                    // arrives, so only the latest term's answer is shown.
                    isDisconnected -> {
                        // The error is posted to the main thread because this mapping can run on
                        // the debounce thread.
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                            showTabError(TabType.POI, OnlineFindError.NO_INTERNET)
                        }

                        // Offline, the current real POI results are emitted again, without
                        // recent-search rows, so the tab keeps what it had.
                        val response = searchResultViewModel.getResultsOfType(TabType.POI)
                            ?.filter { it.resultType != MediaType.LATESTSEARCHES }
                            ?: emptyList()

                        Single.just(response)
                    }
                    // Empty text leaves final-search mode and shows stored map terms through
                    // MapSearchTermsMapper.
                    searchedTerm.queryText.isEmpty() -> {
                        isFinalSearch = false

                        searchSettingsRepository.getMapSearchedTermsSingle().map(MapSearchTermsMapper(this))
                    }
                    else -> {
                        // Only a submitted term is stored in the search history; typing alone is
                        // not.
                        if (searchedTerm.isSubmitted) {
                            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                                searchSettingsRepository.addNewMapSearchValue(searchedTerm.queryText.toString())
                            }
                        }

                        // The flag is set before the request so the subscriber below knows whether
                        // this answer is final or autosuggest.
                        isFinalSearch = searchedTerm.isSubmitted

                        // SearchRequestCreator chooses the request from the submit flag and the
                        // China map mode; the mapping runs on the IO scheduler.
                        getSearchRequestSingle(searchedTerm.queryText.toString(), searchedTerm.isSubmitted)
                            .map {
                                mapResponse(it)
                            }
                            .subscribeOn(Schedulers.io())
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { searchResults ->
                    if (!isFinalSearch) {
                        // Autosuggest answers keep only their PLACE entries as the fallback used
                        // when a later submitted search comes back empty.
                        searchResultViewModel.autosuggestResults = searchResults.filter { it.resultType == MediaType.PLACE }
                    } else {
                        // A final search with no results shows the last autosuggest places; for
                        // example, 3 suggested places and an empty answer publish those 3, and
                        // only if that list is also empty does NO_RESULTS appear.
                        val resultsList = searchResults.ifEmpty {
                            searchResultViewModel.autosuggestResults
                        }
                        publishTabResults(TabType.POI, resultsList)

                        return@subscribe
                    }

                    // Autosuggest answers are shown in full, search and autosuggest rows included.
                    publishTabResults(TabType.POI, searchResults)
                },
                { e ->
                    Logger2.d(e)
                    onTabError(TabType.POI, e)
                }
            )
    }

    private fun createLibrarySearchObservable(searchQuerySubject: PublishSubject<SearchViewQueryTextEvent>): Disposable {
        // Applies the same naming as the other collection lists, so the library's own collection
        // gets its display name.
        val collectionNames = CollectionNameFormatter(resources)
        // combineLatest emits nothing until the query, the collections and the objects have each
        // emitted once, then re-runs the matching when any of them changes.
        return Observable
            .combineLatest(
                searchQuerySubject,
                Flowable.fromPublisher(dataStore.observeCollections()).toObservable(),
                Flowable.fromPublisher(dataStore.getAllObjectsWithCollectionNames().toFlowable(BackpressureStrategy.LATEST)).toObservable(),
                { searchedTerm, collections, objects ->
                    if (searchedTerm.queryText.isEmpty()) {
                        // Both pipelines write isFinalSearch, so empty text leaves final-search
                        // mode here as well.
                        isFinalSearch = false

                        // Empty text lists stored library terms, read synchronously on the thread
                        // that emitted.
                        return@combineLatest searchSettingsRepository.getLibrarySearchedTerms().mapToLatestSearchModels()
                    }

                    // Submitted text is stored as a library search term on the IO dispatcher.
                    if (searchedTerm.isSubmitted) {
                        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                            searchSettingsRepository.addNewLibrarySearchValue(searchedTerm.queryText.toString())
                        }
                    }

                    isFinalSearch = searchedTerm.isSubmitted

                    // Each collection is scored against the query; an object with no name is
                    // scored against empty text.
                    val collectionPairs = collections.map {
                        it to TextDistance.fuzzyDistance(searchedTerm.queryText.toString(), it.name)
                    }

                    val objectPairs = objects.map {
                        it to TextDistance.fuzzyDistance(
                            searchedTerm.queryText.toString(),
                            it.name.orEmpty()
                        )
                    }

                    // A null distance means no match, so that item is dropped.
                    val findResultsForObjects = objectPairs.asSequence()
                        .filter { (_, distance) -> distance != null }
                        .map { (libraryObject, distance) -> libraryObject.fromSearchResult() to distance }

                    // Collection titles are replaced with the formatted collection name before
                    // ranking.
                    val findResultsForCollections = collectionPairs.asSequence()
                        .filter { (_, distance) -> distance != null }
                        .map { (collection, distance) ->
                            // Named as elsewhere: the library's own collection (the well-known uuid) is the Library.
                            collection.fromCollectionItem().copy(title = collectionNames.formatCollectionName(
                                CollectionOrAllName.create(collection.uuid, collection.name)).toString()) to distance
                        }

                    // Lower distances rank first; sortedBy is stable, so on equal distance
                    // collections stay ahead of objects, and only the best 20 are kept, so 25
                    // matches show 20.
                    return@combineLatest findResultsForCollections
                        .plus(findResultsForObjects)
                        .sortedBy { it.second }
                        .take(20)
                        .map { it.first }
                        .toList()
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    publishTabResults(TabType.LIBRARY, it)
                },
                { e ->
                    Logger2.d(e)
                    onTabError(TabType.LIBRARY, e)
                }
            )
    }

    /**
     * Counts show only for real results under a non-blank query; an empty list passes the first
     * check, so an empty result for a typed query shows a count of 0.
     */
    internal fun List<OnlineFindResultModel>.hasVisibleResults(): Boolean = !any { it.resultType == MediaType.LATESTSEARCHES } && views.onlineFindSearchView.query.isNotBlank()

    /**
     * Results reach the listener only for a final search, on the selected tab, and when the list
     * is not empty.
     */
    private fun shouldPublishTabResults(type: TabType, results: List<OnlineFindResultModel>): Boolean = isFinalSearch && selectedTab == type && results.isNotEmpty()

    /**
     * The single path by which every tab gets results: it may tell the listener, then sets or
     * clears the tab error, then stores the list, including an empty one.
     */
    private fun publishTabResults(type: TabType, results: List<OnlineFindResultModel>) {
        if (shouldPublishTabResults(type, results)) {
            listener?.onResultsUpdated(results)
        }
        // An empty list during autosuggest shows no error; only a final search reports NO_RESULTS.
        if (results.isEmpty()) {
            // There are no results for a final search
            if (isFinalSearch) {
                showTabError(type, OnlineFindError.NO_RESULTS)
            }
        } else {
            selectTab(type)
        }
        searchResultViewModel.setResultsOfType(type, results)
    }

    private fun showTabError(type: TabType, error: OnlineFindError) {
        // The keyboard is hidden only when the error belongs to the tab the user is looking at.
        if (type == selectedTab) {
            hideKeyboard()
        }

        searchResultViewModel.setErrorOfType(type, error)
    }

    private fun onTabError(type: TabType, e: Throwable) {
        // The check looks at the exception and its direct cause only; UnknownHostException there
        // becomes NO_INTERNET, and every other failure becomes UNKNOWN.
        when (e) {
            is UnknownHostException -> showTabError(type, OnlineFindError.NO_INTERNET)
            else -> {
                if (e.cause is UnknownHostException) {
                    showTabError(type, OnlineFindError.NO_INTERNET)
                } else {
                    showTabError(type, OnlineFindError.UNKNOWN)
                }
            }
        }
    }

    internal fun showNoInternetError() {
        // Always targets the POI tab and empties its results, so no stale places remain under the
        // offline error.
        val type = TabType.POI
        showTabError(type, OnlineFindError.NO_INTERNET)
        searchResultViewModel.setResultsOfType(type, emptyList())
    }

    private fun hideKeyboard() {
        // Posted to the main thread so it can be called from background streams; the null view
        // check skips it when the view is already gone by the time it runs.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (view != null) {
                views.onlineFindSearchView.clearFocus()
            }
        }
    }

    /**
     * Takes only the current China map mode value and passes it to SearchRequestCreator, which
     * builds the request for the query.
     */
    private fun getSearchRequestSingle(query: String, isSearch: Boolean): Single<OnlineSearchResponse> = chinaMapModeSettingsRepository.observeChinaMapMode()
        .firstOrError()
        .flatMap { SearchRequestCreator(isSearch, this, query).invoke(it) }

    /**
     * Converts each provider's response type to result models; any other response type gives an
     * empty list.
     */
    internal fun mapResponse(response: OnlineSearchResponse): List<OnlineFindResultModel> = when (response) {
        is SearchResponse -> {
            response.mapSearchResponse()
        }
        is AutoSuggestResponse -> response.mapAutoSuggestResponse()
        is BaiduSearchResponse -> response.mapBaiduSearchResponse()
        is BaiduAutoSuggestResponse -> response.mapBaiduAutoSuggestResponse()
        else -> emptyList()
    }

    /**
     * Each item becomes a WGS84 PLACE whose id serves as both href and resultId; a missing
     * latitude or longitude falls back to -180.0.
     */
    private fun SearchResponse.mapSearchResponse(): List<OnlineFindResultModel> = items.map { result ->
        val position = ParcelableGeoPoint2d(
            result.position?.lat ?: -180.0,
            result.position?.lng ?: -180.0,
            GeoCoordinateSystem.WGS84
        )

        OnlineFindResultModel(
            position = position,
            title = result.title,
            subtitle = result.address?.label,
            href = result.id,
            resultId = result.id,
            MediaType.PLACE
        )
    }

    /**
     * Results without a telephone or a location are dropped; the telephone is used as the
     * resultId, and positions are marked GCJ02.
     */
    private fun BaiduSearchResponse.mapBaiduSearchResponse(): List<OnlineFindResultModel> {
        return results
            .filter { result -> !result.telephone.isNullOrEmpty() && result.location != null }
            .map { baiduPoi ->
                val position = ParcelableGeoPoint2d(
                    baiduPoi.location!!.lat,
                    baiduPoi.location!!.lng,
                    GeoCoordinateSystem.GCJ02
                )

                OnlineFindResultModel(
                    position = position,
                    title = baiduPoi.name,
                    subtitle = baiduPoi.address,
                    resultId = baiduPoi.telephone,
                    resultType = MediaType.PLACE
                )
            }
    }

    private fun AutoSuggestResponse.mapAutoSuggestResponse(): List<OnlineFindResultModel> {
        val results = mutableListOf<OnlineFindResultModel>()

        // The item type is matched against each MediaType's apiName; an unknown type counts as
        // PLACE.
        items.forEach { result ->
            when (MediaType.values().firstOrNull { it.apiName == result.resultType } ?: MediaType.PLACE) {
                // Places keep their position, address label, href and id, as in mapSearchResponse.
                MediaType.PLACE -> {
                    val position = ParcelableGeoPoint2d(
                        result.position?.lat ?: -180.0,
                        result.position?.lng ?: -180.0,
                        GeoCoordinateSystem.WGS84
                    )

                    results.add(
                        OnlineFindResultModel(
                            position = position,
                            title = result.title,
                            subtitle = result.address?.label,
                            href = result.href.orEmpty(),
                            resultId = result.id,
                            MediaType.PLACE
                        )
                    )
                }
                // These three types all become SEARCH rows, so selecting one runs a search through
                // onSearchItemClicked.
                MediaType.SEARCH,
                MediaType.SEARCHCATEGORY,
                MediaType.LATESTSEARCHES -> {
                    results.add(
                        OnlineFindResultModel(
                            title = result.title,
                            href = result.href.orEmpty(),
                            resultType = MediaType.SEARCH
                        )
                    )
                }
                // AUTOSUGGEST rows keep their href so onAutosuggestItemClicked can follow it; any
                // other matched type is skipped.
                MediaType.AUTOSUGGEST -> {
                    results.add(
                        OnlineFindResultModel(
                            title = result.title,
                            href = result.href.orEmpty(),
                            resultType = MediaType.AUTOSUGGEST
                        )
                    )
                }
                else -> Unit
            }
        }

        return results
    }

    private fun BaiduAutoSuggestResponse.mapBaiduAutoSuggestResponse(): List<OnlineFindResultModel> {
        // Entries without a uid or location become SEARCH rows searched by name, while complete
        // entries become GCJ02 places with the uid as resultId.
        return result
            .map { baiduPoi ->

                if (baiduPoi.uid.isNullOrEmpty() || baiduPoi.location == null) {
                    OnlineFindResultModel(
                        title = baiduPoi.name,
                        subtitle = baiduPoi.city,
                        resultType = MediaType.SEARCH
                    )
                } else {
                    val position = ParcelableGeoPoint2d(
                        baiduPoi.location!!.lat,
                        baiduPoi.location!!.lng,
                        GeoCoordinateSystem.GCJ02
                    )

                    OnlineFindResultModel(
                        position = position,
                        title = baiduPoi.name,
                        subtitle = baiduPoi.city,
                        resultId = baiduPoi.uid,
                        resultType = MediaType.PLACE
                    )
                }
            }
    }

    /**
     * Stored terms become rows with only a title and the LATESTSEARCHES type, which the rest of
     * the fragment treats as history rather than results.
     */
    internal fun List<String>.mapToLatestSearchModels(): List<OnlineFindResultModel> = map {
        OnlineFindResultModel(
            title = it,
            resultType = MediaType.LATESTSEARCHES
        )
    }

    /**
     * Closed reopens the keyboard unless offline; every other state hides it.
     */
    private fun handleViewState(searchMapState: SearchMapState) {
        if (searchMapState is SearchMapState.Closed) {
            if (!isDisconnected) {
                showSearchKeyboard()
            }
        } else {
            hideKeyboard()
        }
    }

    /**
     * Course creator look: a back arrow, no cancel button and no magnifier icon inside the search
     * view.
     */
    private fun configureToolbarForSearch() {
        views.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        views.onlineFindCancelButton.isVisible = false
        (
            views.onlineFindSearchView.findViewById<ImageView>(com.garmin.android.gncs.R.id.search_mag_icon)
            )
            .setImageDrawable(null)
    }

    private fun showSearchKeyboard() {
        if (view != null) {
            views.onlineFindSearchView.requestFocus()
            // isIconified set to false expands the search view so the field can take input.
            views.onlineFindSearchView.isIconified = false

            // SHOW_IMPLICIT asks for the keyboard without forcing it; a missing context or service
            // skips the request.
            val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.showSoftInput(views.onlineFindSearchView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun setSearchQueryText(text: String) {
        // The flag must be cleared again after setQuery, or later typing would be dropped by the
        // query filters.
        isSettingQuery = true

        views.onlineFindSearchView.setQuery(text, false)
        views.onlineFindSearchView.clearFocus()

        isSettingQuery = false
    }

    /**
     * Tab titles come from TabType resources; for example, a count of 5 formats titleWithCountRes
     * with 5, and a null count uses titleRes.
     */
    internal fun updateTabTitle(
        index: Int,
        type: TabType,
        itemsCount: Int?
    ) {
        val tabTitle = if (itemsCount != null) {
            getString(type.titleWithCountRes, itemsCount) ?: getString(type.titleRes)
        } else {
            getString(type.titleRes)
        }

        // A position with no tab is ignored.
        views.tabLayout.getTabAt(index)?.text = tabTitle
    }

}
