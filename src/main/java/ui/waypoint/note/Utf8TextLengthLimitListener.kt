/*
 * Reports the UTF-8 byte length of an EditText's text to a callback while the observed lifecycle
 * is resumed. On ON_RESUME, start subscribes to text-change events, counts bytes on the
 * computation scheduler, combines the count with byteCountSubject and delivers it to setByteCount
 * on the main thread. On ON_PAUSE, stop clears those subscriptions, so the next resume subscribes
 * afresh.
 */
package ui.waypoint.note

import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.subjects.BehaviorSubject
import com.jakewharton.rxbinding3.widget.afterTextChangeEvents
import dk.Logger2
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okio.ByteString.Companion.encodeUtf8

class Utf8TextLengthLimitListener(
  private val editText: EditText,
  private val setByteCount: (byteCount: Int) -> Unit,
) : LifecycleObserver {
  /**
   * Seeded with 0 so combineLatest can emit as soon as the first text count arrives. The combiner
   * discards this subject's value, so pushing into it only re-delivers the latest text count.
   */
  val byteCountSubject = BehaviorSubject.createDefault(0)
  private val disposables = CompositeDisposable()

  /**
   * Counts encoded bytes, not characters: "é" is one character but two UTF-8 bytes.
   */
  private fun countBytes(text: String): Int {
    val byteString = text.encodeUtf8()
    return byteString.size
  }

  /**
   * Combine textChanged of editText with byteCountSubject.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun start() {
    // The text view is subscribed to on the main thread, as its events need; the bytes are
    // counted on the computation scheduler.
    val textCount = editText.afterTextChangeEvents()
        .observeOn(Schedulers.computation())
        .map { countBytes(it.editable.toString()) }
    val byteCount = byteCountSubject.hide()
    disposables.add(
        Observable.combineLatest(textCount, byteCount) { currentCount: Int, _: Int -> currentCount }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { setByteCount.invoke(it) },
                { Logger2.d(it) }
            )
    )
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun stop() {
    // clear, unlike dispose, leaves the container usable, so a later ON_RESUME can add a new
    // subscription.
    disposables.clear()
  }
}
