/*
 * A screen for editing a waypoint note, with the note passed in and returned through the
 * "waypointNote" intent extra. Callers start it with createIntent and read the result with
 * getNoteFromIntent. Save returns RESULT_OK with the text, and closing without edits returns
 * RESULT_CANCELED. Closing with edits shows the discard dialog, whose confirm button calls
 * cancelAndFinish. A byte-count listener drives the counter card and whether Save is enabled.
 */
package ui.waypoint.note

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.WaypointNoteActivityBinding
import ui.setVisibleOrElse

class WaypointNoteActivity : FragmentActivity() {
  lateinit var binding: WaypointNoteActivityBinding
  lateinit var saveMenuItem: MenuItem

  /**
   * Read from the intent on every access; a missing extra counts as an empty note, so an empty
   * field counts as unchanged.
   */
  private val originalNote: String
    get() {
      return intent.getStringExtra("waypointNote") ?: ""
    }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    binding = WaypointNoteActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    menuInflater.inflate(R.menu.waypoint_note, binding.toolbar.menu)

    // Loads the incoming note into the field only when the field does not already hold it.
    if (binding.noteEditText.text.toString() != originalNote) {
      binding.noteEditText.setText("")
      binding.noteEditText.append(originalNote)
    }

    binding.toolbar.setNavigationOnClickListener {
      handleClose()
    }
    binding.toolbar.setOnMenuItemClickListener {
      onMenuItemSelected(it)
    }
    saveMenuItem = binding.toolbar.menu.findItem(R.id.menuItemSave)
    // Registering in onCreate lets the listener start on ON_RESUME and stop on ON_PAUSE along with
    // this activity. saveMenuItem is already set by then, which setByteCount relies on.
    lifecycle.addObserver(
        Utf8TextLengthLimitListener(binding.noteEditText) { byteCount ->
          setByteCount(byteCount)
        })
  }

  override fun onBackPressed() {
    handleClose()
  }

  private fun handleClose() {
    if (binding.noteEditText.text.toString() != originalNote) {
      // The tag lookup stops repeated back presses from stacking a second dialog.
      if (supportFragmentManager.findFragmentByTag("discard") == null) {
        WaypointNoteDiscardDialog
            .newInstance()
            .show(supportFragmentManager, "discard")
      }
    } else {
      finishWithResult()
    }
  }

  /**
   * Public so the discard dialog can close this activity; the result is RESULT_CANCELED.
   */
  fun cancelAndFinish() {
    finishWithResult()
  }

  /**
   * A null text means cancel; a text, even an empty one, is returned as RESULT_OK.
   */
  private fun finishWithResult(text: String? = null) {
    if (text == null) {
      setResult(Activity.RESULT_CANCELED)
    } else {
      setResult(Activity.RESULT_OK, createResultIntent(text))
    }
    finish()
  }

  private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    if (menuItem.itemId == R.id.menuItemSave) {
      finishWithResult(binding.noteEditText.text.toString())
      return true
    }
    return false
  }

  private fun setByteCount(byteCount: Int) {
    // The counter appears from 1648 bytes, and saving is allowed up to 2048 inclusive. For
    // example, 1000 hides the counter with Save enabled. 2000 shows "2000 / 2048" in the
    // disabled-text color with Save enabled. 2049 shows it in red with Save disabled.
    val isCounterVisible = byteCount >= 1648
    val isEnabled = byteCount <= 2048
    binding.byteCounterCard.setVisibleOrElse(isCounterVisible)

    if (isCounterVisible) {
      val color = if (isEnabled) R.color.text_color_disabled else R.color.red_alert
      binding.byteCounter.setTextColor(ContextCompat.getColor(this, color))
      binding.byteCounter.text = "$byteCount / 2048"
    }

    saveMenuItem.isEnabled = isEnabled
  }

  companion object {
    fun createIntent(context: Context, existingNote: String): Intent {
      return Intent(context, WaypointNoteActivity::class.java).apply {
        putExtra("waypointNote", existingNote)
      }
    }

    /**
     * A null text yields an intent without the extra, so getNoteFromIntent returns null for it.
     */
    fun createResultIntent(noteText: String?): Intent {
      return Intent().apply {
        if (noteText != null) {
          putExtra("waypointNote", noteText)
        }
      }
    }

    fun getNoteFromIntent(intent: Intent?): String? {
      return intent?.getStringExtra("waypointNote")
    }
  }
}
