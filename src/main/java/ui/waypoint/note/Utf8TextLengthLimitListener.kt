package ui.waypoint.note

import android.widget.EditText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.reactivex.subjects.BehaviorSubject
import okio.ByteString.Companion.encodeUtf8
import sf.t_2

class Utf8TextLengthLimitListener(
  private val editText: EditText,
  private val setByteCount: (byteCount: Int) -> Unit,
) : LifecycleObserver {
  val byteCountSubject = BehaviorSubject.createDefault(0)
  private val disposables = wf.a_2()

  /**
   * Counts UTF-8 bytes, not characters. For example, "aé" is 2 characters but 3 bytes.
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
    val textCount = he.f_2.a(editText)
        .j1(gg.a_2.a())
        .v0 { countBytes(it.a().toString()) }
    val byteCount = byteCountSubject.q0()
    disposables.e(
        t_2.s(textCount, byteCount) { currentCount, _ -> currentCount }
            .E0(vf.a_2.c())
            .g1(
                { setByteCount.invoke(it) },
                { dk.a_2.d(it) }
            )
    )
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun stop() {
    disposables.g()
  }
}
