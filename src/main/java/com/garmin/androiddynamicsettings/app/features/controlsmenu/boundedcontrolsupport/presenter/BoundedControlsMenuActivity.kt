/*
 * Lets the user rearrange controls on a watch-face preview and a paged carousel, then returns the
 * edited menu as the activity result. onCreate reads two parcelables from the intent, builds the
 * preview layout and the carousel adapter, and loads the face image. Taps on preview icons arrive
 * through onIconClicked, which either moves an item within menuDto.watchFaceControls or highlights
 * a slot and hands its item to the adapter. Save moves non-required items into
 * carouselListControls and renumbers the rest, while refresh replaces menuDto with data loaded
 * asynchronously. The activity and pagerAdapter share menuDto, so each model change is followed by
 * notifyDataSetChanged, and finish pads any empty slots and writes menuDto back into the intent.
 */
package com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.presenter

import android.app.Activity
import android.graphics.Point
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.garmin.androiddynamicsettings.app.baseviews.views.StyledTextView
import com.garmin.androiddynamicsettings.app.constants.TransformType
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuEachItemDTO
import com.garmin.androiddynamicsettings.app.features.controlsmenu.boundedcontrolsupport.model.BoundedControlsMenuPreviewType
import com.garmin.androiddynamicsettings.app.features.controlsmenu.common.ControlsMenuViewAttribute
import com.garmin.androiddynamicsettings.app.presentationlayer.SettingsBaseActivity
import app.di.ZalbeNorInitializer
import app.transforms.StubTransform
import app.search.loader.UIDataLoader
import app.diff.CompletionCallback
import app.controlsmenu.carousel.CarouselMenuAdapter
import app.ui.controls.BaseControlsLayout
import com.garmin.android.apps.explore.R.dimen as DimenIds
import com.garmin.android.apps.explore.R.drawable as DrawableIds
import com.garmin.android.apps.explore.R.id as IdRes
import com.garmin.android.apps.explore.R.layout as LayoutRes
import com.garmin.android.apps.explore.R.menu as MenuIds
import com.garmin.android.apps.explore.R.string as StringIds
import controlsmenu.ControlsMenuMapper
import kotlin.math.ceil

/**
 * Registers itself in onCreate as the preview's icon-click listener, so preview taps come back
 * through onIconClicked.
 */
class BoundedControlsMenuActivity : SettingsBaseActivity(), BaseControlsLayout.OnIconClickListener {

    private lateinit var menuDto: BoundedControlsMenuDTO
    /**
     * Set once in onCreate from getListItemCount; it bounds valid slot positions and is the
     * modulus in reassignIndexes.
     */
    private var itemCount = 0

    private lateinit var summaryView: StyledTextView
    private lateinit var previewView: BaseControlsLayout
    private lateinit var pager: ViewPager

    private lateinit var resetLeftNavButton: ImageView
    private lateinit var pagerAdapter: CarouselMenuAdapter

    private lateinit var screenSize: Point

    private lateinit var carouselNavIcon: ImageView

    /**
     * Item at the first tapped slot, looked up by updateMenuForSelectedIcon; later taps while it
     * is held go into tempItemCarousel instead, and clearPagerSelection nulls both.
     */
    private var itemCarouselPos: BoundedControlsMenuEachItemDTO? = null
    private var tempItemCarousel: BoundedControlsMenuEachItemDTO? = null

