package mainthread

import android.os.Looper
import sf.SingleEmitter

fun checkMainThread(emitter: SingleEmitter<*>): Boolean {
    // A thread without a looper gets null here and fails too.
    if (Looper.myLooper() != Looper.getMainLooper()) {
        // onSubscribe goes first so onError does not precede the subscription.
        emitter.onSubscribe(io.reactivex.disposables.a_2.b())
        emitter.onError(IllegalStateException("Expected to be called on the main thread but was " + Thread.currentThread().name))
        return false
    }
    return true
}
