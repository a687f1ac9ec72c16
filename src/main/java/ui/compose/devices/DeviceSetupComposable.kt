/*
 * Shared Compose building blocks for the device setup screens: a dog icon inside a spinning
 * progress ring, a single-line editable field, a filled button, title and subtitle text, an
 * underlined clickable text and a top bar. Colors and sizes are read from app resources on every
 * composition, so their look is changed in resources rather than here. PrimaryButton,
 * SubtitleText, TextButton and TitleText each have an overload that takes a string resource id,
 * resolves it with stringResource and delegates to the String version. EditTextField is the only
 * element that keeps remembered state of its own.
 */
package ui.compose.devices

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times

import com.garmin.android.apps.explore.R

/**
 * Draws the dog image at half the ring's size, centered in the progress ring, with both tinted the
 * same color. With the defaults of 84 dp height and 16 dp padding, the box is 84 + 2 × 16 = 116 dp
 * tall. The vertical padding then leaves 84 dp of content, so the ring is 84 dp across and the
 * image is 42 dp.
 */
@Composable
public fun LoadingIcon(
    height: Dp = 84.dp,
    padding: Dp = 16.dp,
) {
    val color = colorResource(R.color.dog_loading_color)
    val thickness = dimensionResource(R.dimen.progress_bar_thickness)
    Box(
        Modifier
            .height(height + 2 * padding)
            .padding(vertical = padding)
    ) {
        Image(
            painter = painterResource(R.drawable.activity_hunting_with_dogs_solid),
            contentDescription = "Icon of a dog",
            colorFilter = ColorFilter.tint(color),
            modifier = Modifier
                .align(Alignment.Center)
                .size(height / 2)
        )
        // The ring is declared after the image, so it is drawn on top of it. Both are centered, so
        // the icon sits inside the ring.
        CircularProgressIndicator(
            modifier = Modifier
                .align(Alignment.Center)
                .then(Modifier.size(height)),
            color = color,
            strokeWidth = thickness
        )
    }
}

/**
 * Single-line field that copies each edit into its own state and then passes the new value to
 * onValueChange. When the keyboard's Done action fires, it hands the current value to onSubmit.
 * Both callbacks are optional, and with null ones the field still edits locally.
 */
@Composable
public fun EditTextField(
    text: String,
    enabled: Boolean = true,
    onValueChange: ((String) -> Unit)? = null,
    onSubmit: ((String) -> Unit)? = null
) {
    val textColor = colorResource(R.color.text_color)
    // The dimension's dp number is reused as sp, so a 16 dp resource gives 16.sp text that follows
    // the user's font scale.
    val textSize = dimensionResource(R.dimen.text_size_medium).value.sp
    // The handles and selection highlight use the primary color and its half-alpha variant. They
    // reach the TextField through the CompositionLocalProvider below.
    val selectionColors = TextSelectionColors(
        colorResource(pub.devrel.easypermissions.R.color.colorPrimary),
        colorResource(R.color.colorPrimaryHalfAlpha)
    )
    val textFieldColors = TextFieldDefaults.textFieldColors(
        backgroundColor = colorResource(R.color.rts_background_secondary_color),
        focusedIndicatorColor = colorResource(pub.devrel.easypermissions.R.color.colorPrimary),
        cursorColor = colorResource(pub.devrel.easypermissions.R.color.colorPrimary)
    )

    // Read during composition because the Done callback runs outside it and needs the manager to
    // drop focus.
    val focusManager = LocalFocusManager.current

    // Local copy of the text, seeded once from the initial value.
    var mutableText by remember { mutableStateOf(text) }

    CompositionLocalProvider(
        LocalTextSelectionColors provides selectionColors
    ) {
        // The field shows mutableText, so a later change to the text parameter is not displayed
        // while this composable stays in the composition.
        TextField(
            mutableText,
            onValueChange = {
                mutableText = it
                if (onValueChange != null) onValueChange(mutableText)
            },
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth(),
            enabled = enabled,
            textStyle = TextStyle(color = textColor, fontSize = textSize),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (onSubmit != null) onSubmit(mutableText)
                    focusManager.clearFocus()
                }
            ),
            singleLine = true,
            colors = textFieldColors,
        )
    }
}

/**
 * Filled button at least 150 dp wide. The 2 dp vertical padding in the modifier adds space outside
 * the button, while contentPadding from resources pads the label inside it.
 */
