package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import sf.t_2

class ProcessLifecycleRx {

    /**
     * Each read of this property builds a fresh source that registers its own observer on the
     * process lifecycle.
     */
    val processState: t_2<ProcessState>
        get() = t_2.z { emitter ->
            val lifecycleObserver = object : LifecycleObserver {

                // Only ON_STOP and ON_START are forwarded, as Background and Foreground.
                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                fun onMoveToBackground() {
                    emitter.e(ProcessState.Background)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                fun onMoveToForeground() {
                    emitter.e(ProcessState.Foreground)
                }
            }
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

            emitter.b {
                ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
            }
        }

}
