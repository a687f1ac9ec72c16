/*
 * Shows a single WhatsNewItem as one pager page. newInstance stores the item in the fragment
 * arguments, and onViewCreated reads it back to fill the image, title and text views.
 */
package ui.whatsnew

import android.os.Bundle
import android.view.View
import base.BaseFragment
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WhatsNewPageLayoutBinding
import ui.viewBindingDelegate

internal class WhatsNewItemFragment : BaseFragment(R.layout.whats_new_page_layout) {

    /**
     * The binding comes from the fragment's view, so it is only usable between view creation and
     * view destruction.
     */
    val views: WhatsNewPageLayoutBinding by viewBindingDelegate(WhatsNewPageLayoutBinding::bind)

    companion object {
        private const val KEY_ITEM = "KEY_ITEM"
        fun newInstance(featureItem: WhatsNewItem) =
            WhatsNewItemFragment().apply {
                // Arguments are restored when the fragment is recreated, so the item survives
                // without a constructor parameter.
                arguments =
                    Bundle().apply {
                        putParcelable(KEY_ITEM, featureItem)
                    }
            }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If no item is stored, nothing is bound and the layout keeps its defaults.
        arguments?.getParcelable<WhatsNewItem>(KEY_ITEM)?.let { item ->
            views.apply {
                whatsNewImage.setImageResource(item.imageResId)
                whatsNewTitle.text = item.title
                whatsNewText.text = item.description
            }
        }
    }
}
