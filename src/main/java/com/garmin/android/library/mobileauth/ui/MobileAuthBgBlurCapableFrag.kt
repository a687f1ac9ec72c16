/*
 * Gives subclass fragments a toolbar with a title and, for all but the China privacy consent
 * fragment, a tinted back button that calls onToolbarBackPressed, then optionally shows a
 * configured background image with a coloured overlay. onAttach must run first, because
 * onViewCreated reads the host activity's current cyclic background index through fragListener.
 * Subclasses choose the title, the back action and whether the image is shown and blurred. The
 * image shown is whichever index a cyclic-background screen last reported, so the background looks
 * continuous across screens.
 */
package com.garmin.android.library.mobileauth.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.MobileAuthUtil
import com.garmin.android.library.mobileauth.R

/**
 * Any app fragment that implement this [Fragment] can utilize the background image and its blur
 * treatment.
 */
abstract class MobileAuthBgBlurCapableFrag : Fragment() {
    private val logger by lazy { MobileAuthUtil.getMALogger("BgBlurCapableFrag") }

    internal lateinit var fragListener: MobileAuthFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast fails with an exception if the host activity does not implement
        // MobileAuthFragmentListener, so the host must implement it.
        fragListener = activity as MobileAuthFragmentListener
    }

    /**
     * Get a friendly name of the toolbar title.
     */
    internal abstract fun constructToolbarTitle(): CharSequence

    /**
     * Perform an action when the toolbar.back button is pressed.
     */
    internal abstract fun onToolbarBackPressed()

    /**
     * Does this fragment use a background image?
     */
    internal abstract fun useBackgroundImage(): Boolean

    /**
     * Should the background image be covered by the blur overlay?
     */
    internal abstract fun shouldBlurBackgroundImage(): Boolean

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<Toolbar>(R.id.toolbar).let { theToolbar ->
            val toolbarTitle = theToolbar.findViewById<TextView>(R.id.toolbar_title)
            toolbarTitle.text = constructToolbarTitle()

            // The consent fragment gets no navigation icon or listener, so its toolbar offers no
            // way back.
            if (this !is ChinaPrivacyConsentFrag) {
                // configure the Toolbar with the "back" button
                theToolbar.let {
                    // The `!!` assumes the back icon resource always resolves. The tint makes the
                    // icon match the terms-of-use text colour.
                    val backIcon = ContextCompat.getDrawable(it.context, R.drawable.ic_back)!!.apply {
                        DrawableCompat.setTint(this, ContextCompat.getColor(it.context, R.color.ssoTouText))
                    }
                    it.setNavigationIcon(backIcon)
                    it.setNavigationContentDescription(R.string.lbl_navigate_up)
                    it.setNavigationOnClickListener { onToolbarBackPressed() }
                }
            }
        }

        // When the subclass opts out, the background and overlay views keep whatever state the
        // layout gives them.
        if (!useBackgroundImage()) return

        AuthenticationHelper.mobileAuthConfig.also { config ->
            if (config.backgroundImageResIds.length() > 0) {
                // The ChinaPrivacyConsentFrag does not consume the
                // fragListener.currentCyclicBgImgIdx value, it always uses index=0
                val bgImgResId =
                    if (this is ChinaPrivacyConsentFrag) 0 else fragListener.currentCyclicBgImgIdx
                // A listener that reports View.NO_ID (-1) skips the image. For example, index 2
                // loads the third entry of backgroundImageResIds.
                if (bgImgResId != ImageView.NO_ID) {
                    view.findViewById<ImageView>(R.id.background_image).let {
                        it.visibility = View.VISIBLE

                        // getResourceId falls back to 0 when the entry at that index is not a
                        // resource.
                        it.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                config.backgroundImageResIds.getResourceId(bgImgResId, 0)
                            )
                        )

                        // The overlay is only shown when an image was actually set, and it is
                        // tinted with the configured blur colour.
                        if (shouldBlurBackgroundImage()) {
                            view.findViewById<View>(R.id.overlay).let {
                                it.setBackgroundColor(config.backgroundImageBlurColor)
                                it.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            } else {
                // This is reached when useBackgroundImage is true but the configured array is
                // empty, so nothing is drawn.
                logger.warn(
                    "useBackgroundImage is TRUE, but app's mobile_auth_config.xml does not define 'ssoBackgroundImageResIds'."
                )
            }
        }
    }
}
