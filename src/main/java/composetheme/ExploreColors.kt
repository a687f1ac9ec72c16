package composetheme

import androidx.compose.material.ContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import com.garmin.android.apps.explore.R

/**
 * The Kotlin source of the compiled facade ExploreColorsKt.java beside it (which calls Compose
 * functions under JVM names that Java can't write): one theme colour a function.
 */

/** From the easypermissions library's R class, not this app's R; switchColors reuses it. */
@Composable
fun colorPrimary(): Color = colorResource(pub.devrel.easypermissions.R.color.colorPrimary)

/** Same resource as chartDetailsUnselectedTabTextColor. */
@Composable
fun leadingIconTabUnselectedColor(): Color = colorResource(R.color.saved_tab_library_tab_unselected_color)

@Composable
fun cardBackgroundColor(): Color = colorResource(R.color.saved_tab_card_background_color)

@Composable
fun libraryItemTitleTextColor(): Color = colorResource(R.color.library_item_title_text_color)

@Composable
fun libraryItemSubtitleTextColor(): Color = colorResource(R.color.library_item_subtitle_text_color)

@Composable
fun libraryItemDividerColor(): Color = colorResource(R.color.library_item_divider_color)

@Composable
fun bottomSheetHandleColor(): Color = colorResource(R.color.grayPrimary)

@Composable
fun outlinedButtonBackgroundColor(): Color = colorResource(R.color.library_outlined_button_background)

@Composable
fun addToCollectionButtonBackgroundColor(): Color = colorResource(R.color.add_to_collection_button_background)

@Composable
fun filledButtonTextColor(): Color = colorResource(R.color.library_filled_button_text_color)

@Composable
fun iconDisabledColor(): Color = colorResource(R.color.disabled_icon_tint)

/** A 12% alpha tint of the theme's primary colour composited over its surface colour. */
@Composable
fun addItemsButtonBackgroundColor(): Color =
    MaterialTheme.colors.primary.copy(alpha = 0.12f).compositeOver(MaterialTheme.colors.surface)

/** The tint of the app bar's back and close icons. */
@Composable
fun iconTintColor(): Color = colorResource(R.color.active_icon_tint)

@Composable
fun detailsPageDividerColor(): Color = colorResource(R.color.details_page_divider)

@Composable
fun chartDetailsSelectedTabTextColor(): Color = colorResource(R.color.chart_details_selected_tab_text_color)

/** Shares its resource with leadingIconTabUnselectedColor. */
@Composable
fun chartDetailsUnselectedTabTextColor(): Color = colorResource(R.color.saved_tab_library_tab_unselected_color)

/** The text and icons of a collection card. */
@Composable
fun primaryTextColor(): Color = colorResource(R.color.text_color_primary)

/** The filled background of the "add to a collection" button. */
@Composable
fun electricBlue(): Color = colorResource(R.color.electric_blue)

/** The text on an electricBlue button (and on the outlined "new collection" button). */
@Composable
fun getOnElectricBlue(): Color = colorResource(R.color.on_electric_blue)

/** The icons and outline of the collection buttons. */
@Composable
fun primaryBlue(): Color = colorResource(R.color.primary_blue)

/** The background of the outlined "new collection" button. */
@Composable
fun onSurface(): Color = colorResource(R.color.on_surface)

/** The add-to-collections screen's Done action. */
@Composable
fun doneButtonColor(): Color = colorResource(R.color.done_button_color)

/** The add-to-collections screen's footer (how many collections are selected). */
@Composable
fun footerBackgroundColor(): Color = colorResource(R.color.footer_background_color)

/** The create/edit collection screen's cards and buttons (the theme's surface). */
@Composable
fun surfaceColor(): Color = MaterialTheme.colors.surface

/** Icons and secondary text on those cards: the surface's content colour at medium emphasis. */
@Composable
fun secondaryContentColor(): Color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)

/** The app theme's accent (colorAccent), used for text actions such as the Saved tab's "view all". */
@Composable
fun accentColor(): Color = colorResource(R.color.app_accent)

/** The saved tab's section titles (Activities, Library). */
@Composable
fun sectionTitleTextStyle(): TextStyle = MaterialTheme.typography.h6

/** The background of a selected library row (select mode). */
val colorListSelected = Color(0xFFF5F3F6)

/** colorPrimary feeds the checked thumb; the unchecked thumb and track have their own resources. */
@Composable
fun switchColors(): SwitchColors = SwitchDefaults.colors(
    checkedThumbColor = colorPrimary(),
    uncheckedThumbColor = colorResource(R.color.switch_thumb_color_unchecked),
    uncheckedTrackColor = colorResource(R.color.switch_track_color_unchecked),
    uncheckedTrackAlpha = 1.0f
)

/** Fixed colours of the shared composables (ComposableKt): text, dividers, handles and outlines. */
object ExploreColors {
    val fontDarkColor = Color(0xFF212121)
    val titleColor = Color(0xFF212121)
    val subLabelColor = Color(0xFF6B6B6B)
    val dividerColor = Color(0xFF8A8A8A)
    val knockoutColor = Color(0xFFB0B0B0)
    val backGroundColor = Color(0xFFFFFFFF)
    val borderColor = Color(0xFF1565C0)
}
