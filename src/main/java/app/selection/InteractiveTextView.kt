/*
 * Builds a help-text row from view attributes. The fragment constructor reads the style, fetches
 * the links, and turns the transform's subtitle into spans with buildLinkText. It then applies the
 * text appearance. Text, links and appearance are set once at construction; later composition
 * changes only call refresh. Both the row listener and the spans open URIs through ACTION_VIEW
 * intents on the view's context.
 */
package app.selection

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import app.dsl.helpers.SettingsLogger
import app.settings.viewmodel.SettingsViewModel2
import app.transforms.SettingsTransform
import androidx.core.content.ContextCompat
import com.garmin.androiddynamicsettings.app.R
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.androiddynamicsettings.app.constants.ViewStyles
import androidx.core.widget.TextViewCompat

/**
 * Help text row.
 *
 * - The style attribute selects the text appearance: title, subtitle, body, bullet, info, link or disclosure.
 * - Text parts wrapped in `<link>...</link>` become clickable and open the view model's links in order.
 * - For the link style, tapping the row opens the `url` attribute.
 * - For the info style, the text gets extra padding.
 */
class InteractiveTextView : BaseSettingView {

    constructor(ctx: Context, set: AttributeSet? = null): super(ctx, set) {
        inflate(getContext(), R.layout.view_interactive_text, this)
        helpText = findViewById(R.id.help_text_view)
    }

    private val log = SettingsLogger("InteractiveTextView")
    private val helpText: StyledTextView

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel2,
        transform: SettingsTransform,
        viewAttrs: Map<String, Any>
    ) : this(fragment.requireContext(), null) {
        viewAttrs[ViewKeys.STYLE.key]?.let { type ->
            if (type == ViewStyles.LINK.value) {
                setLinkClickListener(viewAttrs[ViewKeys.URL.key] as String?)
            }
        }
        // Fetched once and reused by the bullet rebuild below, so both texts draw from the same
        // list.
        val linkData = settingsViewModel.getLinks(viewAttrs)
        helpText.movementMethod = android.text.method.LinkMovementMethod.getInstance()
        helpText.text = buildLinkText(transform.getSubtitle(settingsViewModel, viewAttrs), linkData)
        // A missing or unknown style falls through to the body appearance, same as the explicit
        // body style.
        val textAppearance = when (viewAttrs[ViewKeys.STYLE.key]) {
            ViewStyles.TITLE.value -> R.style.HelpText_Title
            ViewStyles.SUBTITLE.value -> R.style.HelpText_Subtitle
            ViewStyles.BODY.value -> R.style.HelpText_Body
            ViewStyles.BULLET.value -> {
                val baseText = helpText.context.getString(R.string.settings_bullet_placeholder)
                // The subtitle is formatted into the bullet placeholder resource before link
                // parsing, so `<link>` markup inside it still becomes a span.
                val value = java.lang.String.format(baseText, transform.getSubtitle(settingsViewModel, viewAttrs))
                helpText.text = buildLinkText(value, linkData)
                R.style.HelpText_Bullet
            }
            ViewStyles.INFO.value -> {
                applyInfoPadding()
                R.style.HelpText_Info
            }
            ViewStyles.LINK.value -> R.style.HelpText_Link
            ViewStyles.DISCLOSURE.value -> R.style.HelpText_Disclosure
            else -> R.style.HelpText_Body
        }
        // Applied after the text is set; link spans keep their own color and lack of underline
        // because they set these in updateDrawState.
        TextViewCompat.setTextAppearance(helpText, textAppearance)

        // Bound to the fragment's view lifecycle; each emission calls refresh only and does not
        // rebuild the text.
        settingsViewModel.getCompositionLiveData().observe(fragment.viewLifecycleOwner, { it ->
            refresh(settingsViewModel, viewAttrs)
        })
    }

    // The padding dimensions are converted to dp and then back to pixels.
    private fun applyInfoPadding() {
        val resources = context.resources
        // Dividing by density and then converting back as dip (unit 1) multiplies by the same
        // density. Each padding therefore ends up as the dimension's pixel size, truncated by
        // toInt: 24 px at density 2 gives 12, then 24.
        val horizontalPadding = resources.getDimension(R.dimen.info_padding_start) / resources.displayMetrics.density
        val topPadding = resources.getDimension(R.dimen.info_padding_top) / resources.displayMetrics.density
        val bottomPadding = resources.getDimension(R.dimen.info_padding_bottom) / resources.displayMetrics.density
        val topDp = TypedValue.applyDimension(1, horizontalPadding, resources.displayMetrics).toInt()
        val topPx = TypedValue.applyDimension(1, topPadding, resources.displayMetrics).toInt()
        val bottomPx = TypedValue.applyDimension(1, bottomPadding, resources.displayMetrics).toInt()
        // topDp holds the horizontal padding and is used for both left and right.
        helpText.setPadding(topDp, topPx, topDp, bottomPx)
    }

    /**
     * Sets a click listener for the linkable rows
     */
    private fun setLinkClickListener(url: String?) {
        setOnClickListener {
            url?.let {
                log.info("linkClickListener: Starting new view ")
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            } ?: run {
                log.debug("linkClickListener: Null url")
            }
        }
    }

    // Makes each <link>...</link> part of the text clickable, using the given links in order
    fun buildLinkText(
        sourceText: String?,
        links: ArrayList<*>?
    ): SpannableStringBuilder {
        // With no text or no links, the text is returned without parsing, so any `<link>` and
        // `</link>` tags stay in it as literal text.
        if (sourceText == null || sourceText.isEmpty() || links == null || links.isEmpty()) {
            return SpannableStringBuilder(sourceText)
        }
        val iterator = links.iterator()
        // Each linked part starts a later piece: "Read <link>terms</link> now" splits into "Read "
        // and "terms</link> now".
        val parts = sourceText.split("<link>")
        val text = SpannableStringBuilder("")
        for (i in parts.indices) {
            val part = parts[i]
            if (part.contains("</link>")) {
                val existing = text.toString()
                // start is the current length of the built text, 0 when empty; in the example it
                // is 5 after "Read ".
                val start = if (existing.isEmpty()) 0 else text.toString().length
                // The closing tag's index in this piece plus start: 5 + 5 = 10, so the span covers
                // "terms" once the tag is removed.
                val end = part.indexOf("</link>") + start
                text.append(part.replace("</link>", ""))

                // Each linked part takes the next link. When the list runs out or the entry is not
                // a String, link is null, and the span is still drawn but a tap does nothing.
                // Extra links are ignored.
                val link: String? = if (iterator.hasNext()) iterator.next() as? String else null
                text.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        link?.let { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        context?.let { it ->
                            ds.color = ContextCompat.getColor(it, R.color.link_text)
                        }
                    }
                }, start, end, 0)
            } else {
                text.append(part)
            }
        }
        return text
    }

}
