/*
 * A ViewFlipper that reads a starting child index from its XML attributes and, once its children
 * are inflated, shows that child, wrapping the index by the child count.
 */
package ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ViewFlipper
import com.garmin.android.apps.explore.R

class PreviewViewFlipper : ViewFlipper {

    var initialView = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val styledAttributes = context.obtainStyledAttributes(
            attrs, R.styleable.PreviewViewFlipperAttrs, 0, 0
        )
        initialView = styledAttributes.getInteger(
            0, 0
        )
        styledAttributes.recycle()
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()

        // With no children there is nothing to show, and this guard also keeps the modulo below
        // from dividing by zero.
        if (childCount == 0) return
        // For example, initialView 5 with 3 children shows child 2.
        val indexWithinBounds = initialView % childCount
        displayedChild = indexWithinBounds
    }

}
