/*
 * Collects standalone Android helpers. They show or hide text views and buttons depending on
 * whether a string is present, cast or Base64-decode values with null on failure, and build a
 * LocalizedStringsBundle from a raw map. Others check device connection, lifecycle state and
 * accessibility, set font weight, tint and icons, and format locales. None of them keeps shared
 * state, and only setRtsIcon starts asynchronous work, on a coroutine scope the caller supplies.
 */
package com.garmin.realtimesettings.app.util

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Base64
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle.State.RESUMED
import androidx.lifecycle.LifecycleOwner

import com.garmin.android.deviceinterface.Gdi
import com.garmin.android.framework.util.LocaleUtil
import com.garmin.proto.generated.GDIWelnoNixProto
import com.garmin.realtimesettings.R
import com.garmin.realtimesettings.app.baseviews.information.LocalizedStringsBundle
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledButton
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.welnonix.app.constants.ViewKeys
import com.garmin.welnonix.app.transforms.base.TransformCustomDataObject
import com.garmin.welnonix.networkwrapper.networking.ImageHelper

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Null and empty text both hide the button with GONE so it takes no layout space; any other text
 * makes it visible again, so a reused view recovers from an earlier hide.
 */
fun StyledButton.setRtsText(newText: String?) {
  if (newText.isNullOrEmpty()) {
    visibility = View.GONE
  } else {
    visibility = View.VISIBLE
    text = newText
  }
}

/**
 * Same rule as the StyledButton overload: null or empty hides with GONE, otherwise the view is
 * shown and given the text.
 */
fun StyledTextView.setRtsText(newText: String?) {
  if (newText.isNullOrEmpty()) {
    visibility = View.GONE
  } else {
    visibility = View.VISIBLE
    text = newText
  }
}

/**
 * Reified T lets the type check run at runtime, so null or a value of another type yields null
 * instead of throwing; for example 5.castToType<String>() gives null.
 */
inline fun <reified T> Any?.castToType(): T? {
  return try {
    this as? T
  } catch (e: ClassCastException) {
    null
  }
}

/**
 * Treats the receiver as Base64 text and reads the decoded bytes as UTF-8; malformed Base64, which
 * Base64.decode reports with IllegalArgumentException, yields null.
 */
fun String.decodeBase64(): String? {
  return try {
    val data: ByteArray = toByteArray(Charsets.UTF_8)
    val base64Decoded: ByteArray = Base64.decode(data, Base64.DEFAULT)
    String(base64Decoded, Charsets.UTF_8)
  } catch (e: IllegalArgumentException) {
    null
  }
}

/**
 * Each field is read on its own with a safe cast, so a null map, a missing key or a value of the
 * wrong type leaves just that field null; list entries go through toString, so a number 3 becomes
 * "3".
 */
fun getLocalizedStringBundle(text: Map<String, Any?>?): LocalizedStringsBundle {
  return LocalizedStringsBundle(
    hexCode = text?.get(ViewKeys.HANDLE.key) as? String,
    appHandle = text?.get(ViewKeys.APP_HANDLE.key) as? String,
    valArgHandles = (text?.get(ViewKeys.FORMAT_ARGS_HANDLES.key) as? List<*>)?.mapTo(ArrayList()) { it.toString() },
    valArgs = (text?.get(ViewKeys.FORMAT_ARGS.key) as? List<*>)?.mapTo(ArrayList()) { it.toString() },
    fallBackText = text?.get(ViewKeys.TEXT.key) as? String,
  )
}

/**
 * A null or empty address gives false without asking Gdi; otherwise the answer is whether Gdi
 * reports a connected device for that address, using the context-taking getInstance when a context
 * is given.
 */
fun isDeviceConnected(context: Context?, bleMacAddress: String?): Boolean =
  if (!bleMacAddress.isNullOrEmpty()) {
    if (context != null) {
      Gdi.getInstance(context).getConnectedDevice(bleMacAddress) != null
    } else {
      Gdi.getInstance().getConnectedDevice(bleMacAddress) != null
    }
  } else {
    false
  }

