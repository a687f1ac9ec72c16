/*
 * Inflates the details menu on a toolbar and sends item taps as DetailsItem values through events.
 * The companion extensions change the visibility of already inflated items, found by each
 * DetailsItem's menuId.
 */
package ui.details

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.garmin.android.apps.explore.R
import io.reactivex.subjects.PublishSubject

class DetailsMenuController {

    private val subject = PublishSubject.create<DetailsItem>()
    /**
     * hide() stops subscribers from emitting, and a PublishSubject does not replay taps made
     * before a subscription.
     */
    val events = subject.hide()

    fun setupMenu(toolbar: Toolbar, showEdit: Boolean = false) {
        toolbar.inflateMenu(R.menu.details_menu)
        if (showEdit) {
            toolbar.menu.findItem(R.id.menuItemEdit).isVisible = true
        }
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected)
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // A tap whose id matches no DetailsItem emits nothing but is still reported as handled.
        DetailsItem.values().firstOrNull { it.menuId == menuItem.itemId }
            ?.let(subject::onNext)
        return true
    }

    companion object {
        /**
         * Items missing from the inflated menu are skipped without error.
         */
        fun Toolbar.applyVisibility(items: List<Pair<DetailsItem, Boolean>>) {
            items.forEach { (item, isVisible) ->
                menu.findItem(item.menuId)?.let { menuItem ->
                    menuItem.isVisible = isVisible
                }
            }
        }

        fun Toolbar.showItems(items: List<DetailsItem>) {
            items.forEach { item ->
                menu.findItem(item.menuId)?.let { menuItem ->
                    menuItem.isVisible = true
                }
            }
        }
    }
}
