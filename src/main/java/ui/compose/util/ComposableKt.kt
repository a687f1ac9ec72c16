/*
 * Shared Jetpack Compose building blocks for the app's screens: image captions, dividers, a card
 * handle, icon buttons, a self-shrinking title, a decorated text field, HTML-styled text, an
 * overflow menu and a tab row. Sizes come mostly from dimension resources. Text sizes go through
 * fontDimensionResource, which turns a dimension's number into sp. Several buttons merge their
 * children into one accessibility node that carries only the caller's accessibility text. The only
 * state lives in remember blocks inside TitleText and MoreActionButton, local to each call site,
 * so the functions share no state and need no call order.
 */
package ui.compose.util

import android.text.Html
import android.text.Html.FROM_HTML_MODE_COMPACT
import android.widget.TextView

import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat

import com.garmin.android.apps.explore.R
import composetheme.ExploreColors
import ui.compose.saved.SavedTabAction

/**
 * Centers an image above a caption in a column that fills all the space it is given.
 * ContentScale.Fit keeps the image inside imgWidth by imgHeight without cropping. The tint
 * replaces the painter's own colors with the same dark font color the caption uses.
 */
@Composable
fun ImageWithText(
    painter: Painter,
    imgWidth: Dp,
    imgHeight: Dp,
    text: String
) =
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .width(imgWidth)
                .height(imgHeight),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(ExploreColors.fontDarkColor)
        )
        Text(
            text = text,
            color = ExploreColors.fontDarkColor
        )
    }

@Composable
fun ListItemDivider(
    indent: Dp = 0.dp,
    backgroundColor: Color = MaterialTheme.colors.background
) {
    // The row fills the width and paints backgroundColor, so the strip skipped by startIndent
    // shows that color instead of whatever lies behind the divider.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor)
    ) {
        // The line is drawn at 30% opacity, and its thickness comes from a dimension resource.
        Divider(
            modifier = Modifier
                .alpha(0.3F)
                .height(dimensionResource(id = R.dimen.library_item_divider_height)),
            color = ExploreColors.dividerColor,
            startIndent = indent
        )
    }
}

/**
 * A small rounded bar filled with the knockout color at the caller's slideAlpha, so the caller can
 * fade it; for example, 0.5 draws it half transparent. Its top margin, size and corner radius come
 * from resources and are applied after the caller's modifier.
 */
