/*
 * Fills a fragment's background_image view from the configured image array, leaving it empty,
 * showing a single static image, or cycling through several with a transition drawable. Each
 * change of visible index is reported to the host through
 * MobileAuthFragmentListener.onCyclicBgImgChanged, so the host can track which image is showing.
 * The order is onAttach, which binds the listener, then onViewCreated, which builds the drawable
 * and sets isBackgroundImageCyclic. onResume then starts the cycle, and onDestroyView releases the
 * drawable.
 */
package com.garmin.android.library.mobileauth.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.garmin.android.library.mobileauth.AuthenticationHelper
import com.garmin.android.library.mobileauth.R
import com.garmin.lib.uicomponents.CyclicTransitionDrawable

abstract class MobileAuthCyclicBgCapableFrag : Fragment() {
    private lateinit var backgroundImage: ImageView
    /**
     * This is set in onViewCreated and read in onResume, so the cast there only happens when a
     * CyclicTransitionDrawable was installed.
     */
    private var isBackgroundImageCyclic = false

    lateinit var fragListener: MobileAuthFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)

        fragListener = try {
            context as MobileAuthFragmentListener
        } catch (cce: ClassCastException) {
            // The original exception is replaced by one that names the offending activity.
            throw ClassCastException("Activity [${requireActivity().localClassName}] must implement MobileAuthFragmentListener.")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the callback detaches the drawable from the destroyed view before the view's
        // image and background are dropped.
        backgroundImage.drawable?.callback = null
        backgroundImage.setImageDrawable(null)
        backgroundImage.background = null
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onViewCreated, so when this flag is true the drawable is the cyclic
        // one.
        if (isBackgroundImageCyclic) {
            // start cycling through the background images
            (backgroundImage.drawable as CyclicTransitionDrawable).startTransition(1000)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The container is optional in subclass layouts, hence the safe call. Returning true
        // consumes the long click.
        view.findViewById<View>(R.id.long_clickable_container)?.setOnLongClickListener {
            AuthenticationHelper.onFragmentLongClick(this)
            true
        }

        backgroundImage = view.findViewById(R.id.background_image)

        AuthenticationHelper.mobileAuthConfig.backgroundImageResIds.also { imgResIds ->
            when {
                // With no images, no index is reported, so the listener keeps whatever index it
                // had before.
                imgResIds.length() == 0 -> {
                    backgroundImage.setImageDrawable(null)
                }
                // if there is more than 1 image defined, we need to cycle through them.
                imgResIds.length() > 1 -> {
                    // prepare the drawables list
                    val drawables =
                        Array<Drawable?>(imgResIds.length()) { index: Int ->
                            ContextCompat.getDrawable(
                                requireActivity().applicationContext, imgResIds.getResourceId(index, -1)
                            )
                        }

                    // The drawables are loaded with the application context, and an unresolved
                    // entry uses -1 as its resource id.
                    isBackgroundImageCyclic = true
                    // Every index change is forwarded to the host. With three images, indices 0, 1
                    // and 2 are reported as they come into view.
                    CyclicTransitionDrawable(drawables, 3000).also { ctd ->
                        ctd.setOnIndexChangedListener { index -> fragListener.onCyclicBgImgChanged(index) }
                        backgroundImage.setImageDrawable(ctd)
                    }
                }

                // single image, set it statically
                else -> {
                    isBackgroundImageCyclic = false
                    // A single image reports index 0 straight away, since no index change will
                    // ever be reported for it.
                    fragListener.onCyclicBgImgChanged(0)
                    backgroundImage.setImageDrawable(
                        ContextCompat.getDrawable(
                            requireActivity().applicationContext, imgResIds.getResourceId(0, -1)
                        )
                    )
                }
            }
        }
    }
}
