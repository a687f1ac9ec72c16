package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import com.garmin.android.apps.explore.R

/** The light background of an activity card's title row (the saved tab's cards). */
@Composable
fun getAllClouds(): Color = colorResource(R.color.saved_tab_card_background_color)
