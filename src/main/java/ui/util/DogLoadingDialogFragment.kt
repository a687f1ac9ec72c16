/*
 * Shows the dog loading layout as a fullscreen dialog with no title and a transparent window
 * background, so only the inflated view is visible. onCreateDialog configures the window, and
 * onCreateView then supplies the content from the view binding.
 */
package ui.util

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.garmin.android.apps.explore.databinding.DogLoadingScreenBinding
import androidx.fragment.app.DialogFragment

class DogLoadingDialogFragment : DialogFragment() {
    /**
     * Null until onCreateView inflates the layout.
     */
    private var binding: DogLoadingScreenBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // requestFeature must be called before content is added to the window, so it runs here,
        // before onCreateView.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // A transparent background removes the default dialog frame around the layout.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DogLoadingScreenBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    companion object {
        /** Creates a fullscreen loading dialog. */
        fun newInstance() = DogLoadingDialogFragment()
    }
}
