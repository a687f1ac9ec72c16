/*
 * Lets the user pick one entry from a list passed in the launch intent and returns the chosen
 * index. The intent carries the items, the starting index, a required title and an optional
 * header. The SelectableListAdapter holds the live selection, which is kept across recreation
 * through the saved state and read again on back. Back returns RESULT_OK with the index only if it
 * differs from the starting one.
 */
package com.garmin.androiddynamicsettings.app.presentationlayer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.presentationlayer.SelectableListAdapter.SelectableItem

class SelectableListActivity : SettingsBaseActivity() {
    companion object {
        const val EXTRA_SELECTABLE_LIST_KEY = "SelectableListActivity_listKey"
        const val EXTRA_SELECTED_INDEX_KEY = "SelectableListActivity_selectedIndexKey"
        const val EXTRA_HEADER_TEXT_KEY = "SelectableListActivity_headerTextKey"
        const val EXTRA_TITLE_KEY = "SelectableListActivity_titleKey"
    }

    /**
     * Read on first use; if the list extra is missing, the cast to a non-null type throws.
     */
    val listData: ArrayList<SelectableItem> by lazy {
        intent.getParcelableArrayListExtra<SelectableItem>(EXTRA_SELECTABLE_LIST_KEY) as ArrayList<SelectableItem>
    }
    /**
     * Defaults to 0 when the caller passes no index.
     */
    val originalIndex: Int by lazy {
        intent.getIntExtra(EXTRA_SELECTED_INDEX_KEY, 0)
    }
    /**
     * Compares the starting index with the adapter's current selection; adapter must already be
     * set, so call this only after onCreate.
     */
    fun indexHasChanged(): Boolean = originalIndex != adapter.selected
    private lateinit var adapter: SelectableListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.activitySelectableList)

        val headerTextView = findViewById<StyledTextView>(IdRes.headerTextView)
        val recyclerView = findViewById<RecyclerView>(IdRes.recyclerView)
        val headerText: String? = intent?.getStringExtra(EXTRA_HEADER_TEXT_KEY)
        val title: String = intent?.getStringExtra(EXTRA_TITLE_KEY)
            ?: throw IllegalStateException("SelectableListActivity must have toolBarText")

        setActionBar(title)

        // After recreation the saved selection wins over the intent's index, so a pick made before
        // a rotation is kept.
        val selectedIndex = savedInstanceState?.getInt(EXTRA_SELECTED_INDEX_KEY) ?: originalIndex
        adapter = SelectableListAdapter(this, listData, selectedIndex)
        recyclerView.adapter = adapter

        val layoutManager = LinearLayoutManager(this).apply {
            orientation = RecyclerView.VERTICAL
        }
        recyclerView.layoutManager = layoutManager

        if (!headerText.isNullOrEmpty()) {
            with(headerTextView){
                text = headerText
                visibility = View.VISIBLE
            }
        } else {
            headerTextView.visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(EXTRA_SELECTED_INDEX_KEY, adapter.selected)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // Example: if the list started at 2 and the user is now on 4, back returns 4 as a result;
        // if the user is still on 2, the default back closes the screen without one.
        if (indexHasChanged()) {
            onSelectionComplete()
        } else {
            super.onBackPressed()
        }
    }

    fun onSelectionComplete() {
        val intent = Intent()
        intent.putExtra(EXTRA_SELECTED_INDEX_KEY, adapter.selected)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
