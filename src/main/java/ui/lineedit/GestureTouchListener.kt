/*
 * Turns raw touches on a view into map gestures: tap, scroll with a start signal, fling, pinch
 * scale, long press and its release. onTouch passes each event first to the scale detector, then
 * to the gesture detector, whose callbacks call the abstract hooks a subclass implements. The
 * detector callbacks and onTouch share three flags: a scroll in progress, a long press waiting for
 * release, and a cancel still to be injected.
 */
package ui.lineedit

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.core.view.GestureDetectorCompat

abstract class GestureTouchListener(context: Context) : View.OnTouchListener {
    private val gestureDetector: GestureDetectorCompat
    private val scaleDetector: ScaleGestureDetector
    private var longPressPending: Boolean = false
    private var pendingCancel: Boolean = false
    private var scrolling: Boolean = false

    init {
        gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                onFling2(e2)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                onLongPress2(e)
                // Setting both flags lets onTouch report the release at finger up and reset the
                // detector on the next move.
                pendingCancel = true
                longPressPending = true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // When the detector gives no down event, the scroll is ignored, so onScrollStart
                // and onScroll2 always receive a non-null e1.
                if (e1 != null) {
                    if (!scrolling) {
                        scrolling = true
                        onScrollStart(e1)
                    }
                    onScroll2(e1, e2, distanceX, distanceY)
                }
                return true
            }

            override fun onSingleTapUp(e: MotionEvent): Boolean {
                onSingleTap(e)
                return true
            }
        })
        val scaleListener = object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                onScale2(detector)
                return true
            }
        }
        scaleDetector = ScaleGestureDetector(context, scaleListener)
        // Double-tap detection is off, and quick scale (double-tap then drag) is disabled below,
        // so neither can start a zoom.
        gestureDetector.setOnDoubleTapListener(null)
        gestureDetector.setIsLongpressEnabled(true)
        scaleDetector.isQuickScaleEnabled = false
    }

    abstract fun onFling2(e: MotionEvent)
    abstract fun onLongPress2(e: MotionEvent)
    abstract fun onLongPressRelease()
    abstract fun onScale2(detector: ScaleGestureDetector)
    abstract fun onScroll2(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    )

    abstract fun onScrollStart(e: MotionEvent)
    abstract fun onSingleTap(e: MotionEvent)
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)

        // 1 = ACTION_UP
        if (event.action == 1) {
            // An active scroll is always ended here with the up event through onFling2, whether or
            // not the detector reported a fling on this same event.
            if (scrolling) {
                scrolling = false
                onFling2(event)
            } else if (longPressPending) {
                onLongPressRelease()
            }
            // Cleared on every finger up, so a later up without a new long press does not call
            // onLongPressRelease.
            longPressPending = false
        }
        // After a long press, the first move (2 = ACTION_MOVE) feeds a cancel (3 = ACTION_CANCEL) to the detector
        if (event.action == 2 && pendingCancel) {
            pendingCancel = false
            // A copy is edited so the caller's event keeps its move action; only the gesture
            // detector sees the cancel.
            val e = MotionEvent.obtain(event)
            e.action = 3
            gestureDetector.onTouchEvent(e)
        }
        // Every event is consumed, so the view's own touch handling never runs.
        return true
    }
}