    /**
     * Last slot highlighted by showCarousel; the reset button passes it to pagerAdapter.moveItem.
     */
    private var lastCarouselPos: Int = 255
    /**
     * Slot currently highlighted; clearPagerSelection sets it to 255, and onIconClicked treats 255
     * as having no earlier slot to move from.
     */
    private var savedPos: Int = 255

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutRes.bounded_controls_forground)
        setActionBar(getString(StringIds.controls_menu_title))

        //Get the bundle data passed from the container
        val bundle = intent?.extras?.getParcelable<BoundedControlsMenuDTO>(
            "SETTINGS_CONTROLS_MENU_BUNDLE"
        )

        val viewBundle = intent?.extras?.getParcelable<ControlsMenuViewAttribute>(
            "VIEW_ATTR_BUNDLE"
        )

        // Both extras are required; leaving here runs this class's finish before menuDto is set,
        // and its isInitialized check then skips writing a result.
        if (bundle == null || viewBundle == null) {
            Toast.makeText(this, StringIds.something_went_wrong_try_again, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        menuDto = bundle
        itemCount = getListItemCount()

        // super.finish bypasses this class's finish, so a menu with no usable slots is never
        // mapped back into the result.
        if (itemCount == 0 || menuDto.controlsMenuList.isEmpty()) {
            Toast.makeText(this, StringIds.something_went_wrong_try_again, Toast.LENGTH_SHORT).show()
            super.finish()
            return
        }

        pager = findViewById(IdRes.c2c_watch_face_carousel_view_pager)
        // Each page change moves the indicator, using the page position as its offset.
        pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                //It will set the blue line as per the page selected
                //When swipe left or right
                layoutIndicator(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        val previewType = BoundedControlsMenuPreviewType.fromKey(viewBundle.previewType)
        // The cast throws ClassCastException if the preview type builds a view that is not a
        // BaseControlsLayout.
        previewView = previewType.createView(this) as BaseControlsLayout
        previewView.onWatchFaceIconClicked = this
        findViewById<ViewGroup>(IdRes.view_parent).addView(previewView)
        summaryView = findViewById(IdRes.c2c_itemName)
        carouselNavIcon = findViewById(IdRes.c2c_blue_line_img)
        val watchFacePreview: ImageView = findViewById(IdRes.watch_face_img)

        //Load the Watchface with url
        val watchFaceUrl = getWatchFacePreviewUrl(viewBundle)
        if (watchFaceUrl != null) {
            Glide
                .with(this)
                .load(watchFaceUrl)
                .into(watchFacePreview)
        } else {
            //Set a default Watch Face for preview types other than Square.
            if (previewType != BoundedControlsMenuPreviewType.Square) {
                watchFacePreview.setImageResource(DrawableIds.width_default_height_default)
            }
        }

        resetLeftNavButton = findViewById(IdRes.c2c_reset_btn)
        // The button stays disabled until showCarousel enables it for a selected item that is not
        // required.
        resetLeftNavButton.setOnClickListener {
            pagerAdapter.moveItem(255, lastCarouselPos, true)
        }

        //Functions to load Carousel, WatchFace icons
        setupCarousel()
        // Order matters: setupCarousel creates pagerAdapter, which setWatchFaceIconAndNavButton
        // uses, and measureCarousel fills screenSize, which layoutIndicator reads.
        previewView.populateIcons(itemCount)
        setWatchFaceIconAndNavButton()
        measureCarousel()
    }

    /**
     * Uses the transform registered for CONTROLS_MENU_WATCH_FACE, or a new StubTransform when
     * appTunnel is null or returns another type; a null result means the preview falls back to a
     * drawable.
     */
    private fun getWatchFacePreviewUrl(attr: ControlsMenuViewAttribute): String? {
        val transform = ZalbeNorInitializer.appTunnel
            ?.getTransforms(this, TransformType.CONTROLS_MENU_WATCH_FACE.value)
        val trans = transform as? StubTransform ?: StubTransform(this)
        return trans.convertValue(attr.watchFace, attr.watchFaceFallback)
    }

    /**
     * Redraws the preview from watchFaceControls, then dims the pager and drops the adapter
     * selection; it is called after every swap, save and reset so the screen matches the model.
     */
    private fun setWatchFaceIconAndNavButton() {
        previewView.applyControlsList(menuDto.watchFaceControls)
        dimWatchFace()
        resetLeftNavButton.isEnabled = false
        setWatchFaceIconAndNavParam(255, null)
    }

    private fun dimWatchFace() {
        pager.alpha = 0.5f
    }

    private fun resetControlsMenu() {
        //Refresh button tap
        showProgressOverlay(true)

        // An empty result leaves the current menu in place; otherwise the new DTO is shared with
        // the adapter before the views are redrawn.
        UIDataLoader().getDataValues("controlsMenuReset", object : CompletionCallback<HashMap<String, Any?>> {
            override fun onSuccess(result: HashMap<String, Any?>) {
                if (result.isEmpty()) {
                    hideProgressOverlay()
                    return
                }
                // A missing entry, or one of another type, reaches fromMapList as null because of
                // the safe cast.
                menuDto = ControlsMenuMapper.fromMapList(result["controlsMenuReset"] as? List<Map<String, Any>>)
                pagerAdapter.menuDto = menuDto
                pagerAdapter.notifyDataSetChanged()
                previewView.applyDefaultIcons()
                setWatchFaceIconAndNavButton()
                selectBlueLine(-1)
                hideProgressOverlay()
            }

            override fun onFailure(throwable: Throwable, message: String?) {
                Toast.makeText(this@BoundedControlsMenuActivity, StringIds.something_went_wrong_try_again, Toast.LENGTH_SHORT)
                    .show()
                hideProgressOverlay()
            }
        })
    }

    /**
     * Counts only items with an index from 0 to 254; for example, indices 0, 1, 2 and 255 give 3.
     */
    private fun getListItemCount() = menuDto.controlsMenuList.count {
        it.index >= 0 && it.index < 255
    }

    /**
     * fillMissingPositions runs first so every slot from 0 until itemCount has an entry; the
     * mapped list goes back under the same key used for the input.
     */
    override fun finish() {
        if (::menuDto.isInitialized && !menuDto.controlsMenuList.isEmpty()) {
            fillMissingPositions()
            val mappedControlsMenuDTO = ControlsMenuMapper.toMapList(menuDto)
            intent.putExtra("SETTINGS_CONTROLS_MENU_BUNDLE", mappedControlsMenuDTO)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    private fun showWatchFace() {
        pager.alpha = 1F
    }

    /**
     * Returns false for positions at or beyond itemCount, and for a tap on an empty slot while
     * another slot is highlighted. Example: savedPos is 2 and slot 5 is empty; selectBlueLine(2)
     * clears the selection, then savedPos becomes 5, so onIconClicked sees its previous position
     * equal to the tap and calls showCarousel(5).
     */
    private fun updateMenuForSelectedIcon(position: Int): Boolean {
        if (position >= itemCount) {
            itemCarouselPos = null
            tempItemCarousel = null
            return false
        }
        if (itemCarouselPos == null) {
            itemCarouselPos = menuDto.findItemByIndex(menuDto.watchFaceControls, position)
            if (itemCarouselPos == null && savedPos != position && savedPos != 255) {
                selectBlueLine(savedPos)
                savedPos = position
                return false
            }
        } else {
            tempItemCarousel = menuDto.findItemByIndex(menuDto.watchFaceControls, position)
        }
        return true
    }

    /**
     * Callers pass 255 with null when they drop the selection.
     */
    private fun setWatchFaceIconAndNavParam(position: Int, value: BoundedControlsMenuEachItemDTO?) {
        pagerAdapter.selectItem(position, value)
    }

    /**
     * Returns every piece of selection state to its starting values, then re-places the indicator
     * for the current page.
     */
    private fun clearPagerSelection() {
        savedPos = 255
        itemCarouselPos = null
        tempItemCarousel = null
        pager.alpha = 0.5f
        resetLeftNavButton.isEnabled = false
        summaryView.text = resources.getString(StringIds.tap_a_watch_face_to_select)
        setWatchFaceIconAndNavParam(255, null)
        layoutIndicator(pager.currentItem)
    }

    /**
     * Unselects the icon in the preview, then clears all selection; save and reset pass -1.
     */
    private fun selectBlueLine(position: Int) {
        previewView.setIconSelected(position, false)
        clearPagerSelection()
    }

    /**
     * Refreshes one slot's icon from the model, falling back to default_icon, and clears the
     * selection before the adapter rebinds.
     */
    fun selectPage(position: Int) {
        setProviderIcon(position)
        pagerAdapter.notifyDataSetChanged()
    }

    private fun setupCarousel() {
        // The 4 here pairs with the 4F in layoutIndicator's page arithmetic.
        pagerAdapter = CarouselMenuAdapter(this, menuDto, 4)
        pager.adapter = pagerAdapter
        setWatchFaceIconAndNavParam(255, null)
    }

    /**
     * Tapping an unselected slot highlights it and records it in savedPos and lastCarouselPos. The
     * pager brightens only when the item is not required, and reset is enabled only when there is
     * an item; tapping the highlighted slot again clears it.
     */
    private fun showCarousel(position: Int) {
        if (position < itemCount) {
            if (!previewView.isIconSelected(position)) {
                previewView.setIconSelected(position, true)
                savedPos = position
                setWatchFaceIconAndNavParam(position, itemCarouselPos)
                if (itemCarouselPos?.isRequired != true) {
                    showWatchFace()
                    if (itemCarouselPos != null) {
                        resetLeftNavButton.isEnabled = true
                    }
                }
                summaryView.text = getString(StringIds.controls_menu_icon_selected)
                lastCarouselPos = position
            } else {
                selectBlueLine(position)
            }
        }
    }

    /**
     * Example: savedPos is 1 and the user taps 3, so the item at 1 moves to 3 and the selection
     * clears; otherwise the tap highlights or toggles the slot.
     */
    override fun onIconClicked(position: Int) {
        val isInRange = updateMenuForSelectedIcon(position)
        val previousPos = savedPos
        if (previousPos != 255 && previousPos != position && isInRange) {
            swapIcons(previousPos, position)
            selectBlueLine(position)
        } else {
            showCarousel(position)
        }
    }

    private fun setProviderIcon(pos: Int) {
        val dto = menuDto.findItemByIndex(menuDto.watchFaceControls, pos)
        previewView.setDefaultIconToControl(pos, dto?.controlDrawable ?: DrawableIds.default_icon)
        selectBlueLine(pos)
    }

    /**
     * Moves the source item to destPos and shifts the items between by one. It parks the source at
     * itemCount + 1, outside the shifted range. Example, with itemCount 4, src 1 and dest 3:
     * A,B,C,D becomes A,C,D,B; with src 3 and dest 1 it becomes A,D,B,C.
     */
    private fun swapIcons(srcPos: Int, destPos: Int) {
        val tempIndex = itemCount + 1
        val icon = menuDto.findItemByIndex(menuDto.watchFaceControls, srcPos)
        if (icon != null) {
            menuDto.findItemByIndex(menuDto.watchFaceControls, srcPos)?.index = tempIndex
        }
        if (srcPos < destPos) {
            shiftDown(srcPos + 1, destPos)
        } else {
            shiftUp(srcPos - 1, destPos)
        }
        if (icon != null) {
            menuDto.findItemByIndex(menuDto.watchFaceControls, tempIndex)?.index = destPos
        }
        previewView.applyDefaultIcons()
        setWatchFaceIconAndNavButton()
    }

    /**
     * Ascending order moves each item into the slot just vacated, so no index ever holds two items
     * during the walk.
     */
    private fun shiftDown(minPos: Int, maxPos: Int) {
        for (i in minPos..maxPos) {
            if (menuDto.findItemByIndex(menuDto.watchFaceControls, i) != null)
                menuDto.findItemByIndex(menuDto.watchFaceControls, i)?.index = i - 1
            if (i == maxPos) break
        }
    }

    /**
     * Descending order for the same reason as shiftDown, with items moving up into the freed slot.
     */
    private fun shiftUp(maxPos: Int, minPos: Int) {
        for (i in maxPos downTo minPos) {
            if (menuDto.findItemByIndex(menuDto.watchFaceControls, i) != null)
                menuDto.findItemByIndex(menuDto.watchFaceControls, i)?.index = i + 1
            if (i == minPos) break
        }
    }

    /**
     * Sorts by rank, then numbers items from requiredControlStartPosition, wrapping modulo
     * itemCount; with a start of 2, itemCount 4 and three items, they get 2, 3 and 0.
     */
    private fun reassignIndexes() {
        if (menuDto.watchFaceControls.size > 1) {
            menuDto.watchFaceControls.sortWith(BoundedMarketPreferenceItemSortComparator())
        }
        menuDto.watchFaceControls.forEachIndexed { index, item ->
            item.index = (previewView.requiredControlStartPosition + index) % itemCount
        }
    }

    /**
     * Any item whose isRequired is not true, including null, moves to the carousel with index 255;
     * iterator.remove avoids ConcurrentModificationException while removing during the walk.
     */
    private fun moveNonRequiredItems() {
        val iterator = menuDto.watchFaceControls.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.isRequired != true) {
                //removes the non required app to carousel
                item.index = 255
                menuDto.carouselListControls.add(item)
                iterator.remove()
            }
        }
        if (menuDto.carouselListControls.size > 1) {
            menuDto.carouselListControls.sortWith(BoundedMarketPreferenceItemOrderComparator())
        }
    }

    private fun measureCarousel() {

        // A null display leaves screenSize at 0,0, and layoutIndicator then does nothing.
        val display = windowManager.defaultDisplay
        screenSize = Point()
        display?.getSize(screenSize)
        layoutIndicator(0)
    }

    /**
     * Example: screen 1080 with 10 carousel items gives an indicator width of 1080 / ceil(2.5) =
     * 360 and a step of 108. Offset 5 starts at 540; offset 6 would start at 648 but clamps to 720
     * because only 4 items remain.
     */
    private fun layoutIndicator(offset: Int) {
        if (screenSize.x > 0) {
            if (menuDto.carouselListControls.isEmpty()) return
            val elemTy = menuDto.carouselListControls.size.toFloat()
            val indicatorWid: Int = ceil(elemTy / 4F).toInt()
            val everyWidth = screenSize.x / indicatorWid
            val unitSliderSpace = screenSize.x / elemTy
            var indicateStartPlace = (unitSliderSpace * offset).toInt()
            if (indicateStartPlace + everyWidth >= screenSize.x || (elemTy - offset) <= 4F) {
                //Last wheel will be at the end of the pager
                indicateStartPlace = screenSize.x - everyWidth
            }
            val marketingWindowWidth = RelativeLayout.LayoutParams(
                everyWidth,
                resources.getDimension(DimenIds.dimen_mine)
                    .toInt(),
            )
            marketingWindowWidth.setMargins(indicateStartPlace, 0, 0, 0)
            carouselNavIcon.layoutParams = marketingWindowWidth
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuIds.main, menu)
        return true
    }

    /**
     * Save: demote non-required items, renumber the remaining ones, then redraw the preview and
     * carousel and clear the selection.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            IdRes.c2c_save -> {
                moveNonRequiredItems()
                reassignIndexes()
                previewView.applyDefaultIcons()
                setWatchFaceIconAndNavButton()
                pagerAdapter.notifyDataSetChanged()
                selectBlueLine(-1)
            }
            //Tap on refresh/reset
            IdRes.c2c_refresh -> {
                resetControlsMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Adds a placeholder item for each empty slot; for example, itemCount 3 with indices 0 and 2
     * adds one at position 1.
     */
    private fun fillMissingPositions() {
        val currentPositions = mutableListOf<Int>()
        for (item in menuDto.watchFaceControls) {
            currentPositions.add(item.index)
        }
        for (pos in 0 until itemCount) {
            if (!currentPositions.contains(pos)) {
                menuDto.watchFaceControls.add(
                    BoundedControlsMenuEachItemDTO(
                        stringID, pos, false, DrawableIds.default_icon, StringIds.controls_menu_title, 255,
                    ),
                )
            }
        }
    }

    companion object {
        const val stringID = "INVALID"
    }
}

/**
 * sortWith is stable, so items of equal rank keep their list order.
 */
class BoundedMarketPreferenceItemSortComparator : Comparator<BoundedControlsMenuEachItemDTO> {
    override fun compare(lhs: BoundedControlsMenuEachItemDTO, rhs: BoundedControlsMenuEachItemDTO): Int {
        return compareValues(lhs.rank, rhs.rank)
    }
}

class BoundedMarketPreferenceItemOrderComparator : Comparator<BoundedControlsMenuEachItemDTO> {

    override fun compare(lhs: BoundedControlsMenuEachItemDTO, rhs: BoundedControlsMenuEachItemDTO): Int {
        return compareValues(lhs.rank, rhs.rank)
    }
}
