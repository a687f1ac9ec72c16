package ui.messages.newmessage

import android.widget.EditText
import com.garmin.android.apps.explore.databinding.MessageContactEntryBinding
import com.google.android.flexbox.FlexboxLayoutManager
import ui.dpToPxInt

class ContactEntryViewHolder(binding: MessageContactEntryBinding) : BaseContactViewHolder(binding) {

    val searchEditText: EditText = binding.searchEditText

    init {
        // Only applied when the row sits in a Flexbox layout, and other layout params are left
        // untouched.
        binding.root.layoutParams
            .let { it as? FlexboxLayoutManager.LayoutParams }
            ?.apply {
                // The entry takes the rest of its row and is never squeezed below its minimum.
                flexShrink = 0f
                flexGrow = 1f
                // Sizes are given in dp and converted to pixels for the current display density.
                minWidth = dpToPxInt(48, binding.root.context)
                minHeight = dpToPxInt(40, binding.root.context)
            }
    }

}
