package ui

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A view that has already been bound returns its binding from the fragment view's tag. This ensures
 * the [bind] call happens only once per view.
 */
class ViewBindingDelegate<V : ViewBinding>(
    @IdRes private val tagId: Int,
    private val bind: (View) -> V
) : ReadOnlyProperty<Fragment, V> {

    override fun getValue(
        thisRef: Fragment,
        property: KProperty<*>
    ): V {
        val fragmentLifecycle = thisRef.lifecycle
        val lifecycleCurrentState = fragmentLifecycle.currentState

        // Throws when there is no fragment view, for example after onDestroyView. The message
        // names the property and the lifecycle state.
        val view = thisRef.view ?: throw IllegalStateException(
            "Accessed $property while in $lifecycleCurrentState"
        )

        // The binding is cached on the view's tag, so a recreated view gets bound anew.
        return getBindingFromTag(view) ?: bind(thisRef.requireView()).also { setBindingTag(view, it) }
    }

    fun getBindingFromTag(view: View) = view.getTag(tagId) as? V

    fun setBindingTag(
        view: View,
        property: V
    ) = view.setTag(tagId, property)
}
