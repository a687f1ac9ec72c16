/*
 * Defines one RecyclerView view holder for each kind of field row on a details screen. Each holder
 * wraps a generated view binding and exposes that binding's child views as fields. The sealed base
 * class passes the binding's root to RecyclerView.ViewHolder and implements DetailsBindingHolder.
 * Each subclass overrides getSource to return the same binding it was given, typed as its own
 * binding class. Most holders adjust the root's FlexboxLayoutManager.LayoutParams when they are
 * built, either to claim a full row or a fraction of one. The cast uses as?, so if the params are
 * null or of another type, nothing is changed.
 */
package ui.details

import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.emoji.widget.EmojiAppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.DetailsFieldActionButtonsBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldButtonBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldEditTextBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldEndCapBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledButtonBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledImageBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledValueBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLabeledValueMultilineBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldLineDetailsButtonBinding
import com.garmin.android.apps.explore.databinding.DetailsFieldUnlabeledValueBinding
import com.garmin.android.apps.explore.databinding.DetailsNameAndIconBinding
import com.garmin.android.apps.explore.databinding.DeviceNameWithIconBinding
import com.garmin.android.apps.explore.databinding.ListItemSeparatorBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.button.MaterialButton
import androidx.viewbinding.ViewBinding

/**
 * Because the class is sealed, every holder type is one of the classes nested here, and code that
 * matches on them can cover all cases.
 */
