/*
 * Shows a single-choice list passed in through an Intent and returns the chosen index to the
 * caller. getStartIntent packs the items, starting index, optional header and required title into
 * extras, and onCreate reads them back. onCreate then builds a SelectableListAdapter seeded with
 * the saved or starting index and hides the header when it is empty. Pressing back returns
 * RESULT_OK with the adapter's index under selectedIndexKey only when it differs from the starting
 * index. onSaveInstanceState keeps the current selection so a recreated activity shows it again.
 */
package com.garmin.realtimesettings.app.presentationlayer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garmin.realtimesettings.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView

class SelectableListActivity : SettingsBaseActivity() {

    companion object {
        private const val tag = "SelectableListActivity"
        private const val listKey = "${tag}_listKey"
        const val selectedIndexKey = "${tag}_selectedIndexKey"
        private const val headerTextKey = "${tag}_headerTextKey"
        private const val titleKey = "${tag}_titleKey"

        /**
         * The list, header and title keys are private, so this is the only way to supply the
         * extras; onCreate throws without the title.
         */
        fun getStartIntent(
            context: Context,
            listData: List<SelectableListAdapter.SelectableItem>,
            selectedIndex: Int,
            headerText: String?,
            pageTitle: String
        ): Intent {
            return Intent(context, SelectableListActivity::class.java).apply {
                putParcelableArrayListExtra(listKey, ArrayList (listData))
                putExtra(selectedIndexKey, selectedIndex)
                putExtra(headerTextKey, headerText)
                putExtra(titleKey, pageTitle)
            }
        }
    }

    /**
     * Read on first access; casting to a non-null ArrayList throws if the list extra is absent.
     */
    private val listData: ArrayList<SelectableListAdapter.SelectableItem> by lazy {
        intent.getParcelableArrayListExtra<SelectableListAdapter.SelectableItem>(listKey)
            as ArrayList<SelectableListAdapter.SelectableItem>
    }

    /**
     * Defaults to 0 when the extra is missing and stays the baseline for indexHasChanged even
     * after recreation.
     */
    private val originalIndex: Int by lazy {
        intent.getIntExtra(selectedIndexKey, 0)
    }

    private var adapter: SelectableListAdapter? = null

    /**
     * Dereferences the adapter with !!, so it may only run after onCreate has built it.
     */
    private fun indexHasChanged(): Boolean {
        return originalIndex != adapter!!.selected
    }

    /**
     * The result uses the same public selectedIndexKey as the starting extra, so the caller reads
     * it with that key.
     */
    private fun onSelectionComplete() {
        val results = Intent().apply {
            putExtra(selectedIndexKey, adapter!!.selected)
        }

        setResult(Activity.RESULT_OK, results)
        finish()
    }

    /**
     * Example: started at 2, user taps 5 and presses back, so RESULT_OK carries 5; tapping back to
     * 2 first falls through to the default back handling with no result set here.
     */
    override fun onBackPressed() {
        if (indexHasChanged()) {
            onSelectionComplete()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.rts_selectable_list)
        val headerTextView = findViewById<StyledTextView>(R.id.selectable_list_header_text)
        val recyclerView = findViewById<RecyclerView>(R.id.selectable_list_recycler_view)
        val headerText = intent?.getStringExtra(headerTextKey)
        // A missing title extra throws here, before any list or header is set up.
        val title = intent?.getStringExtra(titleKey) ?: throw IllegalStateException("SelectableListActivity must have toolBarText")

        setActionBar(title = title)

        // After recreation the saved selection wins over the intent's index, so an unconfirmed
        // choice survives while originalIndex still holds the starting value.
        val currentIndex = savedInstanceState?.getInt(selectedIndexKey) ?: originalIndex
        adapter = SelectableListAdapter(this, listData, currentIndex)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        // Null and empty headers both remove the view from layout with GONE.
        if (headerText.isNullOrEmpty()){
            headerTextView.visibility=View.GONE
        }
        else{
            headerTextView.text=headerText
            headerTextView.visibility= View.VISIBLE
        }
    }

    /**
     * Stores the live selection under selectedIndexKey, the key onCreate reads from
     * savedInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(selectedIndexKey, adapter!!.selected)
        super.onSaveInstanceState(outState)
    }
}
