/*
 * Builds a ring of count control icons around the center of the layout. Each icon sits in its own
 * wrapper LinearLayout, which four constraints center in the parent. The wrapper is rotated by its
 * step angle, and the icon's bottom margin holds the icon away from the wrapper's center, so the
 * rotation swings it around the ring. The icon is rotated back by the same angle so it stays
 * upright. Each icon's click reports its position index through onWatchFaceIconClicked.
 */
package app.ui.controls

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.garmin.android.apps.explore.R.drawable as DrawableIds
import com.garmin.android.apps.explore.R.layout as LayoutRes

class CircularControlsLayout(context: Context) : BaseControlsLayout(context) {

    companion object {}

    override val requiredControlStartPosition = 0

    init {
        // Inflate XML
        LayoutInflater.from(context).inflate(LayoutRes.circularControls, this, true)
    }

    override fun populateIcons(count: Int) {
        noOfOptions = count
        // Uses float division, so count 7 gives about 51.43 degrees per step. Count must be
        // positive.
        val stepAngle = 360f / count
        // Each call allocates a fresh array of count slots, which the loop below fills one per
        // index.
        watchFaceIconImageViews = arrayOfNulls(count)

        for (i in 0 until count) {
            val linearLayout = LinearLayout(context).apply {
                layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                )

                // Rotates the wrapper about its center; with count 4, the wrappers get 0, 90, 180
                // and 270 degrees.
                rotation = stepAngle * i.toFloat()
            }

            watchFaceIconImageViews[i] = ImageView(context).apply {
                setImageResource(DrawableIds.defaultControlIcon) // Default placeholder icon
                setBackgroundResource(DrawableIds.controlIconBackground)
                // 5dp converted to pixels, so at density 2.0 this is 10 px.
                val padding = (5 * resources.displayMetrics.density).toInt()
                this.setPadding(padding, padding, padding, padding)

                // Set LayoutParams on the ImageView itself
                val layoutParams = LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
                ).apply {
                    // The bottom margin sets the ring radius; with 10 icons, the larger 140dp gap
                    // spreads them further apart.
                    val verticalOffsetDp = when (count) {
                        10 -> 140f  // Separation for 10 icons
                        else -> 120f  // Standard offset for other counts
                    }
                    setMargins(0, 0, 0, (verticalOffsetDp * resources.displayMetrics.density).toInt())
                }
                this.layoutParams = layoutParams

                setOnClickListener {
                    // Captures the loop index i, so each icon reports its own position.
                    onWatchFaceIconClicked?.onIconClicked(i)
                }
                // Counter-rotation cancels the wrapper's rotation and keeps the icon image
                // upright.
                rotation = -stepAngle * i.toFloat()

            }

            linearLayout.addView(watchFaceIconImageViews[i])
            addView(linearLayout)

            // ConstraintSet.clone throws for children without ids, so the id is set before
            // cloning.
            val layoutId = View.generateViewId()
            linearLayout.id = layoutId
            ConstraintSet().apply {
                clone(this@CircularControlsLayout)
                connect(layoutId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(layoutId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                connect(layoutId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(layoutId, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                // Applied on each iteration after a fresh clone, so wrappers added earlier keep
                // their centering constraints.
                applyTo(this@CircularControlsLayout)
            }
        }
    }
}
