/*
 * Turns process-wide start and stop lifecycle events into an RxJava stream of ProcessState values.
 * Each subscription registers its own lifecycle observer and removes it on disposal.
 */
package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.Observable

class ProcessLifecycleRx {

    /**
     * Each call builds a fresh source that registers its own observer on the process lifecycle.
     */
    fun processState(): Observable<ProcessState> =
        Observable.create { emitter ->
            val lifecycleObserver = object : LifecycleObserver {

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onMoveToBackground() {
                    emitter.onNext(ProcessState.Background)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onMoveToForeground() {
                    emitter.onNext(ProcessState.Foreground)
                }
            }
            // On registration the lifecycle replays events up to its current state, so subscribing
            // while the process is started delivers Foreground at once.
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

            emitter.setCancellable {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
            }
        }

}
