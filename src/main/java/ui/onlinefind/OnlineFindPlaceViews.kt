/*
 * Gives the place fragment binding's generated view fields shorter names. Each property is a
 * getter that returns the binding field on every read and keeps no state of its own. Being
 * internal, these names can only be used inside this module.
 */
package ui.onlinefind

import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.garmin.android.apps.explore.databinding.OnlineFindPlaceFragmentBinding

internal val OnlineFindPlaceFragmentBinding.title: TextView get() = onlineFindPlaceTitle
internal val OnlineFindPlaceFragmentBinding.detailLink: Button get() = onlineFindPlaceDetailLink
internal val OnlineFindPlaceFragmentBinding.errorText: TextView get() = onlineFindPlaceErrorText
internal val OnlineFindPlaceFragmentBinding.errorIcon: AppCompatImageView get() = onlineFindPlaceErrorIcon
/**
 * This is a ConstraintLayout Group, so setting its visibility changes the visibility of every view
 * it references together.
 */
internal val OnlineFindPlaceFragmentBinding.errorGroup: Group get() = onlineFindPlaceErrorGroup
internal val OnlineFindPlaceFragmentBinding.distance: TextView get() = onlineFindPlaceDistance
internal val OnlineFindPlaceFragmentBinding.details: NestedScrollView get() = onlineFindPlaceDetails
internal val OnlineFindPlaceFragmentBinding.coordinates: TextView get() = onlineFindPlaceCoordinates
internal val OnlineFindPlaceFragmentBinding.coordinatesLabel: TextView get() = onlineFindPlaceCoordinatesLabel
/**
 * The contacts list is a RecyclerView, so it still needs an adapter set by its caller before any
 * contact rows appear.
 */
internal val OnlineFindPlaceFragmentBinding.contactsRecyclerView: RecyclerView get() = onlineFindPlaceContactsRecyclerView
internal val OnlineFindPlaceFragmentBinding.attribution: TextView get() = onlineFindPlaceAttribution
internal val OnlineFindPlaceFragmentBinding.address: TextView get() = onlineFindPlaceAddress
internal val OnlineFindPlaceFragmentBinding.addressLabel: TextView get() = onlineFindPlaceAddressLabel
internal val OnlineFindPlaceFragmentBinding.addWaypointButton: Button get() = onlineFindPlaceAddWaypointButton
