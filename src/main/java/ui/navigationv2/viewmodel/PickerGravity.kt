package ui.navigationv2.viewmodel

/** Where the attribute picker opens: under the header position (0, 1, 2) that was tapped. */
enum class PickerGravity { START, CENTER, END }
