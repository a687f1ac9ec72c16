/*
 * Keeps the latest display rotation in a BehaviorSubject that starts at 0, so each new subscriber
 * to rotations immediately receives the current value.
 */
package compass

import android.app.Activity
import android.view.Display
import io.reactivex.subjects.BehaviorSubject

class DisplayRotationManager {

    private val rotationSubject = BehaviorSubject.createDefault(0)
    val rotations = rotationSubject.hide()

    fun updateFromActivity(activity: Activity) {
        val display = activity.windowManager.defaultDisplay
        updateFromDisplay(display)
    }

    fun updateFromDisplay(display: Display) {
        rotationSubject.onNext(display.rotation)
    }

}
