/*
 * Shows one color swatch for each LineColor entry and returns the tapped color's index to the
 * caller. On a tap, the index goes into a result Intent under COLOR_INDEX_EXTRA with RESULT_OK,
 * and the screen closes. The toolbar's navigation button closes the screen without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package ui.details.colorpicker

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.garmin.android.apps.explore.databinding.ColorPickerActivityBinding
import com.garmin.explore.assets.LineColor

class ColorPickerActivity : AppCompatActivity() {
  lateinit var binding: ColorPickerActivityBinding

  private val adapter = ColorPickerAdapter()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ColorPickerActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)

    binding.list.adapter = adapter
    // The list follows LineColor.entries order and holds each entry's index rather than the enum
    // itself.
    adapter.submitList(
        LineColor.entries.map {
          CollectionItem(
              color = it.index,
          )
        }.toList())
    adapter.onClickColor = {
      val data = Intent()
      data.putExtra(COLOR_INDEX_EXTRA, it.color)
      setResult(RESULT_OK, data)
      finish()
    }

    binding.toolbar.setNavigationOnClickListener(::onNavigationClick)
  }

  private fun onNavigationClick(view: View) {
    finish()
  }

  companion object {
    const val COLOR_INDEX_EXTRA = "COLOR_INDEX_EXTRA"

    fun createIntent(context: Context) = Intent(context, ColorPickerActivity::class.java)
  }
}
