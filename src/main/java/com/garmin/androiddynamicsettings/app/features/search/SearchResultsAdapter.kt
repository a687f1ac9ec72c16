/*
 * Searches a list of settings index entries for a typed query and shows the matches in a
 * RecyclerView. On the filter's worker thread, the inner filter resolves each entry's title and
 * location path to display strings. Titles that start with the query come first, in index order,
 * followed by titles that only contain it, sorted by title. The matches are then copied into the
 * shared results list on the main thread. Each view holder is given that same list when it is
 * created, so a click reports the adapter position along with the current results.
 */
package com.garmin.androiddynamicsettings.app.features.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import app.dsl.helpers.SettingsLogger
import app.dsl.helpers.StringUtil2.StringHelper
import res.R

// Separates the parts of a setting's location path, e.g. "Section>Subsection".
private const val SOURCE_NAME_SEPARATOR = ">"

/**
 * Each index entry is a map read under the TITLE, LOCATION and SECTION keys. Every value goes
 * through toString, so a missing key yields the text "null" rather than failing.
 */
class SearchResultsAdapter(private val context: Context,
                           private val searchIndex: List<Map<String, Any>>,
                           private val onItemClick: ResultClickListener) :
        RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder>(), Filterable {
    private val logger = SettingsLogger("SearchResultsAdapter")
    private val filter: SearchFilter
    /**
     * This list is filled and cleared in place, on the main thread when results are published,
     * because every view holder keeps a reference to this same list.
     */
    val results = ArrayList<SearchDataObject>()

    init {
        filter = SearchFilter()
    }

    private inner class SearchFilter : Filter() {

        /**
         * Runs on the filter's worker thread, so matches go into the returned FilterResults and
         * reach results only in publishResults.
         */
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            logger.info("Performing filter")

            val filterResults = FilterResults()
            val matches = ArrayList<SearchDataObject>()
            filterResults.values = matches

            val query = constraint?.toString()
            // A null or empty query leaves matches empty, so publishing then clears the visible
            // list.
            if (!query.isNullOrEmpty()) {
                val startsWithQuery = ArrayList<SearchDataObject>()
                val containsQuery = ArrayList<SearchDataObject>()

                searchIndex.forEach { item ->
                    val title = StringHelper.resolveString(context, item[ViewKeys.TITLE.key].toString())
                    val location = formatLocation(item[ViewKeys.LOCATION.key].toString())

                    // Both checks ignore case, and the startsWith check runs first, so each title
                    // lands in at most one group. For example, with query "wi", "Wi-Fi" goes to
                    // startsWithQuery and "Show Wi-Fi" goes to containsQuery.
                    if (title.startsWith(query, true)) {
                        startsWithQuery.add(SearchDataObject(
                                title,
                                item[ViewKeys.SECTION.key].toString(),
                                location
                        ))
                    } else if (title.contains(query, true)) {
                        containsQuery.add(SearchDataObject(
                                title,
                                item[ViewKeys.SECTION.key].toString(),
                                location
                        ))
                    }
                }
                collectResults(matches, startsWithQuery, containsQuery)
            }

            return filterResults
        }

        /**
         * Splits the path on ">", resolves each part and rejoins the parts with ">". For example,
         * "a>b" becomes resolved(a) + ">" + resolved(b). A separator is only added once earlier
         * text exists, so a leading part that resolves to empty loses its separator. If every part
         * resolves to empty, the raw location is returned.
         */
        fun formatLocation(location: String): String {
            val locationPath = location.split(SOURCE_NAME_SEPARATOR)
            var resolvedLocation = ""

            locationPath.forEach {
                if (resolvedLocation.isNotEmpty()) {
                    resolvedLocation += SOURCE_NAME_SEPARATOR
                }
                resolvedLocation += StringHelper.resolveString(context, it)
            }

            return if (resolvedLocation.isNotEmpty()) {
                resolvedLocation
            } else {
                location
            }
        }

        /**
         * startsWithQuery keeps the index order. Only containsQuery is reordered, by title, before
         * being appended after it.
         */
        fun collectResults(matches: MutableList<SearchDataObject>, startsWithQuery: List<SearchDataObject>, containsQuery: List<SearchDataObject>) {
            if (startsWithQuery.isNotEmpty()) {
                startsWithQuery.forEach { matches.add(it) }
            }

            if (containsQuery.isNotEmpty()) {
                containsQuery.sortedWith(SearchResultTitleComparator()).forEach { matches.add(it) }
                logger.info("Sorted search list")
            }
        }

        override fun publishResults(constraint: CharSequence?, filterResults: FilterResults?) {
            logger.info("Performing filter")
            synchronized(results) {
                results.clear()
                // A values object that is not a list leaves results empty after the clear.
                @Suppress("UNCHECKED_CAST")
                (filterResults?.values as? List<SearchDataObject>)?.let { results.addAll(it) }
                notifyDataSetChanged()
            }
        }
    }

    class SearchResultTitleComparator: Comparator<SearchDataObject> {
        override fun compare(first: SearchDataObject, second: SearchDataObject): Int {
            // compareValues uses natural String order, which is case-sensitive, unlike the
            // matching above.
            return compareValues(first.title, second.title)
        }
    }

    override fun getFilter(): Filter {
        return filter
    }
    override fun getItemCount(): Int {
        val results = results.size
        logger.info("Search result count $results")
        return results
    }
    private fun bindItem(holder: SearchResultViewHolder, position: Int) {
        holder.titleView.text = results[position].title
        // Pads the separator for display, so a stored "A>B" shows as "A > B".
        holder.locationView.text = results[position]
                .location
                .replace(SOURCE_NAME_SEPARATOR, " $SOURCE_NAME_SEPARATOR ")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_search_result, parent, false)
        // Passes the results list itself, not a copy, so later publishes are visible to existing
        // holders.
        return SearchResultViewHolder(view, onItemClick, results)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        bindItem(holder, position)
    }

    class SearchResultViewHolder(itemView: View,
                                 private val onItemClick: ResultClickListener,
                                 private val searchDataObject: List<SearchDataObject>)
        : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val titleView: StyledTextView = itemView.findViewById(R.id.result_title)
        val locationView: StyledTextView = itemView.findViewById(R.id.result_location)

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Hands the raw adapterPosition and the whole shared list to the listener, which must
            // index into that list itself.
            onItemClick.onResultClicked(adapterPosition, searchDataObject)
        }
    }

    interface ResultClickListener {
        fun onResultClicked(position: Int, searchDataObject: List<SearchDataObject>)
    }
}
