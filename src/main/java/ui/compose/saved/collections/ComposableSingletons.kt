package ui.compose.saved.collections

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.garmin.android.apps.explore.R
import composetheme.colorPrimary
import composetheme.libraryItemTitleTextColor
import ui.compose.util.fontDimensionResource

// Shared composable lambdas used by CreateEditCollectionView.kt.
// Named apart from the compiler's own ComposableSingletons$CreateEditCollectionViewKt, which compiling the view makes.
internal object CreateEditCollectionViewSingletons {
    // Lambda @ CreateEditCollectionView.kt:153
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_title_done),
            fontSize = dimensionResource(R.dimen.sort_button_font_size).value.sp,
        )
    }

    // Lambda @ CreateEditCollectionView.kt:371
    val `lambda-2`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_title_done),
            fontSize = dimensionResource(R.dimen.sort_button_font_size).value.sp,
        )
    }

    // Lambda @ CreateEditCollectionView.kt:734
    val `lambda-3`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_title_done),
            fontSize = dimensionResource(R.dimen.sort_button_font_size).value.sp,
        )
    }

    // Lambda @ CreateEditCollectionView.kt:919
    //
    // "Add items" button content: icon, label, then a spacer filling the rest of the row.
    val `lambda-4`: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_baseline_add_circle_outline_24),
            contentDescription = null,
            tint = colorPrimary(),
        )
        val label = stringResource(R.string.add_items_button_label)
        val modifier = Modifier
        Text(
            text = label,
            modifier = modifier.padding(start = dimensionResource(R.dimen.medium_small_margin)),
            fontSize = fontDimensionResource(R.dimen.text_size_medium),
            color = libraryItemTitleTextColor(),
            letterSpacing = 0.em,
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Italic,
        )
        Spacer(modifier.weight(1f))
    }

    // Lambda @ CreateEditCollectionView.kt:1051
    val `lambda-5`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.label_discard))
    }

    // Lambda @ CreateEditCollectionView.kt:1056
    val `lambda-6`: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.label_continue_editing))
    }

    // Lambda @ CreateEditCollectionView.kt:1048
    val `lambda-7`: @Composable () -> Unit = {
        Text(text = stringResource(R.string.confirmation_message_discard_changes))
    }
}

// Shared composable lambdas used by AddToCollectionsView.kt.
// Named apart from the compiler's own ComposableSingletons$AddToCollectionsViewKt, which compiling the view makes.
internal object AddToCollectionsViewSingletons {
    // Lambda @ AddToCollectionsView.kt:186
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.button_title_done),
            fontSize = dimensionResource(R.dimen.sort_button_font_size).value.sp,
        )
    }
}