@Composable
fun CardHandle(
    modifier: Modifier = Modifier,
    slideAlpha: Float
) {
    Box(
        modifier = modifier
            .padding(top = dimensionResource(id = R.dimen.saved_tab_card_handle_margin_top))
            .height(dimensionResource(id = R.dimen.saved_tab_card_handle_height))
            .width(dimensionResource(id = R.dimen.saved_tab_card_handle_width))
            .background(
                ExploreColors.knockoutColor.copy(alpha = slideAlpha),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.saved_tab_card_handle_corner_radius))
            )
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TextButtonWithIcon(
    text: String,
    accessibilityText: String = "",
    fontSize: TextUnit = TextUnit.Unspecified,
    icon: Painter? = null,
    iconPosition: IconPosition = IconPosition.Start,
    color: Color,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // Unspecified means the caller gave no size, so the medium text size resource is used instead.
    // An explicit size is kept as it is.
    val justifiedFontSize =
        if (fontSize == TextUnit.Unspecified) fontDimensionResource(id = R.dimen.text_size_medium) else fontSize
    // Zero content padding keeps the button no larger than its icon and text.
    TextButton(
        onClick = onClick,
        enabled = enabled,
        contentPadding = PaddingValues(0.dp)
    ) {
        // The icon is drawn before the text only for Start; the check below puts it after the text
        // only for End. Because the two conditions exclude each other, at most one icon appears,
        // and none appears when icon is null.
        if (icon != null && iconPosition == IconPosition.Start) Icon(
            painter = icon,
            contentDescription = null,
            tint = color
        )
        // The accessibility text is set as the text node's content description, and the icon has
        // none, so screen readers skip the icon.
        Text(
            text = text,
            color = color,
            fontSize = justifiedFontSize,
            letterSpacing = 0.sp,
            modifier = Modifier
                .semantics { contentDescription = accessibilityText }
                .padding(start = dimensionResource(id = R.dimen.very_small_margin))
        )

        if (icon != null && iconPosition == IconPosition.End) Icon(
            painter = icon,
            contentDescription = null,
            tint = color
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ButtonWithIconAndText(
    text: String,
    accessibilityText: String = "",
    textColor: Color = Color.Gray,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle = FontStyle.Normal,
    icon: Painter,
    iconTint: Color = LocalContentColor.current.copy(
        alpha = LocalContentAlpha.current
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    shape: Shape = MaterialTheme.shapes.small,
    modifier: Modifier,
    onClick: () -> Unit
) {
    // With mergeDescendants, the whole button is read as a single element described by
    // accessibilityText.
    Button(
        modifier = modifier.semantics(mergeDescendants = true) { contentDescription = accessibilityText },
        onClick = onClick,
        shape = shape,
        colors = colors,
        contentPadding = PaddingValues(dimensionResource(id = R.dimen.small_margin))
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            tint = iconTint
        )
        // Clearing the label's semantics stops screen readers from reading the visible text after
        // the merged description. The label stays on one line and ends in an ellipsis when too
        // long.
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontStyle = fontStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            letterSpacing = 0.sp,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.very_small_margin))
                .clearAndSetSemantics { }
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun OutlinedButtonWithIconAndText(
    text: String,
    accessibilityText: String = "",
    textColor: Color = Color.Gray,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle = FontStyle.Normal,
    icon: Painter,
    iconTint: Color = LocalContentColor.current.copy(
        alpha = LocalContentAlpha.current
    ),
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    shape: Shape = MaterialTheme.shapes.small,
    border: BorderStroke = ButtonDefaults.outlinedBorder,
    modifier: Modifier,
    iconWidth: Dp = dimensionResource(id = R.dimen.saved_tab_text_button_icon_size),
    iconHeight: Dp = dimensionResource(id = R.dimen.saved_tab_text_button_icon_size),
    onClick: () -> Unit
) {
    // Uses the same accessibility merging as ButtonWithIconAndText, but adds a border and sizes
    // the icon by iconWidth and iconHeight, which both default to one resource.
    OutlinedButton(
        modifier = modifier.semantics(mergeDescendants = true) { contentDescription = accessibilityText },
        onClick = onClick,
        shape = shape,
        border = border,
        colors = colors,
        contentPadding = PaddingValues(dimensionResource(id = R.dimen.small_margin))
    ) {
        Icon(
            modifier = Modifier.size(iconWidth, iconHeight),
            painter = icon,
            contentDescription = null,
            tint = iconTint
        )
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontStyle = fontStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            letterSpacing = 0.sp,
            modifier = Modifier
                .padding(start = dimensionResource(id = R.dimen.very_small_margin))
                .clearAndSetSemantics { }
        )
    }
}

@Composable
fun TitleText(
    text: String,
    textColor: Color,
    modifier: Modifier
) {
    // The default comes from a resource; for example, a 20dp dimension becomes 20.sp.
    val defaultTextSize = fontDimensionResource(id = R.dimen.text_size_medium_large)
    // The state is keyed on the text, so when the text changes the size goes back to the default
    // and shrinks again only if needed.
    var textSize by remember(text) { mutableStateOf(defaultTextSize) }
    Text(
        text = text,
        color = textColor,
        fontSize = textSize,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        maxLines = 1,
        onTextLayout = { textLayoutResult ->
            // Shrink the font while the last line is still cut off
            if (textLayoutResult.isLineEllipsized(textLayoutResult.lineCount - 1)) {
                // Each layout whose line is ellipsized cuts the size by 10%. The state write
                // triggers another layout, so the size keeps shrinking (for example 20sp, then
                // 18sp, then 16.2sp) until the line fits.
                textSize *= 0.9
            }
        },
        overflow = TextOverflow.Ellipsis,
        modifier = modifier
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CustomTextField(
    value: TextFieldValue,
    onValueChange: (newValue: TextFieldValue) -> Unit,
    textStyle: TextStyle,
    singleLine: Boolean,
    keyboardActions: KeyboardActions,
    cursorBrush: Brush,
    modifier: Modifier,
    colors: TextFieldColors,
    interactionSource: MutableInteractionSource,
    placeholder: String,
    placeHolderTextAlign: TextAlign? = null,
    enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // The field is built from BasicTextField inside the Material decoration box, which adds the
    // horizontal padding, colors and placeholder. The same value, visualTransformation, singleLine
    // and enabled are passed to both, so the decoration matches the field's state.
    BasicTextField(
        value = value,
        singleLine = singleLine,
        textStyle = textStyle,
        onValueChange = { onValueChange(it) },
        modifier = modifier,
        keyboardOptions = keyboardOptions,
        enabled = enabled,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        cursorBrush = cursorBrush,
        decorationBox = @Composable { innerTextField ->
            TextFieldDefaults.TextFieldDecorationBox(
                value = value.text,
                visualTransformation = visualTransformation,
                innerTextField = innerTextField,
                singleLine = singleLine,
                enabled = enabled,
                interactionSource = interactionSource,
                contentPadding = PaddingValues(horizontal = dimensionResource(id = R.dimen.create_collection_items_padding)),
                placeholder = {
                    Column {
                        // The placeholder uses the field's text style in the sub-label color, on
                        // one line. fillMaxWidth gives placeHolderTextAlign room to move the text,
                        // because alignment has no effect when the text is only as wide as itself.
                        Text(
                            text = placeholder,
                            style = textStyle,
                            color = ExploreColors.subLabelColor,
                            maxLines = 1,
                            textAlign = placeHolderTextAlign,
                            modifier = Modifier.fillMaxWidth(),
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                },
                colors = colors,
            )
        }
    )
}

@Composable
fun StyledText(text: CharSequence, modifier: Modifier = Modifier) {
    // The factory creates the TextView once. Each update run sets the text and color, so spans in
    // the CharSequence (for example from textResource) are drawn by the view itself.
    AndroidView(
        modifier = modifier,
        factory = { TextView(it) },
        update = {
            it.text = text
            it.setTextColor(
                ContextCompat.getColor(
                    it.context,
                    R.color.text_color
                )
            )
        }
    )
}

/**
 * The arguments are placed into the string resource before HTML parsing, so tags in the resource
 * become spans. The compact mode separates block elements with single line breaks.
 */
@Composable
fun textResource(@StringRes id: Int, vararg string: String): CharSequence =
    Html.fromHtml(stringResource(id, *string), FROM_HTML_MODE_COMPACT)

@Composable
fun VerticalDivider(
    modifier: Modifier = Modifier,
    color: Color
) {
    // The box has no content, so only the caller's modifier and the parent's constraints give it a
    // size.
    Box(
        modifier = modifier.background(color)
    )
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MoreActionButton(modifier: Modifier = Modifier,
                     accessibilityText: String = "",
                     actions: List<SavedTabAction>,
                     onActionClicked: (SavedTabAction) -> Unit
) {
    // Whether the menu is open is remembered per call site, so the flag survives recomposition.
    var showMenu by remember {
        mutableStateOf(false)
    }
    Box {
        // Each tap toggles the menu, so tapping the button again closes an open menu.
        OutlinedButton(
            modifier = modifier
                .fillMaxHeight()
                .width(dimensionResource(id = R.dimen.saved_tab_more_button_width)),
            onClick = { showMenu = !showMenu },
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ExploreColors.backGroundColor
            ),
            border = BorderStroke(1.dp, color = ExploreColors.borderColor),
            shape = RoundedCornerShape(dimensionResource(id = R.dimen.button_corner_radius_medium_small))
        ) {
            // The icon is the button's only content, so it carries the accessibility text.
            Icon(
                painter = painterResource(id = R.drawable.ic_more_horizontal_24dp),
                contentDescription = accessibilityText,
                tint = ExploreColors.borderColor
            )
        }

        // Placing the menu in the same Box as the button anchors it to the button. A tap outside
        // or a back press closes it through onDismissRequest.
        DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
            actions.forEach {
                // The menu is closed before the callback runs, so it is hidden whatever the
                // callback goes on to do. Each item's label is resolved from its action type's
                // string resource.
                DropdownMenuItem(
                    onClick = {
                        showMenu = false
                        onActionClicked(it)
                    },
                    content = {
                        Text(
                            text = stringResource(it.type.labelRes),
                            fontSize = 16.sp,
                            fontStyle = FontStyle.Normal,
                            fontFamily = FontFamily.Default
                        )
                    }
                )
            }
        }
    }
}

@Composable
fun PagerTabLayout(
    selectedIndex: Int,
    tabs: List<LabelResource>,
    onPageSelected: (Int) -> Unit
) {
    // The indicator looks up tabPositions by selectedIndex, so selectedIndex must be a valid index
    // into tabs. The indicator is drawn at 1.5 times the default height.
    TabRow(
        selectedTabIndex = selectedIndex,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                Modifier.tabIndicatorOffset(tabPositions[selectedIndex]),
                color = ExploreColors.borderColor,
                height = TabRowDefaults.IndicatorHeight * 1.5f
            )
        },
        backgroundColor = MaterialTheme.colors.background
    ) {
        // A tab only reports its index; the highlight moves only when the caller passes the new
        // index back in as selectedIndex.
        tabs.forEachIndexed { index, item ->
            Tab(
                selected = selectedIndex == index,
                selectedContentColor = ExploreColors.titleColor,
                unselectedContentColor = ExploreColors.subLabelColor,
                onClick = {
                    onPageSelected(index)
                },
                text = {
                    Text(
                        text = stringResource(item.labelRes),
                        fontStyle = FontStyle.Normal,
                        fontFamily = FontFamily.Default,
                        fontSize = 16.sp,
                    )
                }
            )
        }
    }
}

/**
 * Reads the dimension in dp and reuses its number as sp; for example, a 16dp resource gives 16.sp.
 * Font scaling then applies to the text, and density is not applied twice.
 */
@Composable
fun fontDimensionResource(@DimenRes id: Int): TextUnit =
    dimensionResource(id = id).value.sp
