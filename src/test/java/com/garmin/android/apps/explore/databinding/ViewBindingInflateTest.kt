/*
 * Checks the generated view binding for the registered-device screen, including the includes
 * nested inside it. inflate must hand back the same view objects that findViewById finds from each
 * binding's root. bind on a view without the required children must fail with a message that names
 * the first missing view id.
 */
package com.garmin.android.apps.explore.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.garmin.android.apps.explore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ViewBindingInflateTest {
    /**
     * A MaterialComponents theme is set because the layout is inflated through this context.
     */
    private val context = ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar
    )

    @Test
    fun inflateFindsViewsThroughNestedIncludes() {
        val binding = ManageRegisteredDeviceFragmentBinding.inflate(LayoutInflater.from(context))

        // assertSame checks identity, so the field must be the inflated view itself and not a
        // copy.
        assertSame(binding.root.findViewById(R.id.pair_device_button), binding.pairDeviceButton)
        // device_info is included under its own id, and its root is also the binding's root-typed field
        val header = binding.deviceInfoHeader
        assertSame(binding.root.findViewById(R.id.device_info_header), header.root)
        // The include's root and its constraint-layout field are the same object.
        assertSame(header.root, header.deviceInfoConstraintLayout)
        // an include inside the include binds its own views
        val name = header.deviceEditableNameLayout
        // The nested include gets its own binding, with its own root, inside the outer include.
        assertSame(header.root.findViewById(R.id.device_editable_name_layout), name.root)
        assertSame(name.root.findViewById(R.id.name_text), name.nameText)
    }

    @Test
    fun bindNamesTheFirstMissingView() {
        // An empty FrameLayout has none of the required children, so bind has to fail.
        val error = runCatching { ManageRegisteredDeviceFragmentBinding.bind(FrameLayout(context)) }.exceptionOrNull()
        assertTrue(error is NullPointerException)
        // The resource name carries the application's package, and device_info_header is the first
        // id checked.
        assertEquals("Missing required view with ID: com.garmin.android.apps.alphamobile:id/device_info_header", error!!.message)
    }
}
