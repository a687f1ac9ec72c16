package ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.garmin.android.apps.explore.R
import kotlin.properties.ReadOnlyProperty

/**
 * Creates [ViewBindingDelegate] inside [Fragment]'s by doing lazy view binding.
 * use tagId if you have multiple bindings in one Fragment
 */
fun <V : j3.a_2> Fragment.viewBindingDelegateWithId(
    @IdRes tagId: Int,
    bind: (View) -> V
): ReadOnlyProperty<Fragment, j3.a_2> =
    ViewBindingDelegate(tagId, bind)

/**
 * Creates [ViewBindingDelegate] inside [Fragment]'s by doing lazy view binding.
 */
fun <V : j3.a_2> Fragment.viewBindingDelegate(
    bind: (View) -> V
): ReadOnlyProperty<Fragment, j3.a_2> =
    viewBindingDelegateWithId(R.id.main_layout, bind)
