/*
 * Builds a text row from a TextTransform: help text, style and gravity are read once at
 * construction, and only surfacing is refreshed on composition updates. A redirect URL makes the
 * row clickable in one of two ways: a LINK style makes the whole view open it, while other styles
 * turn the first <link>…</link> section into a clickable span. openUrl fires a view intent, or
 * logs when there is no URL.
 */
package com.garmin.realtimesettings.app.baseviews.text

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.garmin.proto.generated.GDIWelnoNixProto
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.views.BaseUIComponent
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.realtimesettings.app.util.LogUtil
import com.garmin.realtimesettings.app.viewmodel.SettingsViewModel

class InformationTextView(ctx: Context, attributeSet: AttributeSet? = null) :
    BaseUIComponent(ctx, attributeSet) {
    private val logger = LogUtil("InformationView")
    private val helpTextView: StyledTextView
    private val rowContainerView: ConstraintLayout

    init {
        inflate(ctx, R.layout.rts_information_view, this)
        rowContainerView = findViewById(R.id.row_container_view)
        helpTextView = findViewById(R.id.help_text_view)
    }

    constructor(
        fragment: Fragment,
        settingsViewModel: SettingsViewModel,
        transform: TextTransform,
        viewAttrs: Map<String, Any?>
    ) : this(fragment.requireContext()) {

        // May be null; a null or unknown style matches none of the enum names below and falls back
        // to the body appearance.
        val textStyle = transform.getTextStyle(settingsViewModel, viewAttrs)

        helpTextView.apply {
            this.text = transform.getHelpText(settingsViewModel, viewAttrs).also {
                // Hiding is one-way here, since nothing later sets the row back to VISIBLE.
                if(it.isEmpty()) {
                    logger.eProd("Did not find the translation for Row ID: ${viewAttrs[ViewKeys.ROW_ID.key]}")
                    rowContainerView.visibility = GONE
                }
            }

            // Set up click behavior: open the redirect URL if it exists
            settingsViewModel.getRedirectUrl(viewAttrs).let { url ->
                if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.LINK.name) {
                    // This is a "Link", make entire item clickable
                    this@InformationTextView.setOnClickListener { openUrl(url) }
                } else if (url != null) {
                    // If any portion of the string is surrounded by <link..</link> tags
                    // apply a clickable span to just that portion
                    val orTxt = text
                    // Non-greedy so the nearest closing tag ends the match; find returns only the
                    // first match, so any further tagged sections keep their tags.
                    val pattern = Regex("<link>(.+?)</link>")
                    val mr = pattern.find(orTxt)
                    if (mr != null) {
                        mr.destructured.let { (substr) ->
                            val spannable = SpannableString(orTxt.replaceRange(mr.range, substr))
                            // The span starts where the match started and runs for the inner
                            // text's length; setSpan's end is exclusive, so in the example it
                            // covers 4 until 8, exactly "here".
                            val range =
                                mr.range.first..mr.range.first.plus(substr.length)
                            spannable.setSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    openUrl(url)
                                }

                                override fun updateDrawState(ds: TextPaint) {
                                    super.updateDrawState(ds)
                                    // Keeps the link colour set by the base call but drops its
                                    // underline.
                                    ds.isUnderlineText = false
                                }
                            }, range.first, range.last, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                            text = spannable
                            // Without LinkMovementMethod the TextView does not route touches to
                            // ClickableSpan, so the span would never fire; the transparent
                            // highlight avoids a coloured box on tap.
                            movementMethod = LinkMovementMethod.getInstance()
                            setHighlightColor(Color.TRANSPARENT)
                        }
                    }
                }
            }

            val styleResourceId = if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.TITLE.name) {
                R.style.RTSHelpTextTitle
            } else if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.TITLE2.name) {
                R.style.RTSHelpTextTitle2
            } else if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.SUBTITLE.name) {
                R.style.RTSHelpTextSubtitle
            } else if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.BODY.name) {
                R.style.RTSHelpTextBody
            } else if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.BULLET.name) {
                // Rebuilds the text from the raw help text through the bullet placeholder, so it
                // replaces any span set above.
                text = String.format(
                    context.getString(R.string.settings_bullet_placeholder),
                    transform.getHelpText(settingsViewModel, viewAttrs)
                )
                R.style.RTSHelpTextBullet
            } else if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.INFO.name) {
                R.style.RTSInfoTextView
            } else if (textStyle == GDIWelnoNixProto.TextOptions.TextStyle.LINK.name) {
                R.style.RTSLinkTextView
            }else {
                R.style.RTSHelpTextBody
            }
            TextViewCompat.setTextAppearance(this, styleResourceId)
        }

        val textGravity =
            settingsViewModel.getTextGravity(viewAttrs)
        helpTextView.gravity = if (textGravity == GDIWelnoNixProto.TextOptions.TextGravity.CENTER.name) {
            // Any other or missing gravity value aligns to the start.
            Gravity.CENTER_HORIZONTAL or Gravity.CENTER
        } else {
            Gravity.START
        }

        // Text is not recomputed here; each emission only re-runs surfacing.
        settingsViewModel.compositionLiveData.observe(
            fragment.viewLifecycleOwner,
            {
                setViewSurfacing(settingsViewModel, viewAttrs)
            })
    }

    private fun openUrl(redirectURL: String?) {
        val url = redirectURL
        // A null URL arrives here when the LINK style has no redirect URL, since that branch
        // passes the URL without checking it.
        if (url != null) {
            logger.d("linkClickListener: Starting new view ")
            val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(webIntent)
        }
        else {
            logger.e("linkClickListener: Null url")
        }
    }
}
