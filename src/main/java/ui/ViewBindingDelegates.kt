package ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.garmin.android.apps.explore.R
import kotlin.properties.ReadOnlyProperty

/**
 * Creates [ViewBindingDelegate] inside [Fragment]'s by doing lazy view binding.
 * use tagId if you have multiple bindings in one Fragment
 */
fun <V : ViewBinding> Fragment.viewBindingDelegateWithId(
    @IdRes tagId: Int,
    bind: (View) -> V
): ReadOnlyProperty<Fragment, V> =
    ViewBindingDelegate(tagId, bind)

/**
 * Creates [ViewBindingDelegate] inside [Fragment]'s by doing lazy view binding.
 */
fun <V : ViewBinding> Fragment.viewBindingDelegate(
    bind: (View) -> V
): ReadOnlyProperty<Fragment, V> =
    viewBindingDelegateWithId(R.id.main_layout, bind)
