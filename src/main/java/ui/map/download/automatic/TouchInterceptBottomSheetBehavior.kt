/*
 * Subclasses the Material bottom sheet behavior and wraps both touch entry points in the same
 * catch. It adds a typed lookup that reads the behavior straight from a view's CoordinatorLayout
 * params. The lookup only succeeds when this subclass, not the plain base behavior, was attached
 * to the view.
 */
package ui.map.download.automatic

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dk.Logger

/**
 * Class to intercept a set of illegal arguments coming from BottomSheetBehavior while handling touch events.
 * The exception is logged and the event is reported as not handled.
 */
class TouchInterceptBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    constructor() : super()

    /**
     * This (Context, AttributeSet) constructor is the one CoordinatorLayout uses when the behavior
     * is declared in layout XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(parent, child, event)
        } catch (e: IllegalArgumentException) {
            Logger.log("TouchInterceptBottomSheetBehavior onInterceptTouchEvent(): $e")
            // Returning false tells CoordinatorLayout the event was not intercepted, so dispatch
            // to the child views goes on.
            false
        }
    }

    override fun onTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(parent, child, event)
        } catch (e: IllegalArgumentException) {
            Logger.log("TouchInterceptBottomSheetBehavior onTouchEvent(): $e")
            // Only IllegalArgumentException is caught here, and any other exception type still
            // propagates.
            false
        }
    }

    companion object {
        /**
         * Returns the subclass type, so callers need no cast. require throws
         * IllegalArgumentException when the view's params are not CoordinatorLayout params, or
         * when its behavior is missing or of another type.
         */
        fun from(view: View): TouchInterceptBottomSheetBehavior<*> {
            val params = view.layoutParams
            require(params is androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams) { "The view is not a child of CoordinatorLayout" }
            val behavior = params.behavior
            require(behavior is TouchInterceptBottomSheetBehavior<*>) { "The view is not associated with TouchInterceptBottomSheetBehavior" }
            return behavior
        }
    }
}
