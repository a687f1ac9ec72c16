/*
 * Hosts the settings search screen: it reads the search index from the launching intent, shows it
 * in a RecyclerView through SearchResultsAdapter, and passes query text from the action bar
 * SearchView to SearchPresenter for debounced filtering. A tapped result is opened by the
 * presenter, which deep links to its section and finishes this activity. When the intent carries
 * no search data, the activity shows an error toast and finishes before presenter and adapter are
 * set up.
 */
package com.garmin.androiddynamicsettings.app.features.search

import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.androiddynamicsettings.app.datalayer.SettingsDataModel
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import app.dsl.helpers.SettingsLogger
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.menu as MenuRes
import com.garmin.android.apps.explore.R.string as StringIds

class SettingsSearchActivity : SettingsBaseActivity(), SearchResultsAdapter.ResultClickListener {
    private lateinit var presenter: SearchPresenter
    private lateinit var adapter: SearchResultsAdapter
    private lateinit var resultsList: RecyclerView
    private var searchView: SearchView? = null
    private var searchData: List<Map<String, Any>>? = null
    private val logger = SettingsLogger("SettingsSearchActivity")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.settingsSearch)
        setActionBar("", true)

        // The data model arrives as a Parcelable under SETTINGS_SEARCH_DATA_BUNDLE inside the
        // SETTINGS_DATA_MODEL_BUNDLE extra; a missing bundle or model leaves searchData null.
        val bundle = intent.getBundleExtra("SETTINGS_DATA_MODEL_BUNDLE")
        val dataModel: SettingsDataModel? =
            bundle?.getParcelable("SETTINGS_SEARCH_DATA_BUNDLE")

        // The cast is unchecked, so the element types of the list are not verified here.
        @Suppress("UNCHECKED_CAST")
        searchData = dataModel?.searchIndexes as List<Map<String, Any>>?
        if (searchData.isNullOrEmpty()) {
            logger.error(
                "Could not get search values. Ideally, you should not be here." +
                    " This feature is enabled only when data exists"
            )
            Toast.makeText(this, StringIds.searchError, Toast.LENGTH_SHORT).show()
            // The early return leaves presenter, adapter and resultsList uninitialized.
            this.finish()
            return
        }

        presenter = SearchPresenter(this)
        adapter = SearchResultsAdapter(this, searchData!!, this)
        resultsList = findViewById(IdRes.searchResultsList)
        resultsList.adapter = adapter
        resultsList.layoutManager = LinearLayoutManager(this)
    }

    /**
     * Each text change restarts the presenter's debounce with the adapter's filter; returning true
     * marks the event as handled.
     */
    private val queryListener =
        object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String?): Boolean {
                presenter.startSearchJob(text, adapter.filter)
                return true
            }

            // Submitting only clears focus from the field, since filtering already follows every
            // text change.
            override fun onQueryTextSubmit(text: String?): Boolean {
                searchView?.clearFocus()
                return true
            }
        }

    /**
     * The SearchView is the action view of searchMenuItem; a maxWidth of Int.MAX_VALUE lets it
     * span the action bar, and setIconifiedByDefault(false) shows it expanded with focus
     * requested.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        logger.info("Settings up Search")
        menuInflater.inflate(MenuRes.searchMenu, menu)
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(IdRes.searchMenuItem)
        searchView = searchItem?.actionView as SearchView?

        searchView?.apply {
            setSearchableInfo(searchManager.getSearchableInfo(componentName))
            setIconifiedByDefault(false)
            maxWidth = Int.MAX_VALUE
            requestFocus()
            setOnQueryTextListener(queryListener)
        }
        return true
    }

    /**
     * Opens the result at position through the presenter after the connection check; when position
     * is greater than the list size, it logs and shows the search error toast instead.
     */
    override fun onResultClicked(position: Int, searchDataObject: List<SearchDataObject>) {
        if (searchDataObject.size >= position) {
            // The result opens only when validateInternetConnectionAndShowRelevantMessage returns
            // true; otherwise the click has no effect here.
            if (this.validateInternetConnectionAndShowRelevantMessage()) {
                presenter.openSearchResult(searchDataObject[position])
            }
        } else {
            logger.error(
                "Item click at $position but data object size is ${searchDataObject.size}"
            )
            Toast.makeText(this, StringIds.searchError, Toast.LENGTH_SHORT).show()
        }
    }
}
