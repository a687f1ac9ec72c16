/*
 * Wraps the Material AlertDialog so callers pass plain strings and two callbacks. A null title or
 * text omits that slot. Tapping outside and the dismiss button both call onDismissRequest, while
 * only the confirm button calls onConfirmation.
 */
package ui.map

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable

@Composable
public fun AlertDialogComposable(
    onDismissRequest: () -> Unit,
    onConfirmation: () -> Unit,
    dialogTitle: String?,
    dialogText: String?,
    confirmButtonText: String,
    dismissButtonText: String,
) {
    androidx.compose.material.AlertDialog(
        onDismissRequest = {
            onDismissRequest()
        },
        title = dialogTitle?.let {
            {
                Text(text = it)
            }
        },
        text = dialogText?.let {
            {
                Text(text = it)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    onConfirmation()
                }
            ) {
                Text(confirmButtonText)
            }
        },
        dismissButton = {
            TextButton(
                onClick = {
                    onDismissRequest()
                }
            ) {
                Text(dismissButtonText)
            }
        }
    )
}