@Composable
public fun PrimaryButton(
    text: String,
    onClick: () -> Unit
) {
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = colorResource(pub.devrel.easypermissions.R.color.colorPrimary),
        contentColor = colorResource(R.color.text_color_primary_dark)
    )

    val verticalPadding = dimensionResource(R.dimen.medium_normal_margin)
    val horizontalPadding = dimensionResource(R.dimen.large_margin)
    // Same dp-to-sp conversion as in EditTextField.
    val textSize = dimensionResource(R.dimen.text_size_medium_small).value.sp

    Button(
        onClick = onClick,
        modifier = Modifier
            .defaultMinSize(minWidth = 150.dp)
            .padding(vertical = 2.dp),
        colors = colors,
        contentPadding = PaddingValues(
            horizontal = horizontalPadding,
            vertical = verticalPadding
        )
    ) {
        Text(
            text = text,
            fontSize = textSize
        )
    }
}

/**
 * Resolves the string during composition and delegates, so all styling stays in the String
 * overload.
 */
@Composable
public fun PrimaryButton(
    @StringRes id: Int,
    onClick: () -> Unit
) {
    return PrimaryButton(
        text = stringResource(id),
        onClick = onClick
    )
}

/**
 * Text in the secondary text color at the medium-small size, centered unless another alignment is
 * passed.
 */
@Composable
public fun SubtitleText(
    text: String,
    textAlign: TextAlign = TextAlign.Center
) {
    val textColor = colorResource(R.color.text_color_secondary)
    val textSize = dimensionResource(R.dimen.text_size_medium_small).value.sp

    Text(
        text = text,
        color = textColor,
        fontSize = textSize,
        textAlign = textAlign
    )
}

@Composable
public fun SubtitleText(
    @StringRes id: Int,
    textAlign: TextAlign = TextAlign.Center
) {
    return SubtitleText(
        text = stringResource(id),
        textAlign = textAlign
    )
}

/**
 * Underlined text made clickable through a modifier rather than a Button, so it gets no button
 * padding, colors or minimum size.
 */
@Composable
public fun TextButton(
    text: String,
    onClick: () -> Unit
) {
    val textColor = colorResource(R.color.text_color)
    val textSize = dimensionResource(R.dimen.text_size_medium_small).value.sp

    Text(
        text = text,
        modifier = Modifier.clickable { onClick() },
        color = textColor,
        fontSize = textSize,
        textDecoration = TextDecoration.Underline
    )
}

@Composable
public fun TextButton(
    @StringRes id: Int,
    onClick: () -> Unit
) {
    return TextButton(
        text = stringResource(id),
        onClick = onClick
    )
}

/**
 * Same as SubtitleText except for the main text color and the larger medium size.
 */
@Composable
public fun TitleText(
    text: String,
    textAlign: TextAlign = TextAlign.Center
) {
    val textColor = colorResource(R.color.text_color)
    val textSize = dimensionResource(R.dimen.text_size_medium).value.sp

    Text(
        text = text,
        color = textColor,
        fontSize = textSize,
        textAlign = textAlign
    )
}

@Composable
public fun TitleText(
    @StringRes id: Int,
    textAlign: TextAlign = TextAlign.Center
) {
    return TitleText(
        text = stringResource(id),
        textAlign = textAlign
    )
}

/**
 * Top bar with a title and an optional tinted navigation icon at the leading edge.
 */
@Composable
public fun Toolbar(
    text: String,
    icon: Painter? = null,
    onIconClick: (() -> Unit)? = null
) {
    val textColor = colorResource(R.color.text_color)
    val background = colorResource(R.color.app_toolbar_background)
    val iconColor = colorResource(R.color.toolbar_icon_color_disableable)

    // The navigation icon is only shown when an icon is given.
    var navigationIcon: (@Composable () -> Unit)? = null
    // If onIconClick is missing, it falls back to an empty lambda, so the icon still shows and
    // accepts taps but does nothing.
    if (icon != null) navigationIcon = {
        IconButton(
            onClick = onIconClick ?: {}
        ) {
            Image(
                painter = icon,
                contentDescription = "Icon at the top left of the menu bar",
                colorFilter = ColorFilter.tint(iconColor)
            )
        }
    }

    // When no icon was given, navigationIcon stays null and TopAppBar is built without a
    // navigation slot.
    TopAppBar(
        title = {
            Text(
                text = text,
                color = textColor
            )
        },
        navigationIcon = navigationIcon,
        backgroundColor = background
    )
}
