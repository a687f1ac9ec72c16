/*
 * Lists a place's contact entries in a RecyclerView, each row binding a label and a value whose
 * tap tries to open a matching app. Submitted lists are diffed with DiffUtil, so only rows that
 * changed are rebound.
 */
package ui.onlinefind

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.garmin.android.apps.explore.databinding.OnlineFindPlaceContactItemBinding

class PlaceContactAdapter :
    ListAdapter<OnlineFindPlaceContactModel, OnlineFindContactViewHolder>(PlaceContactDiffCallback()) {

    class PlaceContactDiffCallback : DiffUtil.ItemCallback<OnlineFindPlaceContactModel>() {
		/**
		 * A row keeps its identity by label and value alone, so two entries differing only in type
		 * count as the same row.
		 */
		override fun areItemsTheSame(
			oldItem: OnlineFindPlaceContactModel,
			newItem: OnlineFindPlaceContactModel,
        ) =
			oldItem.label == newItem.label && oldItem.value == newItem.value

        override fun areContentsTheSame(
            oldItem: OnlineFindPlaceContactModel,
			newItem: OnlineFindPlaceContactModel,
        ) =
			oldItem == newItem
	}

	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): OnlineFindContactViewHolder =
		OnlineFindContactViewHolder(
			OnlineFindPlaceContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		)

    override fun onBindViewHolder(holder: OnlineFindContactViewHolder, position: Int) {
        val place = getItem(position)
        holder.binding.apply {
            onlineFindPlaceContactLabel.text = place.label
            onlineFindPlaceContactValue.text = place.value
            onlineFindPlaceContactValue.setOnClickListener {
                launchContact(place, root.context, it)
            }
        }
    }

    companion object {

        /**
         * Phone numbers open the dialer through a tel: URI and websites open a viewer for the raw
         * value; email and fax get no intent, so tapping them does nothing.
         */
        fun launchContact(place: OnlineFindPlaceContactModel, context: Context, view: View) {
            val intent = when (place.type) {
                ContactType.PHONE -> Intent(Intent.ACTION_DIAL, Uri.parse("tel:${place.value}"))
                ContactType.EMAIL -> null
                ContactType.WEBSITE -> Intent(Intent.ACTION_VIEW, Uri.parse(place.value))
                ContactType.FAX -> null
            }
            // Starting only when some activity resolves the intent avoids the exception
            // startActivity throws when nothing can handle it.
            if (intent?.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            }
        }
    }

}
