package ui.compose.saved.library

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garmin.android.apps.explore.R

// Icon for a library item's "more" button.
internal val moreItemIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.ic_more_horizontal_24dp),
        contentDescription = stringResource(R.string.more_item_button_label),
        tint = colorResource(pub.devrel.easypermissions.R.color.colorPrimary),
    )
}
