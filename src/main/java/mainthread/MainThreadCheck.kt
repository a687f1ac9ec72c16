/*
 * Returns true on the main looper; otherwise it hands the observer an empty disposable, then an
 * IllegalStateException naming the current thread, and returns false.
 */
package mainthread

import android.os.Looper
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposables

fun checkMainThread(emitter: SingleObserver<*>): Boolean {
    if (Looper.myLooper() != Looper.getMainLooper()) {
        emitter.onSubscribe(Disposables.empty())
        emitter.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
