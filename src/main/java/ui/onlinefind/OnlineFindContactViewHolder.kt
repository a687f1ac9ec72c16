package ui.onlinefind

import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.OnlineFindPlaceContactItemBinding

/**
 * A [RecyclerView.ViewHolder] for a contact item of an online find place
 */
class OnlineFindContactViewHolder(val binding: OnlineFindPlaceContactItemBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Label and value views of one contact row. The value is shown on a Button, so it can take
     * clicks.
     */
    val labelView: TextView = binding.onlineFindPlaceContactLabel
    val valueButton: Button = binding.onlineFindPlaceContactValue
}