sealed class DetailsFieldViewHolder(viewBinding: ViewBinding) :
    RecyclerView.ViewHolder(viewBinding.root), DetailsBindingHolder {
    internal class NameAndIconViewHolder(private val viewBinding: DetailsNameAndIconBinding) :
        DetailsFieldViewHolder(viewBinding) {
        /**
         * These fields read the binding's views once at construction, so callers can bind data
         * without going through getSource.
         */
        val symbolCard: CardView = viewBinding.symbolCard
        val symbolButton: ImageButton = viewBinding.symbolButton
        val name: EmojiAppCompatTextView = viewBinding.name
        val distanceAndLocationText: TextView = viewBinding.distanceAndLocationText

        /**
         * A flex basis of 1.0 makes the item take the whole line width, so it sits alone on its
         * row. This reads layoutParams at construction, so it has effect only if the root already
         * has flexbox params by then.
         */
        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DetailsNameAndIconBinding = viewBinding
    }

    internal class DeviceNameViewHolder(
            private val viewBinding: DeviceNameWithIconBinding
    ) : DetailsFieldViewHolder(viewBinding) {
        val deviceName: TextView = viewBinding.deviceName
        val deviceImage: ImageView = viewBinding.deviceImage

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DeviceNameWithIconBinding = viewBinding
    }

    internal class LabeledButtonViewHolder(private val viewBinding: DetailsFieldLabeledButtonBinding) :
        DetailsFieldViewHolder(viewBinding) {
        val label: TextView = viewBinding.label
        val value: TextView = viewBinding.value

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DetailsFieldLabeledButtonBinding = viewBinding
    }

    /**
     * Unlike most holders here, this one sets no flex basis, so the item keeps whatever sizing its
     * layout params already carry.
     */
    internal class LabeledImageViewHolder(private val viewBinding: DetailsFieldLabeledImageBinding) :
        DetailsFieldViewHolder(viewBinding) {
        val label: TextView = viewBinding.label
        val value: TextView = viewBinding.value
        val image: ImageView = viewBinding.image

        override fun getSource(): DetailsFieldLabeledImageBinding = viewBinding
    }


    /**
     * weightNumerator and weightDenominator give this item's share of the row width, for example 1
     * and 2 for half a row.
     */
    internal class LabeledValueViewHolder(
            private val viewBinding: DetailsFieldLabeledValueBinding,
            private val weightNumerator: Int,
            private val weightDenominator: Int
    ) : DetailsFieldViewHolder(viewBinding) {
        val label: TextView = viewBinding.label
        val value: TextView = viewBinding.value

        /**
         * The basis is numerator divided by denominator, minus 0.001. For 1 and 3 this gives
         * 0.3333 - 0.001 = 0.3323. Three such items then total just under 1.0 and stay on one line
         * instead of reaching the full width. The division is in floating point, so a denominator
         * of 0 yields an infinite or NaN basis rather than throwing.
         */
        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(weightNumerator.toFloat() / weightDenominator - 0.001f)
        }

        override fun getSource(): DetailsFieldLabeledValueBinding = viewBinding
    }

    internal class LabeledValueMultilineViewHolder(
            private val viewBinding: DetailsFieldLabeledValueMultilineBinding
    ) : DetailsFieldViewHolder(viewBinding) {
        val label: TextView = viewBinding.label
        val value: TextView = viewBinding.value

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DetailsFieldLabeledValueMultilineBinding = viewBinding
    }

    /**
     * isEmphasized defaults to true, so the value is bold unless the caller passes false.
     */
    internal class UnlabeledValueViewHolder(
            private val viewBinding: DetailsFieldUnlabeledValueBinding,
            private val weightNumerator: Int,
            private val weightDenominator: Int,
            isEmphasized: Boolean = true
    ) :
        DetailsFieldViewHolder(viewBinding) {
        val value: TextView = viewBinding.value

        /**
         * This uses the same fractional basis as LabeledValueViewHolder, including the 0.001
         * reduction.
         */
        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(weightNumerator.toFloat() / weightDenominator - 0.001f)
            // With a null typeface, TextView uses the default family in the requested style, so
            // only the weight changes here.
            value.setTypeface(
                null,
                if (isEmphasized) {
                    Typeface.BOLD
                } else {
                    Typeface.NORMAL
                }
            )
        }

        override fun getSource(): DetailsFieldUnlabeledValueBinding = viewBinding
    }

    internal class LineDetailsButtonViewHolder(
            private val viewBinding: DetailsFieldLineDetailsButtonBinding
    ) : DetailsFieldViewHolder(viewBinding) {
        val button: MaterialButton = viewBinding.button

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DetailsFieldLineDetailsButtonBinding = viewBinding
    }

    /**
     * This uses the same binding class as LineDetailsButtonViewHolder but also exposes the
     * divider. It takes a fractional row share instead of the full width.
     */
    internal class LineDetailsButtonDividerViewHolder(
            private val viewBinding: DetailsFieldLineDetailsButtonBinding,
            private val weightNumerator: Int,
            private val weightDenominator: Int
    ) : DetailsFieldViewHolder(viewBinding) {
        val button: MaterialButton = viewBinding.button
        val divider: View = viewBinding.divider

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(weightNumerator.toFloat() / weightDenominator - 0.001f)
        }

        override fun getSource(): DetailsFieldLineDetailsButtonBinding = viewBinding
    }

    /**
     * No flex basis is set, so the pair of buttons is sized by the layout's own params.
     */
    internal class ActionButtonsViewHolder(
            private val viewBinding: DetailsFieldActionButtonsBinding
    ) : DetailsFieldViewHolder(viewBinding) {
        val primaryButton: MaterialButton = viewBinding.primaryButton
        val secondaryButton: MaterialButton = viewBinding.secondaryButton

        override fun getSource(): DetailsFieldActionButtonsBinding = viewBinding
    }

    internal class EditTextViewHolder(
            private val viewBinding: DetailsFieldEditTextBinding
    ) : DetailsFieldViewHolder(viewBinding) {
        val text: TextView = viewBinding.text

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DetailsFieldEditTextBinding = viewBinding
    }

    internal class ButtonViewHolder(private val viewBinding: DetailsFieldButtonBinding) :
        DetailsFieldViewHolder(viewBinding) {
        val button: Button = viewBinding.button

        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setFlexBasisPercent(1.0f)
        }

        override fun getSource(): DetailsFieldButtonBinding = viewBinding
    }

    /**
     * Unlike the internal holders, this one and SeparatorViewHolder are public.
     */
    class EndCapViewHolder(private val viewBinding: DetailsFieldEndCapBinding) :
            DetailsFieldViewHolder(viewBinding) {
        val endCap: Space = viewBinding.endCap

        /**
         * setWrapBefore(true) forces the end cap to begin a new flex line, so the items before it
         * close their row. The basis is left unchanged.
         */
        init {
            (viewBinding.root.layoutParams as? FlexboxLayoutManager.LayoutParams)
                    ?.setWrapBefore(true)
        }

        override fun getSource(): DetailsFieldEndCapBinding = viewBinding
    }

    /**
     * This holder exposes no child views and leaves layout params unchanged. Callers reach the
     * binding only through getSource.
     */
    class SeparatorViewHolder(
            private val viewBinding: ListItemSeparatorBinding
    ) : DetailsFieldViewHolder(viewBinding) {
        override fun getSource(): ListItemSeparatorBinding = viewBinding
    }
}
