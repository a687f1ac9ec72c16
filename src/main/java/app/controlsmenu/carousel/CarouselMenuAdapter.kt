/*
 * Shows the carousel controls of a menu DTO as pager pages and swaps them with watch-face
 * controls. The activity first records a watch-face slot through selectItem. Tapping a carousel
 * page then moves that slot's control into the carousel and sends the tapped control to the
 * watch-face list under the slot's index. After the swap the activity is told to select that
 * index.
 */
package app.controlsmenu.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import app.res.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuEachItemDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.presenter.BoundedControlsMenuActivity

class CarouselMenuAdapter(private val activity: BoundedControlsMenuActivity,
                          var menuDto: BoundedControlsMenuDTO,
                          private val columnCount: Int) :
    PagerAdapter() {

    private val inflater: LayoutInflater = LayoutInflater.from(activity)

    /**
     * Holds the watch-face slot index set by selectItem. A value of 255 means no slot is pending,
     * so taps do nothing.
     */
    private var alpha = 255
    private var selectedItem: BoundedControlsMenuEachItemDTO? = null
    /**
     * @return carousel page width to show column number of pages at the same time
     */
    override fun getPageWidth(position: Int): Float{
        // With a columnCount of 3, each page takes a third of the pager width, so three pages show
        // at once.
        return 1f / columnCount
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val view = inflater.inflate(R.layout.list_item_carousel, container, false)
        val item = menuDto.carouselListControls[position]
        val controlIcon = view.findViewById<ImageView>(R.id.image)
        controlIcon.setImageResource(item.controlDrawable)
        val controlText = view.findViewById<StyledTextView>(R.id.control_text)
        controlText.setText(item.controlText)
        // A tap swaps only when a slot is pending and the selected item is not required. Resetting
        // alpha afterwards makes a second tap do nothing.
        view.setOnClickListener {
            if (selectedItem?.isRequired != true && alpha != 255) {
                moveItem(position, alpha, false)
                alpha = 255
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast expects the root of list_item_carousel to be a LinearLayout, as
        // isViewFromObject does.
        container.removeView(`object` as LinearLayout)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object` as LinearLayout
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so pages match
        // the lists after a move.
        return PagerAdapter.POSITION_NONE
    }

    /**
     * @return the number of pages to display
     */
    override fun getCount(): Int {
        return menuDto.carouselListControls.size
    }

    /**
     * Remember the selected carousel item and its index
     */
    fun selectItem(index: Int, item: BoundedControlsMenuEachItemDTO?) {

        alpha = index
        selectedItem = item
    }

    /**
     * Move from one list to another one
     */
    fun moveItem(position: Int, index: Int, placeHolder: Boolean) {
        val destinationList = menuDto.carouselListControls

        var currentItemMoved: BoundedControlsMenuEachItemDTO? = null

        // When placeHolder is true, the slot's control is only appended and no carousel item
        // leaves.
        if (!placeHolder) {
            currentItemMoved = menuDto.carouselListControls[position]
        }
        val item = menuDto.findItemByIndex(menuDto.watchFaceControls, index)

        if (item != null && (position < destinationList.size || placeHolder)) {
            // Inserting before removing keeps the swap in place. With carousel [A,B,C], slot 3
            // holding X and B tapped at position 1, X goes in at 2 to give [A,B,X,C]. Removing B
            // at 1 then leaves [A,X,C].
            moveToCarousel(position, index, item, placeHolder)
        }
        if (currentItemMoved != null && position < destinationList.size) {
            moveToOtherList(position, index, currentItemMoved)
        }

        activity.selectPage(index)
    }

    fun moveToOtherList(position: Int, index: Int, item: BoundedControlsMenuEachItemDTO) {
        menuDto.carouselListControls.removeAt(position)
        item.index = index
        menuDto.watchFaceControls.add(item)
    }

    fun moveToCarousel(position: Int, index: Int, item: BoundedControlsMenuEachItemDTO, placeHolder: Boolean) {
        val sourceList = menuDto.watchFaceControls
        val destinationList = menuDto.carouselListControls
        sourceList.remove(menuDto.findItemByIndex(menuDto.watchFaceControls, index))
        // 255 marks the control as being in the carousel rather than in a watch-face slot.
        item.index = 255

        if (placeHolder) {
            destinationList.add(item)
        }
        else {
            destinationList.add(position + 1, item)
        }
    }
}
