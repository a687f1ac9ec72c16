/*
 * Shows every locale from LegalLocaleEnum.allSorted by its native country name and passes a tapped
 * row's locale to the listener's onLocaleChosen. Each bound row holds its locale in the view tag,
 * so one shared click listener serves all rows.
 */
package com.garmin.android.lib.legal

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerView.Adapter] that can display a locale list.
 */
class LegalLocalesRecyclerViewAdapter(
    private val listener: LegalLocalesFragment.LegalLocalesFragmentInteractionListener?
) : RecyclerView.Adapter<LegalLocalesRecyclerViewAdapter.ViewHolder>() {

    /**
     * Read once at construction; the row order follows allSorted.
     */
    private val values: List<LegalLocaleEnum> = LegalLocaleEnum.allSorted

    private val onClickListener: View.OnClickListener

    init {
        // If the listener is null, for example when the host activity does not implement the
        // interface, taps do nothing.
        onClickListener = View.OnClickListener { v ->
            val item = v.tag as LegalLocaleEnum
            // Notify the active callbacks interface (the activity, if the fragment is attached to
            // one) that an item has been selected.
            listener?.onLocaleChosen(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.legal_locale_fragment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.countryName.text = item.countryNativeName

        with(holder.view) {
            // The tag is set again on every bind because recycled views move between positions.
            tag = item
            setOnClickListener(onClickListener)
        }
    }

    override fun getItemCount(): Int = values.size

    inner class ViewHolder(
        var view: View
    ) : RecyclerView.ViewHolder(view) {

        val countryName: TextView = view.findViewById(R.id.country_name)

    }
}