/**
 * Only RESUMED counts; a fragment or activity that is merely STARTED reports false.
 */
fun LifecycleOwner.isRunning(): Boolean = this.lifecycle.currentState.isAtLeast(RESUMED)

/**
 * Installs a delegate on the view, replacing any earlier one, that labels the long-click action
 * with the rts_lbl_move_up_or_down string, so screen readers speak that label for double-tap and
 * hold.
 */
fun View.setAccessibilityDoubleTapAndHoldToMoveUpOrDown() {
  ViewCompat.setAccessibilityDelegate(
    this,
    object : AccessibilityDelegateCompat() {
      override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
      ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        val key = host.context.getString(R.string.rts_lbl_move_up_or_down)
        val customClick =
          AccessibilityNodeInfoCompat.AccessibilityActionCompat(
            AccessibilityNodeInfo.ACTION_LONG_CLICK, key
          )
        // Sends an announcement event every time the node info is initialized, before the labelled
        // action is added.
        sendAccessibilityEvent(host, AccessibilityEvent.TYPE_ANNOUNCEMENT)
        info.addAction(customClick)
      }
    }
  )
}

/**
 * Changes the typeface only on API 28 and later, where Typeface.create accepts a weight; earlier
 * versions keep the current typeface. The weight is clamped to 100..900, so 50 becomes 100 and 950
 * becomes 900.
 */
fun TextView.setFontWeight(proposedWeight: Int, italic: Boolean) {
  if (Build.VERSION.SDK_INT >= 28) {

    val fontWeight = when {
      proposedWeight < 100 -> 100
      proposedWeight > 900 -> 900
      else -> proposedWeight
    }
    typeface = Typeface.create(typeface, fontWeight, italic)
  }
}

/**
 * themColor is a color resource id resolved through the context's resources; SRC_IN keeps the
 * drawable's shape and alpha and paints it in that color.
 */
fun Drawable.setIconTint(context: Context, themColor: Int) {
  this.setColorFilter(context.resources.getColor(themColor), PorterDuff.Mode.SRC_IN)
}


/**
 * Checks run in order: a null iconInfo, or a blank iconSet or empty icon, hides the view with
 * GONE; the NO_ICON name keeps its space with INVISIBLE. Only otherwise is loading started, with
 * failureViewState passed on to ImageHelper.
 */
fun AppCompatImageView.setRtsIcon(iconInfo: TransformCustomDataObject.IconInfo?, scope: CoroutineScope, failureViewState: Int = View.INVISIBLE) {
  if (iconInfo == null) {
    visibility = View.GONE
    return

  }

  if (iconInfo.iconSet.isNullOrBlank() || iconInfo.icon.isNullOrEmpty()) {
    visibility = View.GONE
    return

  }
  if(iconInfo.icon==GDIWelnoNixProto.Icon.NO_ICON.name){
    visibility=View.INVISIBLE
    return
  }

  // Dispatching to the main dispatcher on the caller's scope means this function returns before
  // the load begins, and a scope cancelled first stops the load from starting.
  scope.launch(Dispatchers.Main) {
    ImageHelper.loadImageIntoView(
      context, iconInfo.iconSet, iconInfo.icon, this@setRtsIcon, failureViewState
    )
  }
}

/**
 * Other locales go through LocaleUtil.getLocaleString; the "in" branch builds its own tag with
 * underscores, so Indonesian with country ID gives "id_ID".
 */
fun Locale.toGSUPCompatibleString(): String {
  return if (this.language.lowercase() == "in") {
    // The legacy Indonesian code "in" is sent as "id"
    Locale("id", this.country).toLanguageTag().replace("-", "_")
  } else {
    LocaleUtil.getLocaleString(this)
  }
}
