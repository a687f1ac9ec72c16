/*
 * Shows one tutorial slide. newInstance stores the slide index under KEY_SLIDE_NUMBER, and
 * onViewCreated uses it to look up the step in CourseTutorialSteps.steps and fill the main text,
 * secondary text and animation. When the step has a drawableRes, the secondary string is formatted
 * with "@" as its argument, and that character is drawn as a tinted icon through an ImageSpan.
 */
package ui.lineedit.coursetutorial

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.garmin.android.apps.explore.R
import com.garmin.android.apps.explore.databinding.CourseTutorialSlideFragmentBinding
import base.BaseFragment
import ui.viewBindingDelegate

class CourseTutorialSlideFragment : BaseFragment(R.layout.course_tutorial_slide_fragment) {
    private val views by viewBindingDelegate({ CourseTutorialSlideFragmentBinding.bind(it) })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null arguments bundle throws; a bundle that lacks the key gives 0 from getInt, so the
        // first slide is shown, and an index outside the steps list throws.
        val position = arguments?.getInt(KEY_SLIDE_NUMBER) ?: throw IllegalArgumentException()
        with(CourseTutorialSteps.steps[position]) {
            views.slideMainText.text = getString(mainTextRes)
            views.slideSecondaryText.text = buildSecondaryText(secondaryTextRes, drawableRes)
            views.animationImageView.setAnimation(animationFilePath)
        }
    }

    private fun buildSecondaryText(stringRes: Int, drawableRes: Int?): CharSequence {
        return if (drawableRes != null) {
            // "@" fills the string's format placeholder and marks the place for the icon.
            val cardText = getString(stringRes, "@")
            SpannableString(cardText).apply {
                // The first "@" in the formatted text is used, and takeIf turns the -1 from a
                // missing "@" into null.
                var cardPosition = cardText.indexOf("@").takeIf { it >= 0 }
                val cardDrawable =
                    requireContext().getDrawable(R.drawable.ic_unknown_address)
                // With no "@" or no drawable, the formatted text is returned without an icon.
                if (cardPosition != null && cardDrawable != null) {

                    val color = ContextCompat.getColor(
                        requireContext(),
                        R.color.text_color_primary
                    )
                    // SRC_IN keeps the drawable's shape but paints it in the primary text colour.
                    cardDrawable.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
                    // ImageSpan draws using these bounds, so the icon is always 50 by 50 pixels
                    // whatever the text size.
                    cardDrawable.setBounds(
                        0,
                        0,
                        50,
                        50
                    )
                    // The span covers exactly the one "@" character; EXCLUSIVE_EXCLUSIVE keeps
                    // text inserted at either edge out of the span.
                    setSpan(
                        ImageSpan(cardDrawable, DynamicDrawableSpan.ALIGN_BASELINE),
                        cardPosition,
                        cardPosition + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } else {
            // Steps without a drawableRes get the plain string with no format arguments.
            getString(stringRes)
        }
    }

    companion object {
        private const val KEY_SLIDE_NUMBER = "KEY_SLIDE_NUMBER"

        /**
         * Use this factory rather than the constructor, since onViewCreated needs the index in
         * arguments.
         */
        fun newInstance(position: Int): CourseTutorialSlideFragment {
            return CourseTutorialSlideFragment().apply {
                arguments = Bundle().apply { putInt(KEY_SLIDE_NUMBER, position) }
            }
        }
    }
}
