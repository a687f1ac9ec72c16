package ui.navigationv2.viewmodel

import android.view.Gravity

/** Where the attribute picker opens: under the header position (0, 1, 2) that was tapped. */
enum class PickerGravity(val gravity: Int) { START(Gravity.START), CENTER(Gravity.CENTER), END(Gravity.END) }
