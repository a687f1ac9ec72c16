/*
 * Spacer row whose visibility is fixed at construction: VISIBLE when visible is true, otherwise
 * GONE.
 */
package welnonix

import android.content.Context
import android.view.View
import com.garmin.realtimesettings.app.transforms.base.Transform

class SpacerTransform(context: Context, private val visible: Boolean) : Transform(context) {
    override fun getViewState(viewAttributeMap: Map<*, *>) = if (visible) View.VISIBLE else View.GONE
}
