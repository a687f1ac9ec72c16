/*
 * Uses nine icon views already present in the inflated XML instead of creating them. populateIcons
 * looks the views up by id and wires each one to report its position. Selection is exclusive here:
 * setIconSelected marks one icon and dims the others.
 */
package app.ui.controls

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes

class FixedControlsLayout(context: Context) : BaseControlsLayout(context) {

    companion object {
        val iconIds: List<Int> = listOf(
            IdRes.controlIcon0,
            IdRes.controlIcon1,
            IdRes.controlIcon2,
            IdRes.controlIcon3,
            IdRes.controlIcon4,
            IdRes.controlIcon5,
            IdRes.controlIcon6,
            IdRes.controlIcon7,
            IdRes.controlIcon8
        )
    }

    override val requiredControlStartPosition = 4

    init {
        // Inflate XML for 9 icons
        LayoutInflater.from(context).inflate(LayoutRes.fixedControls, this, true)
    }

    override fun populateIcons(count: Int) {
        // The count argument is ignored; noOfOptions is always the nine ids in iconIds.
        noOfOptions = iconIds.size
        // Array position follows iconIds order, so controlIcon0 is index 0.
        watchFaceIconImageViews = iconIds.mapIndexed { position, id ->
            findViewById<ImageView>(id).apply{
                setOnClickListener(IndexClickListener(position,this@FixedControlsLayout))
            }
        }.toTypedArray()
    }

    override fun setIconSelected(index: Int, selected: Boolean) {
       watchFaceIconImageViews.forEachIndexed { k, it ->
            it?.let {
                // Index 2 with selected true selects icon 2 and leaves the others unselected at
                // alpha 0.5; selected false clears every icon and restores alpha 1.0.
                it.isSelected =  k == index && selected
            }
            it?.let {
                it.alpha = if(k !=  index && selected) 0.5f else  1.0f
            }
        }
    }

    /**
     * Holds the position and reads the layout's current listener at click time, so a listener set
     * later is still used.
     */
    private class IndexClickListener( private val index: Int, private val layout: FixedControlsLayout ) : View.OnClickListener {


        override fun onClick(view: View) {
            layout.onWatchFaceIconClicked?.onIconClicked(index)
        }


    }
}
