/*
 * Shows country names as a single-choice list of radio buttons. The activity supplies display
 * names and the index to check through setData. A row click moves the check locally, rebinds every
 * row and reports the position to the callback, which the activity maps back to a code through its
 * parallel list.
 */
package com.garmin.android.library.geolocationrestapi

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView

open class CountrySettingAdapter(
    callback: CountrySettingActivity.ItemClickedListener
) : RecyclerView.Adapter<CountrySettingAdapter.CountryViewHolder>() {
    /**
     * Display names, not codes; empty until setData.
     */
    private var list: List<String>
    /**
     * Checked row; a value outside the list range, such as -1, leaves every row unchecked.
     */
    private var selectedIdx: Int
    private val countryRowCallback: CountrySettingActivity.ItemClickedListener = callback

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var radioButton: AppCompatRadioButton = view.findViewById(R.id.geo_radio_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.country_setting_list_item, parent, false)
        return CountryViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: CountryViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.radioButton.text = list[position]
        holder.radioButton.isChecked = (position == selectedIdx)
        // The bound position is captured; notifyDataSetChanged rebinds every row, so each listener
        // gets a fresh position.
        holder.itemView.setOnClickListener {
            selectedIdx = position
            notifyDataSetChanged() // to update the selectedButton UI status
            countryRowCallback.onItemClicked(position)
        }

        ViewCompat.setAccessibilityDelegate(holder.itemView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // Reports the row as selected to accessibility services whenever its radio button
                // is checked.
                info.isSelected = holder.radioButton.isChecked
            }
        })
    }

    override fun getItemCount(): Int {
        return list.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(data: List<String>, selectedIdx: Int) {
        this.list = data
        this.selectedIdx = selectedIdx
        notifyDataSetChanged()
    }

    init {
        list = emptyList()
        selectedIdx = 0
    }
}
