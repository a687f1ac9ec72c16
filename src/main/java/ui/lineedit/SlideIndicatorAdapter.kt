package ui.lineedit

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.SlideIndicatorLayoutBinding

/** A row of dots, one per slide, with the current slide's dot marked. */
class SlideIndicatorAdapter : RecyclerView.Adapter<SlideIndicatorAdapter.ViewHolder>() {
    private var position = 0
    private var count = 0

    class ViewHolder(val binding: SlideIndicatorLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    fun update(position: Int, count: Int) {
        this.position = position
        this.count = count
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = count

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SlideIndicatorLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.image.setImageResource(
            if (position == this.position) R.drawable.slide_indicator_selected else R.drawable.slide_indicator_unselected
        )
    }
}
