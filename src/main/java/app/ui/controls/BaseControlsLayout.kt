/*
 * Shared base for layouts of tappable control icons. A subclass fills watchFaceIconImageViews in
 * populateIcons, and the methods here then set images and selection state by index. Clicks reach
 * callers as an index through onWatchFaceIconClicked. populateIcons must run before the
 * index-based methods, because the array starts empty.
 */
package app.ui.controls

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmin.android.apps.explore.R.drawable as DrawableIds
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuEachItemDTO

abstract class BaseControlsLayout(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract val requiredControlStartPosition:Int

    var watchFaceIconImageViews = arrayOf<ImageView?>()
    /**
     * Bounds the loop in applyDefaultIcons; subclasses set it in populateIcons, and it must not
     * exceed the array size.
     */
    var noOfOptions = 0

    var onWatchFaceIconClicked: OnIconClickListener? = null

    interface OnIconClickListener {
        fun onIconClicked(index: Int)
    }

    abstract fun populateIcons(count: Int)

    fun isIconSelected(index: Int) :Boolean {
        // Direct indexing throws for an out-of-range index; a null slot reads as not selected.
        return watchFaceIconImageViews[index]?.isSelected ?: false
    }

    fun setDefaultIconToControl(index: Int, iconResId: Int =  DrawableIds.defaultControlIcon) {
        watchFaceIconImageViews[index]?.setImageResource(iconResId)
        watchFaceIconImageViews[index]?.isSelected = false
    }

    fun applyDefaultIcons() {
        for (i in 0 until noOfOptions) {
            setDefaultIconToControl(i)
        }
    }

    /**
     * Unlike the other setters, this uses getOrNull, so an out-of-range index is silently ignored.
     */
    open fun setIconSelected(index: Int, selected:Boolean) {
       watchFaceIconImageViews.getOrNull(index)?.let {
           it.isSelected =  selected
       }
    }

    fun applyControlsList(watchFaceControlsList: List<BoundedControlsMenuEachItemDTO>) {
        watchFaceControlsList.forEach {
            // Entries whose index is past the array are skipped; negative indexes are not checked
            // and would throw.
            if(it.index < watchFaceIconImageViews.size) {
                watchFaceIconImageViews[it.index]?.setImageResource(it.controlDrawable)
                watchFaceIconImageViews[it.index]?.isSelected = false
            }
        }
    }
}
