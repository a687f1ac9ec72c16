/*
 * Two setters fill the dateFormatter and viewModelStoreOwner fields of an
 * EditLineBottomSheetFragment, each with a plain assignment and no null check.
 */
package ui.compose.saved.line;

import ui.stringformat.DateFormatter;

public abstract class EditLineBottomSheetFragmentBinder {
    public static void setDateFormatter(EditLineBottomSheetFragment injectedField, DateFormatter injectedValue) {
        injectedField.dateFormatter = injectedValue;
    }

    public static void setLineEditor(EditLineBottomSheetFragment injectedField, EditLineViewModelFactory injectedValue) {
        // The EditLineViewModelFactory lands in viewModelStoreOwner, whose declared type must
        // accept it.
        injectedField.viewModelStoreOwner = injectedValue;
    }
}
